/*
 * Posts a location information request for the logged-in user to the server, sending only the
 * stored email and password. A call made while one request is running is dropped, not queued. A
 * failure restarts the request after a pause, and this repeats until it succeeds. Only then is
 * MainPage.locationLinkSent called and the busy flag cleared, so a new call can start another
 * request.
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

public class LocationRequest extends AsyncTask<String, Void, Boolean> {

    //Only allow one of these to run at a time
    private static boolean progressing;
    public static void getLocationFromDrareRelIfPossible(){
        // Nothing is remembered for a call that arrives while busy, so repeated taps give just one
        // request.
        if (!progressing){
            progressing = true;
            new LocationRequest().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    protected Boolean doInBackground(String... arg0) {
        return locationInformationRequest();
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if(success){
            MainPage.locationLinkSent();
            progressing = false;
        } else {
            //Just try forever
            new LocationRequest().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private Boolean locationInformationRequest() {

        try{
            List<NameValuePair> params = new ArrayList<>(2);
            params.add(new BasicNameValuePair("email", DrarerelUtils.getUsername()));
            params.add(new BasicNameValuePair("password", DrarerelUtils.getPassword()));
            DrarerelNetworkUtility.postQuery("/rescuer/locationInformationRequest", params, false, null, false);
            return true;
        }catch (Exception e){
            // Sleeping before returning false keeps the endless retry loop from running flat out.
            DrarerelNetworkUtility.sleepQuietly();
        }
        return false;
    }
}
