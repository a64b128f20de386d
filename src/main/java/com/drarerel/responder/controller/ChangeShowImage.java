/*
 * Pushes the show-image switch value to the server with the stored email and password, then
 * reports Switch.image as changed to IDFragmentTab. The post runs on the thread pool; a failure
 * sleeps, returns false and leads onPostExecute to schedule another attempt.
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

public class ChangeShowImage extends AsyncTask<String, Void, Boolean>{
	/**
	 * Static, so creating a new task overwrites the value that any earlier, still-pending task
	 * will send.
	 */
	private static boolean status;
	
	private ChangeShowImage(boolean status) {
		super();
		ChangeShowImage.status = status;
	}                                         
	
	public static void changeShowNameIfPossible(boolean status) {
		new ChangeShowImage(status).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		return update();
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		// There is no cap on retries; a server that keeps failing keeps spawning tasks, each
		// spaced by the sleep in update.
		if(result){
			IDFragmentTab.statusChanged(Switch.image, status);
		}
		else{
			new ChangeShowImage(status).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	private Boolean update() {
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
			// The boolean travels as the text "true" or "false".
			nameValuePairs.add(new BasicNameValuePair("status",String.valueOf(status)));
			nameValuePairs.add(new BasicNameValuePair("email",DrarerelUtils.getUsername()));
			nameValuePairs.add(new BasicNameValuePair("password",DrarerelUtils.getPassword()));
			DrarerelNetworkUtility.postQuery("/rescuer/changeShowImage", nameValuePairs, false, null, false);
			return true;
		} catch (Exception e) {
			DrarerelNetworkUtility.sleepQuietly();
			return false;
		}
	}
}
