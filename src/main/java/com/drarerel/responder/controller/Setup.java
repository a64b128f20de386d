/*
 * Uploads the image at imageLocation together with the role details and the stored credentials
 * from DrarerelUtils, then passes the LoginMessage reply to SetupPage.setupPerformed.
 * setupIfPossible starts one task when the class flag is clear. Failed attempts are replaced by
 * new tasks with the same field values until a reply comes back, and only then is the flag
 * cleared.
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

public class Setup extends AsyncTask<String, Void, LoginMessage> {
	/**
	 * Shared by all instances and set for the whole run of retries; it is separate from
	 * SetupWithNoCertificate's flag, so both setups can run at once.
	 */
	private static AtomicBoolean progressing = new AtomicBoolean(false);
	final private String mobileNumber;
	final private String country;
	final private String imageLocation;
	final private String expiryDate;
	final private String registrationAuthority;
	final private String registrationNumber;
	final private int organisationsID;
	
	private Setup(String mobileNumber, String country, String imageLocation,
			String expiryDate, String registrationAuthority, String registrationNumber, int organisationsID){
		this.mobileNumber = mobileNumber;
		this.country = country;
		this.imageLocation = imageLocation;
		this.expiryDate = expiryDate;
		this.registrationAuthority = registrationAuthority;
		this.registrationNumber = registrationNumber;
		this.organisationsID = organisationsID;
	}
	
	public static void setupIfPossible(String mobileNumber, String country, String imageLocation,
			String expiryDate, String registrationAuthority, String registrationNumber, int organisationsID){
		if(!progressing.get()){
			progressing.set(true);
			Setup setup = new Setup(mobileNumber, country, imageLocation, expiryDate,
					registrationAuthority, registrationNumber, organisationsID);
			setup.executeOnExecutor(THREAD_POOL_EXECUTOR);
		}
	}

	@Override
	protected LoginMessage doInBackground(String... params) {
		try{
			// Eight pairs fill the starting capacity exactly; more would just grow the list.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(8);
			nameValuePairs.add(new BasicNameValuePair("mobileNumber", mobileNumber));
			nameValuePairs.add(new BasicNameValuePair("country", country));
			nameValuePairs.add(new BasicNameValuePair("expiryDate", expiryDate));
			nameValuePairs.add(new BasicNameValuePair("registrationAuthority", registrationAuthority));
			nameValuePairs.add(new BasicNameValuePair("registrationNumber", registrationNumber));
			nameValuePairs.add(new BasicNameValuePair("organisationsID", String.valueOf(organisationsID)));
			// Credentials are read from DrarerelUtils on every attempt, so a retry sends whatever
			// they hold at that moment rather than the values at the first call.
			nameValuePairs.add(new BasicNameValuePair("email", DrarerelUtils.getUsername()));
			nameValuePairs.add(new BasicNameValuePair("password", DrarerelUtils.getPassword()));
			LoginMessage message = new LoginMessage();
			// The LoginMessage passed in and the true flag differ from Register, which passes null
			// and false and gets a String back; the result here must cast to LoginMessage or the
			// catch below takes over.
			LoginMessage result = (LoginMessage) DrarerelNetworkUtility.uploadImageToServer(nameValuePairs, imageLocation, "/rescuer/changeRoleFromSetup", true, message);
			return result;
		}
		catch(Exception e){
			// Pausing here spaces out the retries that onPostExecute starts after each null
			// result.
			DrarerelNetworkUtility.sleepQuietly();
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(LoginMessage result) {
		// There is no retry limit: each null result queues another attempt on the thread pool.
		if(result == null){
			Setup setup = new Setup(mobileNumber, country, imageLocation, expiryDate,
					registrationAuthority, registrationNumber, organisationsID);
			setup.executeOnExecutor(THREAD_POOL_EXECUTOR);
		}
		else {
			SetupPage.setupPerformed(result);
			progressing.set(false);
		}
    }
}
