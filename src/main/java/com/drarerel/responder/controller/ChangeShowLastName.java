/*
 * Posts the show-last-name switch value with the stored credentials and, after a post goes
 * through, tells IDFragmentTab that Switch.lastname now holds that value. The request runs on the
 * thread pool; failures sleep, return false, and onPostExecute keeps starting replacement tasks
 * until one succeeds.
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

public class ChangeShowLastName extends AsyncTask<String, Void, Boolean>{
	/**
	 * Static, so the latest constructor call decides the value sent by every pending task of this
	 * class.
	 */
	private static boolean status;
	
	private ChangeShowLastName(boolean status) {
		super();
		ChangeShowLastName.status = status;
	}                                         
	
	public static void changeShowLastNameIfPossible(boolean status) {
		new ChangeShowLastName(status).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		return update();
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		// Retries have no limit; each one starts only after the failed attempt has already slept
		// in update.
		if(result){
			IDFragmentTab.statusChanged(Switch.lastname, status);
		}
		else{
			new ChangeShowLastName(status).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
 
	private Boolean update() {
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
			nameValuePairs.add(new BasicNameValuePair("status",String.valueOf(status)));
			nameValuePairs.add(new BasicNameValuePair("email",DrarerelUtils.getUsername()));
			nameValuePairs.add(new BasicNameValuePair("password",DrarerelUtils.getPassword()));
			DrarerelNetworkUtility.postQuery("/rescuer/changeShowLastName", nameValuePairs, false, null, false);
			// Success is judged only by the absence of an exception from postQuery.
			return true;
		} catch (Exception e) {
			DrarerelNetworkUtility.sleepQuietly();
			return false;
		}
	}
}
