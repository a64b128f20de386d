/*
 * Holds one responder's email, location, push token, last update time and several flags, read and
 * written through plain accessors. The email starts as "", the location as a new GeoPoint, and the
 * rest as null or false. toString joins every field with " | ".
 */
package com.drarerel.responder.model;

import java.sql.Timestamp;

public class Responder {
	public static final int LONG_LIFE_CYCLE = 12*60;
	private String email= "";
	private GeoPoint location= new GeoPoint();
	private String alerterEmail=null;
	private Timestamp lastUpdate=null;
	private boolean call=false;
	private boolean valid=false;
	private String token=null;
	private boolean canRate = false;

	public Responder() {
	}

	/**
	 * The given GeoPoint replaces the default one, so passing null leaves no location.
	 */
	public Responder(String email, String token, GeoPoint geoLocation) {
		this.email = email;
		this.token = token;
		this.location = geoLocation;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public GeoPoint getLocation() {
		return location;
	}

	public void setLocation(GeoPoint location) {
		this.location = location;
	}

	public String getAlerterEmail() {
		return alerterEmail;
	}

	public void setAlerterEmail(String alerterEmail) {
		this.alerterEmail = alerterEmail;
	}
	
	public void setCall(boolean call) {
		this.call = call;
	}

	public boolean getCall() {
		return call;
	}

	public void setValid(boolean valid){
		this.valid=valid;
	}
	
	public boolean getValid(){
		return valid;
	}
	
	/**
	 * Sets the time of the latest update of the responder
	 * @param lastUpdate
	 */
	public void setLastUpdate(Timestamp lastUpdate) {
		this.lastUpdate = lastUpdate;
	}
	/**
	 * Use this to get latest update of the responder
	 * @return the time of the latest update
	 */
	public Timestamp getLastUpdate() {
		return lastUpdate;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public String toString() {
		// Zeroing nanos changes the caller's Timestamp object itself, not a copy.
		if (lastUpdate != null)
			lastUpdate.setNanos(0);
		// Needs a non-null location, since it calls getLatitude and getLongitude directly.
		return email+" | "+location.getLatitude()+" | "+location.getLongitude()+" | "+alerterEmail+" | "+ lastUpdate+" | "+call+" | "+valid+" | "+token+" | "+canRate;
	}

	public boolean isCanRate() {
		return canRate;
	}

	public void setCanRate(boolean canRate) {
		this.canRate = canRate;
	}
	
	
}
