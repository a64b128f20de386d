/*
 * Sends a next-of-kin name, number and relationship to the server in the background, one request
 * at a time. While a request runs, the newest triple from setNextOfKeenIfPossible is stored in a
 * static slot. onPostExecute takes that slot and clears it on every completion. A success notifies
 * IDFragmentTab and then either sends the stored triple or ends the chain. A failure retries,
 * preferring a stored triple over the one that just failed.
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

public class NextOfKin extends AsyncTask<String, Void, Boolean> {

    private final String NOKName;
    private final String NOKNumber;
    private final String NOKRelationship;

    public NextOfKin(String nOKName, String nOKNumber,
                     String nOKRelationship) {
        super();
        NOKName = nOKName;
        NOKNumber = nOKNumber;
        NOKRelationship = nOKRelationship;
    }
    //Only allow one of these to run at a time
    private static boolean progressing;
    /**
     * Holds the name, number and relationship, in that order, matching the constructor's order.
     * Null means nothing is queued, and each new call while busy replaces the earlier triple.
     */
    private static String[] pendingNOK;
    public static void setNextOfKeenIfPossible(String NOKName, String NOKNumber, String NOKRelationship){
        // A call made while one is in flight is kept, and its three values are sent next.
        if (!progressing){
            progressing = true;
            new NextOfKin(NOKName, NOKNumber, NOKRelationship).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            pendingNOK = new String[]{NOKName, NOKNumber, NOKRelationship};
        }
    }

    @Override
    protected Boolean doInBackground(String... arg0) {
        return setNextOfKin();
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // Retries reuse the same three strings unless newer ones are pending. Only success clears
        // progressing and notifies IDFragmentTab.
        String[] next = pendingNOK;
        // The slot is emptied before the branch, so a triple stored after this point waits for the
        // next completion.
        pendingNOK = null;
        if(success){
            // Unlike the other tasks here, the tab is notified after each successful post, even
            // when another triple is about to be sent.
            IDFragmentTab.nextOfKinSet();
            if (next == null) {
                progressing = false;
            } else {
                new NextOfKin(next[0], next[1], next[2]).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            //Just try forever
            if (next == null) {
                // With nothing queued, the failed values are sent again. For example, A fails
                // while B is queued: B is sent next and A is not retried.
                next = new String[]{NOKName, NOKNumber, NOKRelationship};
            }
            new NextOfKin(next[0], next[1], next[2]).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private Boolean setNextOfKin() {

        try{
            // Holds three next-of-kin fields plus the stored email and password, all posted to the
            // setNOK endpoint.
            List<NameValuePair> params = new ArrayList<>(5);
            params.add(new BasicNameValuePair("NOKName", NOKName));
            params.add(new BasicNameValuePair("NOKNumber", NOKNumber));
            params.add(new BasicNameValuePair("NOKRelationship", NOKRelationship));
            params.add(new BasicNameValuePair("email", DrarerelUtils.getUsername()));
            params.add(new BasicNameValuePair("password", DrarerelUtils.getPassword()));
            DrarerelNetworkUtility.postQuery("/rescuer/setNOK", params, false, null, false);
            return true;
        }catch (Exception e){
            DrarerelNetworkUtility.sleepQuietly();
        }
        return false;
    }
}
