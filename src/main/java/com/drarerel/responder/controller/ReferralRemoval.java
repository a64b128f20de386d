/*
 * Posts the signed-in rescuer's email and password to the referral-removal endpoint on a pool
 * thread, then tells the direction page on the main thread. A static flag lets only one request
 * chain run at a time. A failed attempt pauses through sleepQuietly and is resent until one
 * succeeds, and only then is the flag cleared.
 */
package com.drarerel.responder.controller;

import android.os.AsyncTask;

import com.drarerel.responder.DirectionPage;
import com.drarerel.responder.controller.utility.DrarerelNetworkUtility;
import com.drarerel.responder.controller.utility.DrarerelUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ReferralRemoval extends AsyncTask<String, Void, Boolean> {
    /**
     * Set by removeReferralIfPossible and cleared only after a successful post, so calls made
     * while a retry chain runs are dropped.
     */
    private static boolean progressing;

    public static void removeReferralIfPossible() {
        if (!progressing) {
            progressing = true;
            new ReferralRemoval().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        try {
            List<NameValuePair> pairs = new ArrayList<NameValuePair>(2);
            pairs.add(new BasicNameValuePair("email", DrarerelUtils.getUsername()));
            pairs.add(new BasicNameValuePair("password", DrarerelUtils.getPassword()));
            DrarerelNetworkUtility.postQuery("/rescuer/referralNeedsToBeRemoved", pairs, false, null, false);
            // Success means postQuery returned without throwing; its return value is not read.
            return true;
        } catch (Exception e) {
            DrarerelNetworkUtility.sleepQuietly();
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (success) {
            DirectionPage.rejected();
            progressing = false;
        } else {
            // A new instance is needed because an AsyncTask can be executed only once; progressing
            // stays true across the retries.
            new ReferralRemoval().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }




}
