/*
 * Uploads a profile picture from a local path along with the user's credentials and hands the
 * server's text reply to the ID tab. While an upload is pending, including its retries, further
 * calls are ignored through the static flag. A thrown exception, after a pause, or a null reply
 * leads to a new attempt with the same path; only a non-null reply clears the flag.
 */
package com.drarerel.responder.controller;

import android.os.AsyncTask;

import com.drarerel.responder.IDFragmentTab;
import com.drarerel.responder.controller.utility.DrarerelNetworkUtility;
import com.drarerel.responder.controller.utility.DrarerelUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SendProfilePic extends AsyncTask<String, Void, String> {
    private String imageLocation;
    /**
     * Cleared only in the success branch of onPostExecute, so a reply that never arrives keeps
     * later uploads blocked.
     */
    private static boolean progressing;

    public SendProfilePic(String imageLocation) {
        this.imageLocation = imageLocation;
    }

    public static void sendProfilePicIfPossible(String imageLocation) {
        if (!progressing) {
            progressing = true;
            new SendProfilePic(imageLocation).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            pairs.add(new BasicNameValuePair("email", DrarerelUtils.getUsername()));
            pairs.add(new BasicNameValuePair("password", DrarerelUtils.getPassword()));
            // The cast expects a String; a reply of another type throws and is handled like a
            // network failure.
            return (String) DrarerelNetworkUtility.uploadImageToServer(pairs, this.imageLocation,
                    "/common/uploadProfilePic", false, null);
        } catch (Exception e) {
            DrarerelNetworkUtility.sleepQuietly();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String response) {
        if (response != null) {
            IDFragmentTab.dataSent(response);
            progressing = false;
        } else {
            // Each retry is a new task with the same location, since an AsyncTask instance cannot
            // be executed twice.
            new SendProfilePic(imageLocation).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
