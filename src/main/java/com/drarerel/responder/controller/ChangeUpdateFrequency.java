/*
 * Sends a new update frequency to the server with the stored credentials, then hides MainPage's
 * progress bar once a post succeeds. The post runs on the thread pool; on failure the task sleeps,
 * returns false and onPostExecute starts a replacement with the same frequency.
 */
package com.drarerel.responder.controller;

import android.os.AsyncTask;

import com.drarerel.responder.MainPage;
import com.drarerel.responder.controller.utility.DrarerelNetworkUtility;
import com.drarerel.responder.controller.utility.DrarerelUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ChangeUpdateFrequency extends AsyncTask<String, Void, Boolean>{
	/**
	 * Static and overwritten by every constructor call before any task runs, so the initial -1 is
	 * replaced before update reads it.
	 */
	private static int frequency = -1;
	
	private ChangeUpdateFrequency(int newFrequency) {
		super();
		frequency = newFrequency;
	}

	public static void changeUpdateFrequencyIfPossible(int frequency) {
		new ChangeUpdateFrequency(frequency).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		return update();
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		// The progress bar stays visible through all retries, which have no limit.
		if(result){
			MainPage.hideProgressBar();
		}
		else{
			new ChangeUpdateFrequency(frequency).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	private Boolean update(){
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
			// Sent as a decimal string, so a frequency of 30 goes out as "30".
			nameValuePairs.add(new BasicNameValuePair("updateFrequency",String.valueOf(frequency)));
			nameValuePairs.add(new BasicNameValuePair("email",DrarerelUtils.getUsername()));
			nameValuePairs.add(new BasicNameValuePair("password",DrarerelUtils.getPassword()));
			DrarerelNetworkUtility.postQuery("/rescuer/changeUpdateFrequency", nameValuePairs, false, null, false);
			return true;
		} catch (Exception e) {
			DrarerelNetworkUtility.sleepQuietly();
			return false;
		}
	}
}
