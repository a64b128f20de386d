/*
 * Fetches the latest terms text for the signed-in user and delivers it to MainPage through
 * codeOfConductObtained. isBusy allows one chain of requests at a time. A failed request sleeps
 * and returns null, which starts another task, and isBusy clears only on success.
 */
package com.drarerel.responder.controller;

import android.os.AsyncTask;

import com.drarerel.responder.MainPage;
import com.drarerel.responder.controller.utility.DrarerelNetworkUtility;
import com.drarerel.responder.controller.utility.DrarerelUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetLatestTerms extends AsyncTask<String, Void, String> {

    private static boolean isBusy = false;

    public static void getLatestTermsIfPossible() {
        if (!isBusy) {
            isBusy = true;
            (new GetLatestTerms()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private GetLatestTerms() {
        super();
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            List<NameValuePair> requestParams = new ArrayList<NameValuePair>(2);

            requestParams.add(new BasicNameValuePair("email", DrarerelUtils.getUsername()));
            requestParams.add(new BasicNameValuePair("password", DrarerelUtils.getPassword()));

            String termMessage = (String) DrarerelNetworkUtility.postQuery("/common/getTheLatestTerms", requestParams, false, null, false);
            // Drops the first and last characters of the raw reply. A two-character reply yields
            // an empty string, while a shorter one makes substring throw, so it is caught and
            // retried.
            termMessage = termMessage.substring(1, termMessage.length() - 1);

            return termMessage;
        } catch (Exception e) {
            DrarerelNetworkUtility.sleepQuietly();
        }

        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        // An empty reply is delivered as empty terms, as for the code of conduct.
        if (result != null) {
            MainPage.codeOfConductObtained(result, true);
            isBusy = false;
        } else {
            (new GetLatestTerms()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

}
