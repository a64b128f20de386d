/*
 * Reports to the server whether the responder has a defibrillator, retrying in the background
 * until a post goes through, then tells the ID tab the new switch state. The status is kept in a
 * static field set by the constructor, so every pending or retried task sends whatever value was
 * set last.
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

public class ChangeHaveDefib extends AsyncTask<String, Void, Boolean> {
    /**
     * Shared by all instances, so a new call to changeHaveDefibIfPossible overwrites the value
     * that a retry in flight will send.
     */
    private static boolean status;

    private ChangeHaveDefib(boolean nextStatus){
        status = nextStatus;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return update();
    }

    @Override
    protected void onPostExecute(Boolean updated) {
        // On failure a fresh task starts at once with the same static status, so attempts repeat
        // until one post succeeds.
        if(updated)
            IDFragmentTab.statusChanged(Switch.haveDefib, status);
        else
            new ChangeHaveDefib(status).executeOnExecutor(THREAD_POOL_EXECUTOR);
    }

    public static void changeHaveDefibIfPossible(boolean nextStatus){
        new ChangeHaveDefib(nextStatus).executeOnExecutor(THREAD_POOL_EXECUTOR);
    }

    private Boolean update(){
        try {
            List<NameValuePair> list = new ArrayList<NameValuePair>(3);
            list.add(new BasicNameValuePair("status", String.valueOf(status)));
            list.add(new BasicNameValuePair("email", DrarerelUtils.getUsername()));
            list.add(new BasicNameValuePair("password", DrarerelUtils.getPassword()));
            // Success means only that no exception was thrown; the server's reply is not read.
            DrarerelNetworkUtility.postQuery("/rescuer/haveDefib", list, false, null, false);
            return true;
        } catch (final Exception e) {
            return false;
        }
    }
}
