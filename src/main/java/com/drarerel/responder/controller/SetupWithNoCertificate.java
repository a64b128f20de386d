/*
 * Posts the mobile number, country, organisation ID and the stored credentials to the server in
 * the background, then passes the LoginMessage reply to SetupPage.setupPerformed. setupIfPossible
 * starts a task only when the class flag is clear. onPostExecute reruns the request with the same
 * values after every null result and clears the flag only when a reply arrives.
 */
package com.drarerel.responder.controller;

import android.os.AsyncTask;

import com.drarerel.responder.SetupPage;
import com.drarerel.responder.controller.utility.DrarerelNetworkUtility;
import com.drarerel.responder.controller.utility.DrarerelUtils;
import com.drarerel.responder.model.LoginMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SetupWithNoCertificate extends AsyncTask<String, Void, LoginMessage> {
	/**
	 * Set from the first call until a reply arrives; while it is set, setupIfPossible does
	 * nothing.
	 */
	private static AtomicBoolean progressing = new AtomicBoolean(false);
	final private String mobileNumber;
	final private String country;
	final private int organisationsID;
	
	private SetupWithNoCertificate(String mobileNumber, String country, int organisationsID){
		this.mobileNumber = mobileNumber;
		this.country = country;
		this.organisationsID = organisationsID;
	}
	
	public static void setupIfPossible(String mobileNumber, String country, int organisationsID){
		if(!progressing.get()){
			progressing.set(true);
			SetupWithNoCertificate setup = new SetupWithNoCertificate(mobileNumber, country, organisationsID);
			setup.executeOnExecutor(THREAD_POOL_EXECUTOR);
		}
	}

	@Override
	protected LoginMessage doInBackground(String... params) {
		try{
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(8);
			nameValuePairs.add(new BasicNameValuePair("mobileNumber", mobileNumber));
			nameValuePairs.add(new BasicNameValuePair("country", country));
			nameValuePairs.add(new BasicNameValuePair("organisationsID", String.valueOf(organisationsID)));
			// As in Setup, credentials come from DrarerelUtils at each attempt rather than from
			// fields.
			nameValuePairs.add(new BasicNameValuePair("email", DrarerelUtils.getUsername()));
			nameValuePairs.add(new BasicNameValuePair("password", DrarerelUtils.getPassword()));
			LoginMessage result = (LoginMessage) DrarerelNetworkUtility.postQuery("/rescuer/finishSetupWithNoCertificate", nameValuePairs, true, new LoginMessage(), false);
			return result;
		}
		catch(Exception e){
			// A failure pauses before null is returned, which spaces out the retries that
			// onPostExecute starts.
			DrarerelNetworkUtility.sleepQuietly();
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(LoginMessage result) {
		if(result == null){
			SetupWithNoCertificate setup = new SetupWithNoCertificate(mobileNumber, country, organisationsID);
			setup.executeOnExecutor(THREAD_POOL_EXECUTOR);
		}
		else {
			// The reply is handed on before the flag is cleared, and both steps run on the main
			// thread.
			SetupPage.setupPerformed(result);
			progressing.set(false);
		}
    }
}
