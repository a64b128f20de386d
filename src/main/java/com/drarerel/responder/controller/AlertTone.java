/*
 * Saves the chosen alert tone on the server one request at a time and reports to IDFragmentTab
 * only once no newer tone is waiting. A failed request sleeps in the background and is resent with
 * the same tone; a success either sends the waiting tone or clears the flag. The flag and the
 * single waiting slot are static, so all instances share them.
 */
package com.drarerel.responder.controller;

import android.os.AsyncTask;

import com.drarerel.responder.IDFragmentTab;
import com.drarerel.responder.controller.utility.DrarerelNetworkUtility;
import com.drarerel.responder.controller.utility.DrarerelUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AlertTone extends AsyncTask<String,  Void, Boolean> {

    private final String alertTone;
    /**
     * Blocks new calls until success. The latest tone from calls made while retries are running is
     * kept and sent once the current request succeeds.
     */
    private static boolean progressing = false;

    /**
     * One slot only: with tone A in flight and then B and C requested, C overwrites B and B is
     * never sent.
     */
    private static String pendingTone = null;
    
    private AlertTone(String alertTone) {
        super();
        this.alertTone = alertTone;
    }
    
    public static void setAlertToneIfPossible(String alertTone) {
        if (!progressing) {
            progressing = true;
            new AlertTone(alertTone).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            pendingTone = alertTone;
        }
    }
    
	@Override
	protected Boolean doInBackground(String... arg0) {
		return setAlertTone();
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
	    if (result) {
            if (pendingTone != null) {
                String next = pendingTone;
                pendingTone = null;
                // The flag is left set here, so calls made during this request still land in the
                // slot.
                new AlertTone(next).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                IDFragmentTab.alertToneSet();
                progressing = false;
            }
        } else {
            // Retries the same tone, not the waiting one; the slot is checked only after a
            // success.
            new AlertTone(alertTone).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
	}
	
	private Boolean setAlertTone() {
        try {
            List<NameValuePair> parameters = new ArrayList<NameValuePair>(3);

            parameters.add(new BasicNameValuePair("alertTone", alertTone));
            parameters.add(new BasicNameValuePair("email", DrarerelUtils.getUsername()));
            parameters.add(new BasicNameValuePair("password", DrarerelUtils.getPassword()));
            DrarerelNetworkUtility.postQuery("/rescuer/setAlertTone", parameters, false, null, false);
            return true;
        } catch (Exception e) {
            DrarerelNetworkUtility.sleepQuietly();
            return false;
        }
	}
}
