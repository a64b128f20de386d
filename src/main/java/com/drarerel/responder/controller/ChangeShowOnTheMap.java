/*
 * Updates on the server whether the user is shown on the map, sending the switch value with the
 * stored credentials, and on success reports Switch.showOnTheMap as changed to IDFragmentTab. A
 * failure pauses in update, returns false, and onPostExecute starts a new task with the same
 * value.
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

public class ChangeShowOnTheMap extends AsyncTask<String, Void, Boolean>{
	/**
	 * Static, so a second call before the first task finishes changes what the first task sends.
	 */
	private static boolean status;
	
	private ChangeShowOnTheMap(boolean status) {
		super();
		ChangeShowOnTheMap.status = status;
	}                                         
	
	public static void changeShowOnTheMapIfPossible(boolean status) {
		new ChangeShowOnTheMap(status).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		return update();
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		// No retry limit: a persistent failure produces an endless chain of tasks, each separated
		// by the sleep taken on failure.
		if(result){
			IDFragmentTab.statusChanged(Switch.showOnTheMap, status);
		}
		else{
			new ChangeShowOnTheMap(status).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	private Boolean update() {
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
			nameValuePairs.add(new BasicNameValuePair("status",String.valueOf(status)));
			nameValuePairs.add(new BasicNameValuePair("email",DrarerelUtils.getUsername()));
			nameValuePairs.add(new BasicNameValuePair("password",DrarerelUtils.getPassword()));
			DrarerelNetworkUtility.postQuery("/rescuer/showOnTheMap", nameValuePairs, false, null, false);
			// The result of postQuery is ignored; only a normal return counts as success.
			return true;
		} catch (Exception e) {
			DrarerelNetworkUtility.sleepQuietly();
			return false;
		}
	}
}
