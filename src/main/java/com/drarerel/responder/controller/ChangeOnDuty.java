/*
 * Reports the rescuer going on or off duty to the server and passes the returned ActionResult,
 * with the requested status, to IDFragmentTab. There is no busy flag, so each call starts a
 * request. A thrown request sleeps in the background and returns null, which makes onPostExecute
 * start a new task with the same values, with no limit on attempts.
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
import org.fest.util.Strings;

public class ChangeOnDuty extends AsyncTask<String,  Void, ActionResult> {

    private final boolean status;
    private final String callSign;
    private final Integer onDutyMinutes;
    
    /**
     * Private, so requests start only through changeOnDutyIfPossible.
     */
    private ChangeOnDuty(boolean status, String callSign, Integer onDutyMinutes) {
        super();
        this.status = status;
        this.callSign = callSign;
        this.onDutyMinutes = onDutyMinutes;
    }
    
    public static void changeOnDutyIfPossible(boolean status, String callSign, Integer onDutyMinutes) {
        new ChangeOnDuty(status, callSign, onDutyMinutes).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
	@Override
	protected ActionResult doInBackground(String... arg0) {
		return update() ;
	}
	
	@Override
	protected void onPostExecute(ActionResult result) {
	    if (result != null) {
            IDFragmentTab.statusChanged(Switch.onDuty, status, result);
        } else {
            new ChangeOnDuty(status, callSign, onDutyMinutes).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
	}

	
	private ActionResult update() {
        try {
            List<NameValuePair> parameters = new ArrayList<NameValuePair>(5);

            parameters.add(new BasicNameValuePair("status", String.valueOf(status)));
            parameters.add(new BasicNameValuePair("email", DrarerelUtils.getUsername()));
            parameters.add(new BasicNameValuePair("password", DrarerelUtils.getPassword()));
            // Call sign and minutes are sent only when going on duty, and each is left out when
            // empty or null: status false with call sign X1 and 30 minutes sends just status,
            // email and password.
            if (status) {
	            if (!Strings.isNullOrEmpty(callSign)) {
	                parameters.add(new BasicNameValuePair("callSign", callSign));
	            }
	            if (onDutyMinutes != null) {
	                parameters.add(new BasicNameValuePair("onDutyMinutes", String.valueOf(onDutyMinutes)));
	            }
            }
	            
            // A reply of another type makes the cast throw, and it is retried like a network
            // failure.
            return (ActionResult)DrarerelNetworkUtility.postQuery("/rescuer/reportOnDuty", parameters, true, new ActionResult(), false);
        } catch (Exception e) {
            DrarerelNetworkUtility.sleepQuietly();
            return null;
        }
	}
}
