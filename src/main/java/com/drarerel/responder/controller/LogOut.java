/*
 * Tells the server the user is logging out, sending the stored email and password to the logOut
 * endpoint on a background thread. Calls made while a request is running are ignored. A failed
 * request is re-executed after a pause, with no limit. MainPage.logOutPerformed runs on the main
 * thread only after a successful post, and only then is the busy flag cleared.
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

public class LogOut extends AsyncTask<String, Void, Boolean> {

    //Only allow one of these to run at a time
    private static boolean progressing;
    public static void logOutIfPossible(){
        if (!progressing){
            progressing = true;
            new LogOut().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    protected Boolean doInBackground(String... arg0) {
        return  logOut();
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if(success){
            // The page is told only after the server call returns without an exception.
            MainPage.logOutPerformed();
            progressing = false;
        } else {
            //Just try forever
            new LogOut().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private Boolean logOut() {

        try{
            List<NameValuePair> params = new ArrayList<>(2);
            params.add(new BasicNameValuePair("email", DrarerelUtils.getUsername()));
            params.add(new BasicNameValuePair("password", DrarerelUtils.getPassword()));
            DrarerelNetworkUtility.postQuery("/rescuer/logOut", params, false, null, false);
            return true;
        }catch (Exception e){
            // Pause so that each failed attempt waits before the next one starts.
            DrarerelNetworkUtility.sleepQuietly();
        }
        return false;
    }
}
