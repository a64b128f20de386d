/*
 * Sends a reject request for the signed-in rescuer in the background. Once the post returns
 * without an exception, it notifies both the alert-received page and the direction page on the
 * main thread. Calls made while a request or its retries are pending are ignored, because the
 * static flag is cleared only on success. Each failure pauses through sleepQuietly on the
 * background thread before onPostExecute starts the next attempt.
 */
package com.drarerel.responder.controller;

import android.os.AsyncTask;

import com.drarerel.responder.AlertReceivedPage;
import com.drarerel.responder.DirectionPage;
import com.drarerel.responder.controller.utility.DrarerelNetworkUtility;
import com.drarerel.responder.controller.utility.DrarerelUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Reject extends AsyncTask<String, Void, Boolean> {
    private static boolean progressing;
    private final boolean directionPage;
    private Reject(boolean directionPage) {
        this.directionPage = directionPage;
    }


    /**
     * A second call made before the server accepts the first is silently dropped, not queued.
     */
    public static void rejectIfPossible(boolean directionPage) {
        if (!progressing) {
            progressing = true;
            new Reject(directionPage).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        return reject();
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (success) {
            AlertReceivedPage.rejected();
            DirectionPage.rejected();
            progressing = false;
        } else {
            // A fresh task with the same directionPage is started because an AsyncTask instance
            // runs once; the flag stays set meanwhile.
            new Reject(directionPage).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }



    private Boolean reject() {
        try {
            List<NameValuePair> pairs = new ArrayList<NameValuePair>(2);
            pairs.add(new BasicNameValuePair("email", DrarerelUtils.getUsername()));
            pairs.add(new BasicNameValuePair("password", DrarerelUtils.getPassword()));
            // Success here means postQuery did not throw; the returned value is discarded.
            DrarerelNetworkUtility.postQuery("/rescuer/reject", pairs, false, null, false);
            return true;
        } catch (Exception e) {
            DrarerelNetworkUtility.sleepQuietly();
        }
        return false;
    }

}
