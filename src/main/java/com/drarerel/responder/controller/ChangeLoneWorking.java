/*
 * Turns lone working on or off on the server with a reason and a minutes value, and passes the
 * returned ActionResult with the requested status to the main page tab or the in-alert tab. Each
 * call starts its own request with no busy flag, so two quick calls can both reach the server. A
 * thrown request yields null, which after the background sleep starts a new task with the same
 * four values until one returns.
 */
package com.drarerel.responder.controller;

import android.os.AsyncTask;

import com.drarerel.responder.IDFragmentTab;
import com.drarerel.responder.IDInAlertFragmentTab;
import com.drarerel.responder.controller.utility.DrarerelNetworkUtility;
import com.drarerel.responder.controller.utility.DrarerelUtils;
import com.drarerel.responder.model.Switch;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ChangeLoneWorking extends AsyncTask<String,  Void, ActionResult> {

    private final boolean status;
    private final String reason;
    private final Integer loneWorkingMinutes;
    private final boolean fromTheMainPage;
    
    public ChangeLoneWorking(boolean status, String reason, Integer loneWorkingMinutes, boolean fromTheMainPage) {
        super();
        this.status = status;
        this.reason = reason;
        this.loneWorkingMinutes = loneWorkingMinutes;
        this.fromTheMainPage = fromTheMainPage;
    }
    
    public static void changeLoneWorkingIfPossible(boolean status, String reason, Integer loneWorkingMinutes, boolean fromTheMainPage) {
        new ChangeLoneWorking(status, reason, loneWorkingMinutes, fromTheMainPage).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
	@Override
	protected ActionResult doInBackground(String... arg0) {
		return update() ;
	}
	
	@Override
	protected void onPostExecute(ActionResult result) {
	    // Runs on the main thread; the status reported is the one requested, while whatever the
	    // request returned travels in result.
	    if (result != null) {
            if (fromTheMainPage) {
                IDFragmentTab.statusChanged(Switch.loneWorking, status, result);
            } else {
                IDInAlertFragmentTab.statusChanged(Switch.loneWorking, status, result);
            }
        } else {
            new ChangeLoneWorking(status, reason, loneWorkingMinutes, fromTheMainPage).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
	}

	
	private ActionResult update() {
        try {
            List<NameValuePair> parameters = new ArrayList<NameValuePair>(5);

            parameters.add(new BasicNameValuePair("status", String.valueOf(status)));
            parameters.add(new BasicNameValuePair("email", DrarerelUtils.getUsername()));
            parameters.add(new BasicNameValuePair("password", DrarerelUtils.getPassword()));
            // Reason and minutes are sent whether lone working is being turned on or off; a null
            // minutes value goes as the text "null".
            parameters.add(new BasicNameValuePair("reason", reason));
            parameters.add(new BasicNameValuePair("loneWorkingMinutes", String.valueOf(loneWorkingMinutes)));
            // A reply of another type makes the cast fail, which is caught and treated as a
            // failure to retry.
            return (ActionResult)DrarerelNetworkUtility.postQuery("/rescuer/enableLoneWorking", parameters, true, new ActionResult(), false);
        } catch (Exception e) {
            DrarerelNetworkUtility.sleepQuietly();
            return null;
        }
	}
	
}
