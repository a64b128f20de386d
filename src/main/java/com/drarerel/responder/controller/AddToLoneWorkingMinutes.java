/*
 * Asks the server to add minutes to the rescuer's lone working time and hands the returned
 * ActionResult to the main page tab or the in-alert tab, chosen by fromTheMainPage. Unlike the
 * flag-guarded tasks, every call starts its own request. A null result means the request threw, so
 * onPostExecute starts a new task with the same values, after the background sleep, until one
 * succeeds.
 */
package com.drarerel.responder.controller;

import android.os.AsyncTask;

import com.drarerel.responder.IDFragmentTab;
import com.drarerel.responder.IDInAlertFragmentTab;
import com.drarerel.responder.controller.utility.DrarerelNetworkUtility;
import com.drarerel.responder.controller.utility.DrarerelUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AddToLoneWorkingMinutes extends AsyncTask<String,  Void, ActionResult> {

    private final Integer loneWorkingMinutes;
    private final boolean fromTheMainPage;
    
    public AddToLoneWorkingMinutes(Integer loneWorkingMinutes, boolean fromTheMainPage) {
        super();
        this.loneWorkingMinutes = loneWorkingMinutes;
        this.fromTheMainPage = fromTheMainPage;
    }
    
    public static void addToLoneWorkingMinutesIfPossible(Integer loneWorkingMinutes, boolean fromTheMainPage) {
        new AddToLoneWorkingMinutes(loneWorkingMinutes, fromTheMainPage).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    
	@Override
	protected ActionResult doInBackground(String... arg0) {
		return update() ;
	}
	
	@Override
	protected void onPostExecute(ActionResult result) {
	    // onPostExecute runs on the main thread, so the tab callbacks are made there.
	    if (result != null) {
	        if (fromTheMainPage) {
	            IDFragmentTab.addedToLoneWorkingMinutes(result);
	        } else {
	            IDInAlertFragmentTab.addedToLoneWorkingMinutes(result);	
	        }
        } else {
            new AddToLoneWorkingMinutes(loneWorkingMinutes, fromTheMainPage).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
	}
	
	private ActionResult update() {
        try {
            List<NameValuePair> parameters = new ArrayList<NameValuePair>(3);

            parameters.add(new BasicNameValuePair("email", DrarerelUtils.getUsername()));
            parameters.add(new BasicNameValuePair("password", DrarerelUtils.getPassword()));
            // A null minutes value goes out as the text "null", since String.valueOf takes the
            // Integer as an Object.
            parameters.add(new BasicNameValuePair("loneWorkingMinutes", String.valueOf(loneWorkingMinutes)));
            // A reply of another type makes the cast throw, which is caught and retried like a
            // network failure.
            return (ActionResult)DrarerelNetworkUtility.postQuery("/rescuer/addToLoneWorkingMinutes", parameters, true, new ActionResult(), false);
        } catch (Exception e) {
            DrarerelNetworkUtility.sleepQuietly();
            return null;
        }
	}
}
