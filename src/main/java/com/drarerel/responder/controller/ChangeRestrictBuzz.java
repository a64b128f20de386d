/*
 * Posts the restrict-buzz switch state, with the stored credentials, to the server off the UI
 * thread, then marks Switch.restrictBuzz as changed in IDFragmentTab once a post goes through.
 * Each failed attempt pauses, returns false, and onPostExecute immediately launches a replacement
 * task.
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

public class ChangeRestrictBuzz extends AsyncTask<String, Void, Boolean>{
	/**
	 * Shared by all instances because it is static; the most recently constructed task decides
	 * what every pending task sends.
	 */
	private static boolean status;
	
	private ChangeRestrictBuzz(boolean status) {
		super();
		ChangeRestrictBuzz.status = status;
	}                                         
	
	public static void changeRestrictBuzzIfPossible(boolean status) {
		new ChangeRestrictBuzz(status).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		return update();
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		// Any failure leads to a new task with no retry limit, so the tab is notified only after a
		// post finally succeeds.
		if(result){
			IDFragmentTab.statusChanged(Switch.restrictBuzz, status);
		}
		else{
			new ChangeRestrictBuzz(status).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	private Boolean update() {
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
			nameValuePairs.add(new BasicNameValuePair("status",String.valueOf(status)));
			nameValuePairs.add(new BasicNameValuePair("email",DrarerelUtils.getUsername()));
			nameValuePairs.add(new BasicNameValuePair("password",DrarerelUtils.getPassword()));
			// Any exception, including a credential lookup failure, lands in the catch block and
			// is treated as a failed attempt.
			DrarerelNetworkUtility.postQuery("/rescuer/restrictMessages", nameValuePairs, false, null, false);
			return true;
		} catch (Exception e) {
			DrarerelNetworkUtility.sleepQuietly();
			return false;
		}
	}
}
