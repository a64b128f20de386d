/*
 * Sends the device's latest location, with token, credentials, time zone and client version, to
 * the server on a pool thread. When the send throws, and the user keeps updates and is on duty,
 * the fix is stored in a local table capped at 28800 rows. When the send succeeds, stored fixes
 * are pushed in batches read by fetch500Records through a separate client; each accepted batch is
 * deleted and the next one fetched. An atomic flag keeps a single push chain running. A failed
 * update is not retried.
 */
package com.drarerel.responder.controller;

import android.location.Location;
import android.os.AsyncTask;

import com.drarerel.responder.chat.model.RawGeoPoint;
import com.drarerel.responder.controller.utility.DrarerelNetworkUtility;
import com.drarerel.responder.controller.utility.DrarerelUtils;
import com.drarerel.responder.database.HistoricalLocationsClient;
import com.drarerel.responder.database.HistoricalLocationsDbUpdateManager;
import com.drarerel.responder.service.caching.SettingsCache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Update extends AsyncTask<String, Boolean, Boolean> {

	/**
	 * Lets concurrent successful updates start at most one push chain; every exit path of a chain
	 * step resets it.
	 */
	private static final AtomicBoolean pushInProgress = new AtomicBoolean(false);

	private final Location location;
	private final String token;
	private final String username;
	private final String password;

	private Update(String username, String password, Location location, String token) {
		this.location = location;
		this.token = token;
		this.username = username;
		this.password = password;
	}

	/**
	 * Credentials and token are read on the calling thread and captured in the task; an exception
	 * while reading them or starting the task is swallowed, and that update is dropped.
	 */
	public static void updateIfPossible(Location location) {
		try {
			new Update(DrarerelUtils.getUsername(), DrarerelUtils.getPassword(), location, DrarerelUtils.getToken())
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} catch (Exception e) {
		}
	}

	@Override
	protected Boolean doInBackground(String... strings) {
		Boolean updated = update();
		if (!updated) {
			// A null location has nothing to store, so it is skipped even when updates must not be
			// dropped.
			if (location != null && DrarerelUtils.getDontDropLocationUpdates()) {
				if (SettingsCache.getSettings().isOnDuty()) {
					RawGeoPoint geoPoint = new RawGeoPoint(location.getLatitude(), location.getLongitude(),
							location.getAltitude(), location.getSpeed(), location.getAccuracy(), location.getBearing(),
							location.getTime());
					HistoricalLocationsDbUpdateManager dbUpdateManager = new HistoricalLocationsDbUpdateManager();
					// Once the table holds 28800 rows, new fixes are discarded instead of
					// replacing old ones.
					if (dbUpdateManager.getRowCount() < 28800) {
						dbUpdateManager.insert(geoPoint);
					}
					// Closed whether or not a row was inserted.
					dbUpdateManager.close();
				}
			}
		} else {
			// Stored fixes are flushed only after a successful send, and on this same background
			// thread.
			pushStoredUpdatesToTheServer();
		}
		return updated;
	}

	@Override
	protected void onPostExecute(Boolean result) {
	}

	private Boolean update() {
		try {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>(11);
			pairs.add(new BasicNameValuePair("token", "***" + token));
			// A null location still produces a full request, with each location field sent as "0".
			pairs.add(new BasicNameValuePair("latitude",
					location == null ? "0" : String.valueOf(location.getLatitude())));
			pairs.add(new BasicNameValuePair("longitude",
					location == null ? "0" : String.valueOf(location.getLongitude())));
			pairs.add(new BasicNameValuePair("altitude",
					location == null ? "0" : String.valueOf(location.getAltitude())));
			pairs.add(new BasicNameValuePair("speed", location == null ? "0" : String.valueOf(location.getSpeed())));
			pairs.add(new BasicNameValuePair("accuracy",
					location == null ? "0" : String.valueOf(location.getAccuracy())));
			pairs.add(new BasicNameValuePair("headingDegree",
					location == null ? "0" : String.valueOf(location.getBearing())));
			pairs.add(new BasicNameValuePair("time", location == null ? "0" : String.valueOf(location.getTime())));
			pairs.add(new BasicNameValuePair("email", username));
			pairs.add(new BasicNameValuePair("password", password));
			pairs.add(new BasicNameValuePair("timeZone", DrarerelUtils.getTimeZone()));
			pairs.add(new BasicNameValuePair("version", "And_19.1"));
			DrarerelNetworkUtility.postQuery("/rescuer/update", pairs, false, null, false);
			return true;
		} catch (Exception e) {
			// Unlike the other tasks here, there is no pause and no retry; the caller of
			// doInBackground decides whether to store the fix.
			return false;
		}
	}

	public static void pushStoredUpdatesToTheServer() {
		// compareAndSet lets one caller through; others return at once while a push is pending.
		if (!pushInProgress.compareAndSet(false, true)) {
			return;
		}
		HistoricalLocationsDbUpdateManager dbUpdateManager = new HistoricalLocationsDbUpdateManager();
		final List<RawGeoPoint> result = dbUpdateManager.fetch500Records();
		dbUpdateManager.close();
		// An empty table ends the chain and releases the flag.
		if (!result.isEmpty()) {
			StringBuilder builder = new StringBuilder();
			for (RawGeoPoint geoPoint : result) {
				// Rows are joined with ROW_SPLITTER between them and none at either end: three
				// points give a, S, b, S, c.
				if (builder.length() > 0) {
					builder.append(RawGeoPoint.ROW_SPLITTER);
				}
				builder.append(geoPoint.stringify());
			}
			// The callback deletes by id exactly the rows that were sent. On rejection or failure
			// the rows stay for a later successful update.
			new HistoricalLocationsClient().enqueueBatchUpdate((accepted, success) -> {
				if (success && accepted) {
					HistoricalLocationsDbUpdateManager manager = new HistoricalLocationsDbUpdateManager();
					for (RawGeoPoint point : result) {
						manager.delete(point.id);
					}
					manager.close();
					pushInProgress.set(false);
					// The flag is cleared before the recursive call; otherwise compareAndSet would
					// fail and the chain would stop after one batch.
					pushStoredUpdatesToTheServer();
				} else {
					pushInProgress.set(false);
				}
			}, builder.toString());
		} else {
			pushInProgress.set(false);
		}
	}
}
