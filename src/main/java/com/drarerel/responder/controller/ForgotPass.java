/*
 * Asks the server to send a password for an email address and passes its non-null reply to
 * EntryPage.sentPassword. A static flag blocks new requests while a chain of attempts is running.
 */
package com.drarerel.responder.controller;

import android.os.AsyncTask;

import com.drarerel.responder.EntryPage;
import com.drarerel.responder.controller.utility.DrarerelNetworkUtility;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ForgotPass extends AsyncTask<String, Void, String>{
	
	private final String email;
	/**
	 * Cleared only after a non-null reply, so it stays set through every retry.
	 */
	private static boolean progressing;
	
	public static void sendPasswordIfPossible(String email) {
		if(!progressing){
			progressing = true;
			new ForgotPass(email).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
	
	public ForgotPass(String email) {
		this.email = email;
	}
	
	@Override
	protected String doInBackground(String... params) {
		return sendMePassword();
	}
	
	@Override
	protected void onPostExecute(String result) {
		// A null reply from postQuery is treated as a failure, the same as an exception, and
		// starts another attempt with the same email.
		if(result != null){
			EntryPage.sentPassword(result);
			progressing = false;
		}else{
			new ForgotPass(email).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	private String sendMePassword() {
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			nameValuePairs.add(new BasicNameValuePair("email",email));
			// The reply is cast to String; a reply of another type throws, is caught and counts as
			// a failure.
			return (String) DrarerelNetworkUtility.postQuery("/common/forgotPassword", nameValuePairs, false, null, false);
		} catch (Exception e) {
			DrarerelNetworkUtility.sleepQuietly();
			return null;
		}
	}
}
