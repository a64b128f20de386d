/*
 * Downloads the responder's code of conduct with the stored credentials and hands the text to
 * MainPage.codeOfConductObtained. A static busy flag allows one chain of attempts at a time, and
 * failures are retried until a reply arrives.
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

public class GetCodeOfConduct extends AsyncTask<String, Void, String>{
	/**
	 * Stays true until a reply is delivered, so calls made during retries do nothing.
	 */
	private static boolean isBusy;
	
	public static void getCodeOfConductIfPossible() {
		if(!isBusy){
			isBusy = true;
			new GetCodeOfConduct().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("email",DrarerelUtils.getUsername()));
			nameValuePairs.add(new BasicNameValuePair("password",DrarerelUtils.getPassword()));
			// If postQuery returns null, the substring call throws and the attempt counts as a
			// failure.
			String aux =  (String) DrarerelNetworkUtility.postQuery("/rescuer/getCodeOfConductForResponder", nameValuePairs, false, null, false);
			// strip the surrounding quotes of the response
			return aux.substring(1, aux.length()-1);
		} catch (Exception e) {
			DrarerelNetworkUtility.sleepQuietly();
			return null;
		}
	}
	
	@Override
	protected void onPostExecute(String result) {
		// A bare "\"\"" reply yields an empty string, which is delivered as an empty code of conduct.
		if(result != null){
			MainPage.codeOfConductObtained(result, false);
			isBusy = false;
		}else{
			new GetCodeOfConduct().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
	/**
	 * Private, so getCodeOfConductIfPossible is the only way to start a task.
	 */
	private GetCodeOfConduct() {
		super();
	}
}
