/*
 * Fetches the extended setup info from the server in the background. Once it arrives, the info is
 * stored in the shared ResponderState and SetupPage is opened. getSetupInfoIfPossible is the entry
 * point: a static flag makes later calls do nothing while a fetch and its retries are running, and
 * onPostExecute keeps launching new tasks until a non-null result comes back.
 */
package com.drarerel.responder.controller;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.drarerel.responder.EntryPage;
import com.drarerel.responder.ResponderState;
import com.drarerel.responder.SetupPage;
import com.drarerel.responder.controller.utility.DrarerelNetworkUtility;
import com.drarerel.responder.model.ExtendedSetupInfo;

public class GetSetupInfo extends AsyncTask<String, Void, ExtendedSetupInfo> {

	private static boolean loginInprogress = false;
	/**
	 * Static, so each retry task built in onPostExecute reuses the context and state from the
	 * first caller; the constructor overwrites both.
	 */
	private static Context context = null;
	private static ResponderState responderState = null;
	
	private GetSetupInfo(Context context, ResponderState responderState){
		GetSetupInfo.context = context;
		GetSetupInfo.responderState = responderState;
	}
	
	public static void getSetupInfoIfPossible(Context context, ResponderState responderState){
		if(!loginInprogress && context != null && responderState != null){
			loginInprogress = true;
			GetSetupInfo login = new GetSetupInfo(context, responderState);
			login.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
	
	@Override
	protected ExtendedSetupInfo doInBackground(String... params) {
		try{
			//establish connection
			return (ExtendedSetupInfo) DrarerelNetworkUtility.getQuery("/common/getExtendedSetupInfo", true, new ExtendedSetupInfo());
		}
		catch(Exception e){
			// On a failure, pause before returning null so the retry started in onPostExecute does
			// not fire at once.
			DrarerelNetworkUtility.sleepQuietly();
		}
		return null;
	}
	@Override
	protected void onPostExecute(ExtendedSetupInfo info) {
		if(info != null){
			EntryPage.hideProgressBar();
			responderState.setSetupInfo(info);
			Intent loginIntent = new Intent(context, SetupPage.class);
			loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	        context.startActivity(loginIntent);
			// Cleared only on success; while retries run the flag stays set, so
			// getSetupInfoIfPossible ignores new requests.
			loginInprogress = false;
		}
		else{
			// keep retrying until the setup info is received
			GetSetupInfo login = new GetSetupInfo(context, responderState);
			login.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
    }
}
