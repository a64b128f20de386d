/*
 * Sends a rating for the signed-in user to the server and retries until the request completes
 * without an exception. progressing allows one rating at a time, so a rating given while an
 * earlier one is still retrying is dropped.
 */
package com.drarerel.responder.controller;

import android.os.AsyncTask;

import com.drarerel.responder.controller.utility.DrarerelNetworkUtility;
import com.drarerel.responder.controller.utility.DrarerelUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GiveFeedback extends AsyncTask<String, Void, Boolean> {

    private final float rating;

    private static boolean progressing = false;

    public GiveFeedback(final float rating) {
        this.rating = rating;
    }

    public static void giveFeedbackIfPossible(final float rating) {
        if (!progressing) {
            progressing = true;
            (new GiveFeedback(rating)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return giveRating();
    }

    @Override
    protected void onPostExecute(final Boolean result) {
        if (result) {
            progressing = false;
        } else {
            (new GiveFeedback(rating)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * The reply is discarded: true means only that postQuery returned without throwing. The float
     * is sent through String.valueOf, so 4 goes out as "4.0". A failure pauses and returns false,
     * which onPostExecute turns into a new task with the same rating.
     */
    private Boolean giveRating() {
        try {
            List<NameValuePair> requestParams = new ArrayList<NameValuePair>(3);
            requestParams.add(new BasicNameValuePair("email", DrarerelUtils.getUsername()));
            requestParams.add(new BasicNameValuePair("password", DrarerelUtils.getPassword()));
            requestParams.add(new BasicNameValuePair("rating", String.valueOf(rating)));

            DrarerelNetworkUtility.postQuery("/common/gaveRating", requestParams, false, null, false);
            return true;
        } catch (Exception e) {
            DrarerelNetworkUtility.sleepQuietly();
        }

        return false;
    }

}
