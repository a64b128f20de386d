/*
 * Tells the server that the signed-in rescuer accepts an alert, retrying until a request goes
 * through and then calling AlertReceivedPage.accepted. The static flag set in acceptIfPossible
 * stays true through every retry, so calls made meanwhile are dropped rather than queued.
 */
package com.drarerel.responder.controller;

import android.os.AsyncTask;

import com.drarerel.responder.AlertReceivedPage;
import com.drarerel.responder.controller.utility.DrarerelNetworkUtility;
import com.drarerel.responder.controller.utility.DrarerelUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Accept extends AsyncTask<String,  Void, Boolean> {

    private static boolean progressing = false;
    
    public static void acceptIfPossible() {
        if (!progressing) {
            progressing = true;
            new Accept().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
    
	@Override
	protected Boolean doInBackground(String... arg0) {
		return accept() ;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
	    if (result) {
            AlertReceivedPage.accepted();
            progressing = false;
        } else {
            // Each failure has already slept in the background through sleepQuietly, so retries
            // are spaced out; the flag stays set and attempts continue until one succeeds.
            new Accept().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
	}
	
	private Boolean accept() {
        try {
            List<NameValuePair> parameters = new ArrayList<NameValuePair>(3);

            parameters.add(new BasicNameValuePair("email", DrarerelUtils.getUsername()));
            parameters.add(new BasicNameValuePair("password", DrarerelUtils.getPassword()));
            // The response is ignored; only an exception counts as failure.
            DrarerelNetworkUtility.postQuery("/rescuer/accept", parameters, false, null, false);
            return true;
        } catch (Exception e) {
            DrarerelNetworkUtility.sleepQuietly();
            return false;
        }
	}
}
