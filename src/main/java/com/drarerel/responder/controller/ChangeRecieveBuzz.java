/*
 * Sends the allow-buzz switch state, with the stored email and password, to the server on the
 * thread pool and, once the post completes without throwing, reports that state to IDFragmentTab
 * on the UI thread. The background result flows into onPostExecute, which either notifies the tab
 * or starts another task carrying the same value.
 */
package com.drarerel.responder.controller;

import android.os.AsyncTask;

import com.drarerel.responder.IDFragmentTab;
import com.drarerel.responder.controller.utility.DrarerelNetworkUtility;
import com.drarerel.responder.controller.utility.DrarerelUtils;
import com.drarerel.responder.model.Switch;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ChangeRecieveBuzz extends AsyncTask<String, Void, Boolean> {
	/**
	 * Static, so each constructor call overwrites it and every task of this class still pending
	 * reads whichever value was set last.
	 */
	private static boolean status;

	private ChangeRecieveBuzz(boolean status) {
		super();
		ChangeRecieveBuzz.status = status;
	}

	public static void changeRecieveBuzzIfPossible(boolean status) {
		new ChangeRecieveBuzz(status).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return update();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// A failed post has already paused in sleepQuietly, so each retry here follows that pause;
		// there is no retry limit, and the loop ends only when a post succeeds.
		if (result) {
			IDFragmentTab.statusChanged(Switch.allowBuzz, status);
		} else {
			new ChangeRecieveBuzz(status).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	private Boolean update() {
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
			nameValuePairs.add(new BasicNameValuePair("status", String
					.valueOf(status)));
			nameValuePairs.add(new BasicNameValuePair("email", DrarerelUtils
					.getUsername()));
			nameValuePairs.add(new BasicNameValuePair("password", DrarerelUtils
					.getPassword()));
			DrarerelNetworkUtility.postQuery(
					"/rescuer/allowRecivingMessages",
					nameValuePairs, false, null, false);
			// Success means only that postQuery returned without throwing; its return value is
			// ignored.
			return true;
		} catch (Exception e) {
			DrarerelNetworkUtility.sleepQuietly();
			return false;
		}
	}
}
