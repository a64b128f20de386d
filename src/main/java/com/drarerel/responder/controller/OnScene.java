/*
 * Sends the user's on-scene flag to the server in the background, one request at a time. A call
 * made while busy is dropped along with its values. The button configuration decides which
 * endpoint the flag is posted to. A failure retries the same flag and configuration after a pause,
 * with no limit. Only a success notifies MoreInAlertTab and clears the busy flag.
 */
package com.drarerel.responder.controller;

import android.os.AsyncTask;

import com.drarerel.responder.MoreInAlertTab;
import com.drarerel.responder.controller.utility.DrarerelNetworkUtility;
import com.drarerel.responder.controller.utility.DrarerelUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OnScene extends AsyncTask<String, Void, Boolean> {

    private final boolean onScene;
    /**
     * Kept on the instance so that a retry posts to the same endpoint as the first attempt.
     */
    private final int buttonConfiguration;
    private OnScene(boolean onScene, int buttonConfiguration) {
        this.onScene = onScene;
        this.buttonConfiguration = buttonConfiguration;
    }

    //Only allow one of these to run at a time
    private static boolean progressing;
    public static void onSceneIfPossible(boolean onScene, int buttonConfiguration){
        // Unlike the tasks that queue values, a changed flag sent during a running request is
        // lost.
        if (!progressing){
            progressing = true;
            new OnScene(onScene, buttonConfiguration).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    protected Boolean doInBackground(String... arg0) {
        return sendOnSceneStatus();
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if(success){
            MoreInAlertTab.onSceneChanged();
            progressing = false;
        } else {
            //Just try forever
            new OnScene(onScene, buttonConfiguration).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private Boolean sendOnSceneStatus() {

        try{
            List<NameValuePair> params = new ArrayList<>(3);
            params.add(new BasicNameValuePair("onScene", String.valueOf(onScene)));
            params.add(new BasicNameValuePair("email", DrarerelUtils.getUsername()));
            params.add(new BasicNameValuePair("password", DrarerelUtils.getPassword()));
            // A value of 1 selects the third-sector endpoint, and any other value, such as 0 or 2,
            // uses the plain onSceneStatus endpoint. The parameters are the same for both.
            if (buttonConfiguration == 1){
                DrarerelNetworkUtility.postQuery("/rescuer/onSceneStatusForThirdSector", params, false, null, false);
            }else{
                DrarerelNetworkUtility.postQuery("/rescuer/onSceneStatus", params, false, null, false);
            }
            return true;
        }catch (Exception e){
            // Pausing before returning false spaces out the retries.
            DrarerelNetworkUtility.sleepQuietly();
        }
        return false;
    }
}
