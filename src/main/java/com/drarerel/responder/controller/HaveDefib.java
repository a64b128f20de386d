/*
 * Reports the user's defibrillator flag to the server in the background and allows only one
 * request at a time. haveDefibIfPossible starts a task when none is running and otherwise stores
 * the newest value. onPostExecute runs on the main thread and does one of three things: it sends
 * the stored value next, it retries the same value after a failure, or it notifies MoreInAlertTab
 * and clears the busy flag.
 */
package com.drarerel.responder.controller;

import android.os.AsyncTask;

import com.drarerel.responder.MoreInAlertTab;
import com.drarerel.responder.controller.utility.DrarerelNetworkUtility;
import com.drarerel.responder.controller.utility.DrarerelUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HaveDefib extends AsyncTask<String, Void, Boolean> {

    private final boolean hasDefib;

    private HaveDefib(boolean hasDefib) {
        this.hasDefib = hasDefib;
    }

    //Only allow one of these to run at a time
    private static boolean progressing;
    /**
     * Null means nothing is queued. Each call made while busy overwrites the earlier one, so calls
     * of true, false and true during one request leave only true to send.
     */
    private static Boolean pendingHasDefib;
    public static void haveDefibIfPossible(boolean hasDefib){
        // While a request is in flight, the latest later value is kept and sent once that request
        // succeeds.
        if (!progressing){
            progressing = true;
            new HaveDefib(hasDefib).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            pendingHasDefib = hasDefib;
        }
    }

    @Override
    protected Boolean doInBackground(String... arg0) {
        return setDefibStatus();
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if(success){
            // A failed request is retried with its own value before any queued value is sent. The
            // tab is told only once a request succeeds with nothing queued behind it.
            if (pendingHasDefib != null) {
                boolean next = pendingHasDefib;
                pendingHasDefib = null;
                new HaveDefib(next).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                MoreInAlertTab.HaveDefibChanged();
                progressing = false;
            }
        } else {
            //Just try forever
            new HaveDefib(hasDefib).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private Boolean setDefibStatus() {

        try{
            List<NameValuePair> params = new ArrayList<>(3);
            // The flag goes as the text "true" or "false", together with the stored email and
            // password.
            params.add(new BasicNameValuePair("hasDefib", String.valueOf(hasDefib)));
            params.add(new BasicNameValuePair("email", DrarerelUtils.getUsername()));
            params.add(new BasicNameValuePair("password", DrarerelUtils.getPassword()));
            DrarerelNetworkUtility.postQuery("/rescuer/defibStatus", params, false, null, false);
            return true;
        }catch (Exception e){
            // Pausing before returning false spaces out the endless retries that onPostExecute
            // starts.
            DrarerelNetworkUtility.sleepQuietly();
        }
        return false;
    }
}
