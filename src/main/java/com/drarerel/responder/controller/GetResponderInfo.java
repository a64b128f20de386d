/*
 * Loads the responder's identity string from the server and pushes it to both the normal and the
 * in-alert ID tabs. A static flag lets only one request chain run at a time. A null or empty reply
 * is retried with a fresh task until text arrives.
 */
package com.drarerel.responder.controller;

import android.os.AsyncTask;

import com.drarerel.responder.IDFragmentTab;
import com.drarerel.responder.IDInAlertFragmentTab;
import com.drarerel.responder.controller.utility.DrarerelNetworkUtility;
import com.drarerel.responder.controller.utility.DrarerelUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.fest.util.Strings;

public class GetResponderInfo extends AsyncTask<String, Void, String> {

    /**
     * Cleared only in onPostExecute after a non-empty reply, so callers in between are ignored.
     */
    private static boolean progressing = false;

    public GetResponderInfo(){
    }

    public static void GetResponderInfoNow() {
        if(!progressing) {
            progressing = true;
            new GetResponderInfo().executeOnExecutor(THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    protected String doInBackground(String... params) {
        return getResponderInfo();
    }

    @Override
    protected void onPostExecute(String responderInfo) {
        // Both null and the empty string count as failure here, since getResponderInfo returns
        // null on any exception.
        if (!Strings.isNullOrEmpty(responderInfo)) {
            progressing = false;
            // Strips every double quote from the reply, so a body of R-12 wrapped in quotes
            // reaches both tabs as R-12.
            responderInfo = responderInfo.replace("\"", "");
            IDFragmentTab.responderInfoObtained(responderInfo);
            IDInAlertFragmentTab.responderInfoObtained(responderInfo);
        } else {
            new GetResponderInfo().executeOnExecutor(THREAD_POOL_EXECUTOR);
        }
    }

    private String getResponderInfo(){
        try {
            List<NameValuePair> list = new ArrayList<NameValuePair>(2);
            list.add(new BasicNameValuePair("email", DrarerelUtils.getUsername()));
            list.add(new BasicNameValuePair("password", DrarerelUtils.getPassword()));
            // The reply is cast to String; a non-string result throws, is caught and becomes null.
            return (String) DrarerelNetworkUtility.postQuery("/common/getIdentity", list, false, null, false);
        } catch (final Exception e) {
            return null;
        }
    }
}
