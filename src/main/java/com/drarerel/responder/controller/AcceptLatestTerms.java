/*
 * Posts the user's acceptance of the latest terms once, without retrying or sleeping. The
 * background step yields TRUE only for the exact reply text "true", FALSE for any other string,
 * and null when the call throws; onPostExecute ignores that value and only releases the busy flag.
 */
package com.drarerel.responder.controller;

import android.os.AsyncTask;

import com.drarerel.responder.controller.utility.DrarerelNetworkUtility;
import com.drarerel.responder.controller.utility.DrarerelUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AcceptLatestTerms extends AsyncTask<String,  Void, Boolean> {

    private static boolean isBusy = false;
    
    /**
     * Only one request may be running. The flag is cleared when it comes back, so a later call can
     * try again.
     */
    public static void acceptLatestTermsIfPossible() {
        if (!isBusy) {
            isBusy = true;
            new AcceptLatestTerms().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
    
    /**
     * Private so that tasks start only through acceptLatestTermsIfPossible, which guards the flag.
     */
    private AcceptLatestTerms() {
        // private constructor
    }
    
	@Override
	protected Boolean doInBackground(String... arg0) {
	    Boolean result = null;
	    try {
	        List<NameValuePair> parameters = new ArrayList<NameValuePair>(2);

	        parameters.add(new BasicNameValuePair("email", DrarerelUtils.getUsername()));
	        parameters.add(new BasicNameValuePair("password", DrarerelUtils.getPassword()));
	        // A reply that is not a String makes the cast throw, which ends in a null result.
	        String acceptConfirmation = (String)DrarerelNetworkUtility.postQuery("/common/acceptTheLatestTerms", parameters, false, null, false);
	        result = Boolean.valueOf("true".equals(acceptConfirmation));
	    } catch (Exception e) {
	        // result stays null on failure
	    }
	    return result;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
	    isBusy = false;
	}
}
