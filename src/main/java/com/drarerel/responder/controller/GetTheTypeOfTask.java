/*
 * Asks the server for the current task type and passes any non-empty answer to AlertReceivedPage.
 * Every double-quote character is stripped from the raw reply. For example, a reply made of two
 * quote marks becomes empty and is dropped without a retry.
 */
package com.drarerel.responder.controller;

import android.os.AsyncTask;

import com.drarerel.responder.AlertReceivedPage;
import com.drarerel.responder.controller.utility.DrarerelNetworkUtility;
import com.drarerel.responder.controller.utility.DrarerelUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetTheTypeOfTask extends AsyncTask<String, Void, String> {

    private static boolean actionInProgress = false;

    public static void getTheTaskTypeIfPossible() {
        if (!actionInProgress) {
            actionInProgress = true;
            (new GetTheTypeOfTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            List<NameValuePair> requestParams = new ArrayList<NameValuePair>(2);
            requestParams.add(new BasicNameValuePair("email", DrarerelUtils.getUsername()));
            requestParams.add(new BasicNameValuePair("password", DrarerelUtils.getPassword()));

            final String taskType = ((String) DrarerelNetworkUtility.postQuery("/rescuer/getTheTypeOfTask", requestParams, false, null, false)).replace("\"", "");
            return taskType;
        } catch (Exception e) {

        }

        // Reached only when the request throws, since the try returns on success. The pause spaces
        // out the retry started in onPostExecute.
        DrarerelNetworkUtility.sleepQuietly();
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        // Cleared on every completion, failures included, before any retry is launched.
        actionInProgress = false;

        if (result != null) {
            if (result.length() > 0) {
                AlertReceivedPage.gotTheTaskType(result);
            }
        } else {
            (new GetTheTypeOfTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

}
