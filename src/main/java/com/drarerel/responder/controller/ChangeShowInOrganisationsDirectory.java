/*
 * Sends whether the user appears in the organisations directory to the server and, once the post
 * succeeds, reports the new value for Switch.showInOrganisationsDirectory to IDFragmentTab. Work
 * runs on the thread pool; on failure the task pauses, returns false and onPostExecute launches a
 * fresh task with the same value until one succeeds.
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

public class ChangeShowInOrganisationsDirectory extends AsyncTask<String, Void, Boolean> {
	/**
	 * An instance field, so each task and the retry it spawns carry their own value, and a newer
	 * call does not change what an older pending task sends.
	 */
	private final boolean status;

	private ChangeShowInOrganisationsDirectory(boolean status) {
		super();
		this.status = status;
	}

	public static void changeShowInOrganisationsDirectory(boolean status) {
		new ChangeShowInOrganisationsDirectory(status)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return update();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// With no retry limit, the tab hears about the change only once a post completes without
		// an exception.
		if (result) {
			IDFragmentTab.statusChanged(Switch.showInOrganisationsDirectory,
					status);
		} else {
			new ChangeShowInOrganisationsDirectory(status)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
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
					"/rescuer/showInOrganisationsDirectory",
					nameValuePairs, false, null, false);
			// Reached only when postQuery returns normally; the returned object is discarded.
			return true;
		} catch (Exception e) {
			DrarerelNetworkUtility.sleepQuietly();
			return false;
		}
	}
}
