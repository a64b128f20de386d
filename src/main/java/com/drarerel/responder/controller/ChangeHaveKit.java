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

/**
 * Reports to the server whether the user has a given kit, retrying until the request does not
 * throw.
 */
public class ChangeHaveKit extends AsyncTask<String,  Void, Boolean> {

    private final String whatKit;
    private final boolean hasKit;
    private static boolean progressing = false;
    
    private ChangeHaveKit(String whatKit, boolean hasKit) {
        super();
        this.whatKit = whatKit;
        this.hasKit = hasKit;
    }
    
    public static void changeHaveKitIfPossible(String whatKit, boolean hasKit) {
        if (!progressing) {
            progressing = true;
            new ChangeHaveKit(whatKit, hasKit).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
    
	@Override
	protected Boolean doInBackground(String... arg0) {
		return update() ;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
	    // The flag is cleared before the result is checked. A new call can therefore start a
	    // second task while this one's retry runs.
	    progressing = false;
	    if (result) {
            // whatKit must be the exact name of a Switch constant, or valueOf throws here on the
            // main thread.
            IDFragmentTab.statusChanged(Switch.valueOf(whatKit), hasKit);
        } else {
            new ChangeHaveKit(whatKit, hasKit).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
	}
	
	private Boolean update() {
        try {
            List<NameValuePair> parameters = new ArrayList<NameValuePair>(4);

            parameters.add(new BasicNameValuePair("kit", whatKit));
            // Sent as "true" or "false".
            parameters.add(new BasicNameValuePair("status", String.valueOf(hasKit)));
            parameters.add(new BasicNameValuePair("email", DrarerelUtils.getUsername()));
            parameters.add(new BasicNameValuePair("password", DrarerelUtils.getPassword()));
            DrarerelNetworkUtility.postQuery("/rescuer/haveKit", parameters, false, null, false);
            return true;
        } catch (Exception e) {
            DrarerelNetworkUtility.sleepQuietly();
            return false;
        }
	}
	
}
