/*
 * Asks the server to simulate an alert at the given coordinates, sending the token together with
 * the credentials. The request is resent after a pause until the post completes without an
 * exception. The coordinates live in static fields that the constructor overwrites, so every task,
 * retries included, reads the most recently constructed values. A static flag drops new requests
 * while one is pending.
 */
package com.drarerel.responder.controller;

import android.os.AsyncTask;

import com.drarerel.responder.controller.utility.DrarerelNetworkUtility;
import com.drarerel.responder.controller.utility.DrarerelUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Simulate extends AsyncTask<String, Void, Boolean> {

    /**
     * The constructor writes the shared static fields, so onPostExecute's retry passes those same
     * statics back in and stores the same values again.
     */
    private Simulate(double latitude, double longitude) {
        Simulate.latitude = latitude;
        Simulate.longitude = longitude;
    }

    /**
     * Shared across instances and set by whichever constructor ran last.
     */
    private static double latitude;
    private static double longitude;
    /**
     * Cleared only after a successful post; until then simulateIfPossible does nothing.
     */
    private static boolean progressing;
    public static void simulateIfPossible(double latitude, double longitude) {
        if (!progressing) {
            progressing = true;
            new Simulate(latitude, longitude).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }
    }


    @Override
    protected Boolean doInBackground(String... strings) {
        return update();
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (success) {
            progressing = false;
        } else {
            new Simulate(latitude, longitude).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }



    private Boolean update() {
        try {
            List<NameValuePair> pairs = new ArrayList<NameValuePair>(5);
            // The token is sent with a fixed prefix, the same form Update uses.
            pairs.add(new BasicNameValuePair("token", "***" + DrarerelUtils.getToken()));
            pairs.add(new BasicNameValuePair("latitude", String.valueOf(latitude)));
            pairs.add(new BasicNameValuePair("longitude", String.valueOf(longitude)));
            pairs.add(new BasicNameValuePair("email", DrarerelUtils.getUsername()));
            pairs.add(new BasicNameValuePair("password", DrarerelUtils.getPassword()));
            DrarerelNetworkUtility.postQuery("/rescuer/simulateAnAlert", pairs, false, null, false);
            // Any value from postQuery counts as success; only an exception causes a retry.
            return true;
        } catch (Exception e) {
            DrarerelNetworkUtility.sleepQuietly();
        }
        return false;
    }

}
