/*
 * Sends the user's languages string to the server in the background and keeps at most one request
 * in flight. setLanguagesIfPossible either starts a task or stores the newest value for later.
 * When a request succeeds, the stored value is sent next if there is one; otherwise IDFragmentTab
 * is notified and the busy flag is cleared. A failure re-sends the same string, after a pause,
 * until it gets through.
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

public class Languages extends AsyncTask<String, Void, Boolean> {

    private final String languages;

    private Languages(String languages) {
        this.languages = languages;
    }

    //Only allow one of these to run at a time
    private static boolean progressing;
    /**
     * Null marks an empty slot, so a null string passed while busy leaves nothing queued. A later
     * call replaces any earlier queued string.
     */
    private static String pendingLanguages;
    public static void setLanguagesIfPossible(String languages){
        // While one request is in flight, the latest later value is kept and sent once that
        // request succeeds.
        if (!progressing){
            progressing = true;
            new Languages(languages).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            pendingLanguages = languages;
        }
    }

    @Override
    protected Boolean doInBackground(String... arg0) {
        return setLanguages();
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if(success){
            if (pendingLanguages != null) {
                String next = pendingLanguages;
                pendingLanguages = null;
                new Languages(next).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                // Reached only after a success with nothing queued, so the tab hears once per
                // chain of requests, not once per request.
                IDFragmentTab.languagesSet();
                progressing = false;
            }
        } else {
            //Just try forever
            new Languages(languages).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private Boolean setLanguages() {

        try{
            List<NameValuePair> params = new ArrayList<>(3);
            params.add(new BasicNameValuePair("languages", languages));
            params.add(new BasicNameValuePair("email", DrarerelUtils.getUsername()));
            params.add(new BasicNameValuePair("password", DrarerelUtils.getPassword()));
            DrarerelNetworkUtility.postQuery("/rescuer/setLanguages", params, false, null, false);
            return true;
        }catch (Exception e){
            // The pause here sets the pace of the retry loop in onPostExecute.
            DrarerelNetworkUtility.sleepQuietly();
        }
        return false;
    }
}
