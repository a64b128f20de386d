/*
 * Pushes the user's maximum distance setting to the server, allowing one request at a time. The
 * value is held in a single static field, not per task. Calls made while busy just overwrite that
 * field, and every request and retry reads whatever the field holds when its parameters are built.
 */
package com.drarerel.responder.controller;

import android.os.AsyncTask;

import com.drarerel.responder.controller.utility.DrarerelNetworkUtility;
import com.drarerel.responder.controller.utility.DrarerelUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MaxDistance extends AsyncTask<String, Void, Boolean> {

    /**
     * Shared by all instances and starts at 10000 until a caller sets it. The constructor writes
     * to it as well, so creating a task changes the stored value.
     */
    private static AtomicInteger maxDistance = new AtomicInteger(10000);
    private MaxDistance(int maxDist) {
        maxDistance.set(maxDist);
    }

    //Only allow one of these to run at a time
    private static boolean progressing;

    public static void setMaxDistancceIfPossible(int maxDist){
        if (!progressing){
            progressing = true;
            new MaxDistance(maxDist).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else{
            //Just take the last hit!
            maxDistance.set(maxDist);
        }
    }

    @Override
    protected Boolean doInBackground(String... arg0) {
        return setMaxDistance();
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // A success only clears the flag and notifies no page. A failure re-runs the task with the
        // current field value.
        if(success){
            progressing = false;
        } else {
            //Just try forever
            new MaxDistance(maxDistance.get()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private Boolean setMaxDistance() {

        try{
            List<NameValuePair> params = new ArrayList<>(3);
            // The field value is read at send time, so a retry carries the newest value given.
            params.add(new BasicNameValuePair("maxDistancce", String.valueOf(maxDistance.get())));
            params.add(new BasicNameValuePair("email", DrarerelUtils.getUsername()));
            params.add(new BasicNameValuePair("password", DrarerelUtils.getPassword()));
            DrarerelNetworkUtility.postQuery("/rescuer/setMaxDistance", params, false, null, false);
            return true;
        }catch (Exception e){
            DrarerelNetworkUtility.sleepQuietly();
        }
        return false;
    }
}
