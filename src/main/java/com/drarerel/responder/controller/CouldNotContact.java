/*
 * Reports to the server that the responder could not make contact, then calls
 * DirectionPage.rejected once a post succeeds. A static flag admits one request chain at a time,
 * and failures keep rescheduling until one post goes through.
 */
package com.drarerel.responder.controller;

import android.os.AsyncTask;

import com.drarerel.responder.DirectionPage;
import com.drarerel.responder.controller.utility.DrarerelNetworkUtility;
import com.drarerel.responder.controller.utility.DrarerelUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CouldNotContact extends AsyncTask<String, Void, Boolean>{
	/**
	 * Set when a chain starts and cleared only after success, so calls made while a chain is
	 * retrying are ignored.
	 */
	private static boolean progressing;
	
	public static void markCouldNotContactIfPossible() {
		if(!progressing){
			progressing = true;
			new CouldNotContact().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		try {
			// Sends only the two credential fields, with no other payload.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("email",DrarerelUtils.getUsername()));
			nameValuePairs.add(new BasicNameValuePair("password",DrarerelUtils.getPassword()));
			DrarerelNetworkUtility.postQuery("/rescuer/couldNotContact", nameValuePairs, false, null, false);
			return true;
		} catch (Exception e) {
			DrarerelNetworkUtility.sleepQuietly();
			return false;
		}
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		// The flag is cleared after rejected() returns, so a call made from inside that callback
		// is still ignored.
		if(result){
			DirectionPage.rejected();
			progressing = false;
		}
		else{
			new CouldNotContact().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
}
