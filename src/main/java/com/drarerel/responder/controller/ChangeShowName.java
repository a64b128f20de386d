/*
 * Sends the show-name switch state, together with the stored email and password, to the server on
 * the thread pool and, after a post completes, reports Switch.name as changed to IDFragmentTab.
 * When a post throws, the task sleeps, returns false and onPostExecute starts another with the
 * same value.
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

public class ChangeShowName extends AsyncTask<String, Void, Boolean>{
	/**
	 * Static, so it holds only the value from the most recent constructor call, shared by all
	 * pending tasks.
	 */
	private static boolean status;
	
	private ChangeShowName(boolean status) {
		super();
		ChangeShowName.status = status;
	}                                         
	
	public static void changeShowNameIfPossible(boolean status) {
		new ChangeShowName(status).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return update();
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		// Because failures always reschedule, the tab callback fires only after some attempt
		// finally succeeds, however many tries that takes.
		if(result){
			IDFragmentTab.statusChanged(Switch.name, status);
		}
		else{
			new ChangeShowName(status).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	private Boolean update() {
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
			// String.valueOf turns the flag into "true" or "false" for the form.
			nameValuePairs.add(new BasicNameValuePair("status",String.valueOf(status)));
			nameValuePairs.add(new BasicNameValuePair("email",DrarerelUtils.getUsername()));
			nameValuePairs.add(new BasicNameValuePair("password",DrarerelUtils.getPassword()));
			DrarerelNetworkUtility.postQuery("/rescuer/changeShowName", nameValuePairs, false, null, false);
			return true;
		} catch (Exception e) {
			DrarerelNetworkUtility.sleepQuietly();
			return false;
		}
	}
}
