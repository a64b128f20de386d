/*
 * Fetches the list of Azure tenant entries from the server with an empty parameter list and hands
 * it to EntryPage.azureInfoObtained. An atomic flag keeps repeated getInfos calls from starting
 * parallel fetches while one chain is retrying.
 */
package com.drarerel.responder.controller;

import android.os.AsyncTask;

import com.drarerel.responder.EntryPage;
import com.drarerel.responder.controller.utility.DrarerelNetworkUtility;
import com.drarerel.responder.model.AzureInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.NameValuePair;

public class GetAzureInfos extends AsyncTask<String, Void, List<AzureInfo>>{
	private static AtomicBoolean inProgress = new AtomicBoolean(false);
	
	public static void getInfos() {
		// The flag is checked and then set in separate steps, and only after the task is queued.
		if(!inProgress.get()){
			new GetAzureInfos().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			inProgress.set(true);
		}
	}
	
	@Override
	protected List<AzureInfo> doInBackground(String... params) {
		try {
			// The arguments new AzureInfo() and true are passed to postQuery, whose result is cast
			// unchecked to a list.
			return (List<AzureInfo>) DrarerelNetworkUtility.postQuery("/common/getAzureTenants", new ArrayList<NameValuePair>(0), true, new AzureInfo(), true);
		} catch (Exception e) {
			DrarerelNetworkUtility.sleepQuietly();
			return null;
		}
	}
	
	@Override
	protected void onPostExecute(List<AzureInfo> result) {
		if(result != null){
			// Cleared before the callback, so EntryPage may start another fetch from within
			// azureInfoObtained.
			inProgress.set(false);
			EntryPage.azureInfoObtained(result);
		}else{
			new GetAzureInfos().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

}
