/*
 * Reports a defibrillator at given coordinates, with a reason and the user's credentials, and
 * passes the server's boolean answer to the world tab. The result has three states. TRUE or FALSE
 * from the server ends the run and clears the static flag, while null, produced by an exception or
 * a null reply, makes the same report be sent again. reportIfPossible returns whether a report was
 * started, so the caller can tell when one is already pending.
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

public class ReportDefib extends AsyncTask<String, Void, Boolean> {
    private static boolean progressing;
    private double latitude;
    private double longitude;
    private String reason;

    private ReportDefib(double latitude, double longitude, String reason) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.reason = reason;
    }

    /**
     * Returns false and does nothing while an earlier report, including its retries, is still
     * pending.
     */
    public static boolean reportIfPossible(double latitude, double longitude, String reason) {
        if (!progressing) {
            progressing = true;
            new ReportDefib(latitude, longitude, reason).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return true;
        }
        return false;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        return report();
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (success != null) {
            progressing = false;
            // The server's answer, true or false, reaches the tab. Only a failed request is
            // retried.
            WorldFragmentTab.defibReported(success);
        } else {
            // The retry reuses the same coordinates and reason, so the report is resent unchanged
            // until the server answers.
            new ReportDefib(latitude, longitude, reason).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private Boolean report() {
        try {
            List<NameValuePair> pairs = new ArrayList<NameValuePair>(5);
            pairs.add(new BasicNameValuePair("latitude", String.valueOf(latitude)));
            pairs.add(new BasicNameValuePair("longitude", String.valueOf(longitude)));
            pairs.add(new BasicNameValuePair("email", DrarerelUtils.getUsername()));
            pairs.add(new BasicNameValuePair("password", DrarerelUtils.getPassword()));
            // String.valueOf turns a null reason into the text "null" instead of failing.
            pairs.add(new BasicNameValuePair("reason", String.valueOf(reason)));
            // The cast expects a Boolean for this call; a reply of another type throws
            // ClassCastException and lands in the catch, and a null reply goes straight to
            // onPostExecute as a failure.
            return (Boolean) DrarerelNetworkUtility.postQuery("/common/reportDefib", pairs, true, Boolean.valueOf(false), false);
        } catch (Exception e) {
            DrarerelNetworkUtility.sleepQuietly();
        }
        // Null is the failure signal that onPostExecute retries on; it is distinct from FALSE,
        // which is a server answer and is delivered.
        return null;
    }
}
