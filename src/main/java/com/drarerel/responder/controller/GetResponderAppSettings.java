/*
 * Loads the responder's extended settings as a MoreInfo and hands them to one of two ID tabs.
 * progressing allows one chain of requests at a time. A failure sleeps and returns null, which
 * starts a new task with the same fromMainPage value, and the flag clears only on success.
 */
package com.drarerel.responder.controller;

import android.os.AsyncTask;

import com.drarerel.responder.IDFragmentTab;
import com.drarerel.responder.IDInAlertFragmentTab;
import com.drarerel.responder.controller.utility.DrarerelNetworkUtility;
import com.drarerel.responder.controller.utility.DrarerelUtils;
import com.drarerel.responder.model.MoreInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetResponderAppSettings extends AsyncTask<String, Void, MoreInfo> {

    /**
     * Chooses the receiver: true delivers to IDFragmentTab, false to IDInAlertFragmentTab. A call
     * made while a chain is running is dropped, so its target is ignored even if it differs.
     */
    private final boolean fromMainPage;

    private static boolean progressing = false;

    public GetResponderAppSettings(final boolean fromMainPage) {
        this.fromMainPage = fromMainPage;
    }

    public static void getResponderAppSettingsIfPossible(final boolean fromMainPage) {
        if (!progressing) {
            progressing = true;
            (new GetResponderAppSettings(fromMainPage)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    protected MoreInfo doInBackground(String... params) {
        return getResponderAppSettings();
    }

    @Override
    protected void onPostExecute(final MoreInfo result) {
        if (result != null) {
            // Cleared before delivery, so a receiver that calls getResponderAppSettingsIfPossible
            // from its callback starts a new request.
            progressing = false;

            if (this.fromMainPage) {
                IDFragmentTab.moreInfoObtained(result);
            } else {
                IDInAlertFragmentTab.moreInfoObtained(result);
            }
        } else {
            (new GetResponderAppSettings(fromMainPage)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private MoreInfo getResponderAppSettings() {
        try {
            List<NameValuePair> requestParams = new ArrayList<NameValuePair>(2);
            requestParams.add(new BasicNameValuePair("email", DrarerelUtils.getUsername()));
            requestParams.add(new BasicNameValuePair("password", DrarerelUtils.getPassword()));

            final MoreInfo alerter = (MoreInfo) DrarerelNetworkUtility.postQuery("/rescuer/getExtendedMoreInfo3Post", requestParams, true, new MoreInfo(), false);
            return alerter;
        } catch (Exception e) {
            DrarerelNetworkUtility.sleepQuietly();
        }

        return null;
    }

}
