/*
 * Sends a full registration, including the image at imageLocation, to the server in the background
 * and hands the server's String reply to SetupPage.setupPerformed. registerIfPossible starts a
 * task only when no registration is already running. A failed attempt is replaced by a new task
 * with the same field values, and the shared flag is cleared only once a reply arrives.
 */
package com.drarerel.responder.controller;

import android.content.Context;
import android.os.AsyncTask;

import com.drarerel.responder.SetupPage;
import com.drarerel.responder.controller.utility.DrarerelNetworkUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Register extends AsyncTask<String, Void, String> {
	/**
	 * One flag for the whole class rather than per instance; it is set at the first call and stays
	 * set across every retry. It does not block the other setup and register task classes, which
	 * each hold their own flag.
	 */
	private static AtomicBoolean progressing = new AtomicBoolean(false);
	final private Context context;
	final private String firstName;
	final private String lastName;
	final private String email;
	final private String password;
	final private String mobileNumber;
	final private String country;
	final private String imageLocation;
	final private String expiryDate;
	final private String registrationAuthority;
	final private String registrationNumber;
	final private int organisationsID;
	
	private Register(Context context, String firstName, String lastName, String email,
			String password, String mobileNumber, String country, String imageLocation,
			String expiryDate, String registrationAuthority, String registrationNumber, int organisationsID){
		this.context = context;
		this.firstName = firstName;
		this.lastName = lastName;
		this.email = email;
		this.password = password;
		this.mobileNumber = mobileNumber;
		this.country = country;
		this.imageLocation = imageLocation;
		this.expiryDate = expiryDate;
		this.registrationAuthority = registrationAuthority;
		this.registrationNumber = registrationNumber;
		this.organisationsID = organisationsID;
	}
	
	public static void registerIfPossible(Context context, String firstName, String lastName, String email,
			String password, String mobileNumber, String country, String imageLocation,
			String expiryDate, String registrationAuthority, String registrationNumber, int organisationsID){
		if(!progressing.get()){
			progressing.set(true);
			Register setup = new Register(context, firstName, lastName, email, password,
					mobileNumber, country, imageLocation, expiryDate,
					registrationAuthority, registrationNumber, organisationsID);
			setup.executeOnExecutor(THREAD_POOL_EXECUTOR);
		}
	}

	@Override
	protected String doInBackground(String... params) {
		try{
			// The capacity of 8 is only a starting size; the list grows to hold the ten pairs
			// added below.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(8);
			nameValuePairs.add(new BasicNameValuePair("firstName", firstName));
			nameValuePairs.add(new BasicNameValuePair("lastName", lastName));
			nameValuePairs.add(new BasicNameValuePair("email", email));
			nameValuePairs.add(new BasicNameValuePair("password", password));
			nameValuePairs.add(new BasicNameValuePair("mobileNumber", mobileNumber));
			nameValuePairs.add(new BasicNameValuePair("country", country));
			nameValuePairs.add(new BasicNameValuePair("expiryDate", expiryDate));
			nameValuePairs.add(new BasicNameValuePair("registrationAuthority", registrationAuthority));
			nameValuePairs.add(new BasicNameValuePair("registrationNumber", registrationNumber));
			// The int is sent as its decimal text, so an organisationsID of 42 goes out as "42".
			nameValuePairs.add(new BasicNameValuePair("organisationsID", String.valueOf(organisationsID)));
			// Unlike Setup, this passes no result object and a false flag, and the reply is cast
			// to String.
			String result = (String) DrarerelNetworkUtility.uploadImageToServer(nameValuePairs, imageLocation, "/rescuer/registerWithEmail", false, null);
			return result;
		}
		catch(Exception e){
			// Any exception, including a failed cast, ends here; the pause runs on the background
			// thread before null is returned and a retry starts.
			DrarerelNetworkUtility.sleepQuietly();
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(String result) {
		// A null result, whether from an exception or from a null reply, starts another attempt
		// with the same data; there is no retry limit.
		if(result == null){
			Register setup = new Register(context, firstName, lastName, email, password,
					mobileNumber, country, imageLocation, expiryDate,
					registrationAuthority, registrationNumber, organisationsID);
			setup.executeOnExecutor(THREAD_POOL_EXECUTOR);
		}
		else {
			SetupPage.setupPerformed(result);
			progressing.set(false);
		}
    }
}
