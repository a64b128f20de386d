/*
 * Sends the play-sound-when-received setting to the server, then reports the value to
 * IDFragmentTab; a failed request sleeps in the background and is resent until it succeeds. The
 * value sits in a static field set by each constructor, so every task reads the value stored most
 * recently.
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

public class ChangePlaySoundWhenRecieved extends AsyncTask<String,  Void, Boolean> {

    /**
     * Shared by every instance; a retry passes it back into the constructor, which stores it again
     * unchanged.
     */
    private static boolean status = false;
    
    private ChangePlaySoundWhenRecieved(boolean status) {
        super();
        ChangePlaySoundWhenRecieved.status = status;
    }
    
    public static void changePlaySoundWhenRecievedIfPossible(boolean status) {
        new ChangePlaySoundWhenRecieved(status).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    
	@Override
	protected Boolean doInBackground(String... arg0) {
		return update() ;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
	    if (result) {
            IDFragmentTab.statusChanged(Switch.playSoundWhenRecieved, status);
        } else {
            new ChangePlaySoundWhenRecieved(status).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
	}
	
	private Boolean update() {
        try {
            List<NameValuePair> parameters = new ArrayList<NameValuePair>(3);

            // Read in the background at send time, from the shared field.
            parameters.add(new BasicNameValuePair("status", String.valueOf(status)));
            parameters.add(new BasicNameValuePair("email", DrarerelUtils.getUsername()));
            parameters.add(new BasicNameValuePair("password", DrarerelUtils.getPassword()));
            DrarerelNetworkUtility.postQuery("/rescuer/playSoundWhenRecieved", parameters, false, null, false);
            return true;
        } catch (Exception e) {
            DrarerelNetworkUtility.sleepQuietly();
            return false;
        }
	}
	
}
