/*
 * Updates the user's phone number on the server one request at a time and reports each outcome to
 * IDFragmentTab along with the number sent. It never retries: any exception becomes false with no
 * sleep. A number entered while a request runs waits in a single static slot, overwritten by later
 * numbers, and is sent once the running request finishes, whether it succeeded or not.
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

public class ChangePhoneNumber extends AsyncTask<String,  Void, Boolean> {

    private final String phoneNumber;
    private static boolean progressing = false;
    private static String pendingPhoneNumber = null;
    
    private ChangePhoneNumber(String phoneNumber) {
        super();
        this.phoneNumber = phoneNumber;
    }
    
    public static void changePhoneNumberIfPossible(String phoneNumber) {
        if (!progressing) {
            progressing = true;
            new ChangePhoneNumber(phoneNumber).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            pendingPhoneNumber = phoneNumber;
        }
    }
    
	@Override
	protected Boolean doInBackground(String... arg0) {
		return updateNumber();
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
	    // Cleared before the waiting number is sent, so the guarded call below starts it instead
	    // of queuing it again.
	    progressing = false;
	    IDFragmentTab.changedPhoneNumber(result, phoneNumber);
	    // A number saved while this one was in flight goes next.
	    if (pendingPhoneNumber != null) {
	        String next = pendingPhoneNumber;
	        pendingPhoneNumber = null;
	        changePhoneNumberIfPossible(next);
	    }
	}
	
	private Boolean updateNumber() {
        try {
            List<NameValuePair> parameters = new ArrayList<NameValuePair>(3);

            parameters.add(new BasicNameValuePair("number", phoneNumber));
            parameters.add(new BasicNameValuePair("email", DrarerelUtils.getUsername()));
            parameters.add(new BasicNameValuePair("password", DrarerelUtils.getPassword()));
            // The reply is cast to Boolean; a reply of another type throws and ends as false.
            return (Boolean)DrarerelNetworkUtility.postQuery("/common/updateNumber", parameters, true, new Boolean(false), false);
        } catch (Exception e) {
            return false;
        }
	}
}
