/*
 * Registers an account by email without a certificate image. The name, contact, organisation and
 * credential fields are posted to the server in the background, and the LoginMessage reply goes to
 * SetupPage.setupPerformed. registerIfPossible starts a task only while its class-wide flag is
 * clear. Each null result leads onPostExecute to rebuild the task from the same fields and run it
 * again, so the flag is cleared only after a reply is received.
 */
package com.drarerel.responder.controller;

import android.content.Context;
import android.os.AsyncTask;

import com.drarerel.responder.SetupPage;
import com.drarerel.responder.controller.utility.DrarerelNetworkUtility;
import com.drarerel.responder.model.LoginMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RegisterWithNoCertificate extends AsyncTask<String, Void, LoginMessage> {
	private static AtomicBoolean progressing = new AtomicBoolean(false);
	final private Context context;
	final private String firstName;
	final private String lastName;
	final private String email;
	final private String password;
	final private String mobileNumber;
	final private String country;
	final private int organisationsID;
	
	private RegisterWithNoCertificate(Context context, String firstName, String lastName, String email,
			String password, String mobileNumber, String country, int organisationsID){
		this.context = context;
		this.firstName = firstName;
		this.lastName = lastName;
		this.email = email;
		this.password = password;
		this.mobileNumber = mobileNumber;
		this.country = country;
		this.organisationsID = organisationsID;
	}
	
	public static void registerIfPossible(Context context, String firstName, String lastName, String email,
			String password, String mobileNumber, String country, int organisationsID){
		if(!progressing.get()){
			progressing.set(true);
			RegisterWithNoCertificate setup = new RegisterWithNoCertificate(context, firstName, lastName, email, password,
					mobileNumber, country, organisationsID);
			setup.executeOnExecutor(THREAD_POOL_EXECUTOR);
		}
	}

	@Override
	protected LoginMessage doInBackground(String... params) {
		try{
			// Seven pairs are added, within the starting capacity of 8.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(8);
			nameValuePairs.add(new BasicNameValuePair("firstName", firstName));
			nameValuePairs.add(new BasicNameValuePair("lastName", lastName));
			nameValuePairs.add(new BasicNameValuePair("mobileNumber", mobileNumber));
			nameValuePairs.add(new BasicNameValuePair("country", country));
			nameValuePairs.add(new BasicNameValuePair("organisationsID", String.valueOf(organisationsID)));
			nameValuePairs.add(new BasicNameValuePair("email", email));
			nameValuePairs.add(new BasicNameValuePair("password", password));
			// A new LoginMessage is passed in on each attempt and the returned object is cast back
			// to LoginMessage; a different type would throw and fall into the catch below.
			LoginMessage result = (LoginMessage) DrarerelNetworkUtility.postQuery("/rescuer/registerWithEmailAndNoCertificate", nameValuePairs, true, new LoginMessage(), false);
			return result;
		}
		catch(Exception e){
			DrarerelNetworkUtility.sleepQuietly();
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(LoginMessage result) {
		// Retries reuse the values captured at the first call, unlike SetupWithNoCertificate,
		// which rereads the credentials each time.
		if(result == null){
			RegisterWithNoCertificate setup = new RegisterWithNoCertificate(context, firstName, lastName, email, password,
					mobileNumber, country, organisationsID);
			setup.executeOnExecutor(THREAD_POOL_EXECUTOR);
		}
		else {
			SetupPage.setupPerformed(result);
			// Cleared after setupPerformed, so a new registration can start only once the reply
			// has been handed on.
			progressing.set(false);
		}
    }
}
