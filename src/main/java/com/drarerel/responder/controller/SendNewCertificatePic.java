/*
 * Uploads a certificate picture from a local path with the user's credentials and passes the
 * server's text reply to the world tab. The static flag blocks new uploads while one is pending.
 * An exception or a null reply makes onPostExecute start a fresh task with the same path after a
 * pause, and the flag clears only once a non-null reply is delivered.
 */
package com.drarerel.responder.controller;

import android.os.AsyncTask;

import com.drarerel.responder.WorldFragmentTab;
import com.drarerel.responder.controller.utility.DrarerelNetworkUtility;
import com.drarerel.responder.controller.utility.DrarerelUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SendNewCertificatePic extends AsyncTask<String, Void, String> {
    private String imageLocation;
    /**
     * Shared by all instances; true from the first accepted call until a reply is delivered, so
     * paths passed in the meantime are ignored.
     */
    private static boolean progressing;

    public SendNewCertificatePic(String imageLocation) {
        this.imageLocation = imageLocation;
    }

    public static void sendNewCertificatePicIfPossible(String imageLocation) {
        if (!progressing) {
            progressing = true;
            new SendNewCertificatePic(imageLocation).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            pairs.add(new BasicNameValuePair("email", DrarerelUtils.getUsername()));
            pairs.add(new BasicNameValuePair("password", DrarerelUtils.getPassword()));
            // A null return from the upload is treated like an exception and leads to another
            // attempt.
            return (String) DrarerelNetworkUtility.uploadImageToServer(pairs, this.imageLocation,
                    "/rescuer/uploadNewCertificatePicture", false, null);
        } catch (Exception e) {
            DrarerelNetworkUtility.sleepQuietly();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String response) {
        if (response != null) {
            WorldFragmentTab.newCertificateSent(response);
            progressing = false;
        } else {
            // The same image location is resent in a new task because each AsyncTask instance runs
            // only once.
            new SendNewCertificatePic(imageLocation).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
