/*
 * Models one alert: the sender's email, up to four locations, a fixed-size array of responder
 * emails, a list of responders who rejected it, a token, a call number and a running timestamped
 * message log. Responder and rejection lists are kept as comma-joined strings, and
 * respondersEmailForDB and setRespondersEmailFromDB convert the array to and from that form.
 * getValid combines an explicit flag with a 15-minute age check against the time stamped in the
 * constructor.
 */
package com.drarerel.responder.model;

import java.sql.Timestamp;

import org.joda.time.DateTime;

/**
 * Entity for Alerter.
 */
public class Alerter {
    public static final int SHORT_LIFE_CYCLE = 15;
    /**
     * Sizes respondersEmail in the constructor and caps how many parsed entries
     * setRespondersEmailFromDB keeps.
     */
    public final int MAX_RESCUERS = 3;

    private String email = "";
    private Timestamp registeredTime = null;
    private String[] respondersEmail;
    /**
     * Comma-terminated list kept by addToRejected; empty means nobody has rejected.
     */
    private String rejected = "";
    private boolean valid = true;
    private String token = null;
    private String message = null;
    private String callNumber = null;
    /**
     * Locations start as (0,0) points rather than null, and GeoPoint.isValid reports such points
     * as unset.
     */
    private GeoPoint location = new GeoPoint();
    private GeoPoint location2 = new GeoPoint();
    private GeoPoint location3 = new GeoPoint();
    private GeoPoint location4 = new GeoPoint();
    private boolean requiresAttendance;
    private int buttonConfiguration = -1;

    public Alerter() {
        setRegisteredTime(new Timestamp(System.currentTimeMillis()));
        message = "(Testing) MESSAGING STARTED :\n ---------------------------\n";
        respondersEmail = new String[MAX_RESCUERS];
        for (int i = 0; i < MAX_RESCUERS; i++) {
            respondersEmail[i] = null;
        }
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

    public String[] getRespondersEmail() {
        return respondersEmail;
    }

    /**
     * Adds a comma after each non-null entry unless that entry is in the last slot, so
     * {"a","b","c"} gives "a,b,c" and an all-null array gives "".
     */
    public String respondersEmailForDB() {
        String respondersEmailList = "";
        for (int i = 0; i < respondersEmail.length; i++) {
            if (respondersEmail[i] != null) {
                respondersEmailList += respondersEmail[i];
                if (i != respondersEmail.length - 1)
                    respondersEmailList += ",";
            }
        }
        return respondersEmailList;
    }

    public void setRespondersEmail(String[] respondersEmail) {
        this.respondersEmail = respondersEmail;
    }

    /**
     * Fills the existing array from index 0 and drops entries past MAX_RESCUERS, so "a,b,c,d" sets
     * a, b and c and discards d. Input of length 0 or 1 changes nothing, and slots past the parsed
     * entries keep their old values.
     */
    public void setRespondersEmailFromDB(String x) {
        if (x.length() > 1) {
            String[] listResponders = x.split(",");
            for (int i = 0; i < listResponders.length; i++) {
                if (i < MAX_RESCUERS) {
                    respondersEmail[i] = listResponders[i];
                }
            }
        }
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public boolean getValid() {
        // Example: registered at 10:00, a call at 10:14 returns true and one at 10:16 returns
        // false, even with the flag set.
        Timestamp timestamp = new Timestamp(System.currentTimeMillis() - 15 * 60 * 1000);  // 15min SHORT-LIFE
        return valid && timestamp.compareTo(registeredTime) < 0;
    }

    /**
     * Never checks for duplicates, so adding a, then b, then a gives "a,b,a,".
     */
    public void addToRejected(String respondersEmail) {
        rejected = rejected + respondersEmail + ",";
    }

    /**
     * Matches whole comma-separated entries, so only an entry equal to the argument counts.
     */
    public boolean beenRejectedBy(String respondersEmail) {
        return ("," + rejected + ",").contains("," + respondersEmail + ",");
    }

    public String getRejected() {
        return rejected;
    }

    public void setRejected(String rejected) {
        this.rejected = rejected;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void appendMessage(String newMessage) {
        // Each call adds one line stamped with Joda's 12-hour hh:mm, which has no AM/PM marker.
        message += DateTime.now().toString("hh:mm") + " > " + newMessage + "\n";
    }

    public Timestamp getRegisteredTime() {
        return registeredTime;
    }

    public void setRegisteredTime(Timestamp registeredTime) {
        this.registeredTime = registeredTime;
    }

    @Override
    public String toString() {
        // Zeroes the nanoseconds on the stored timestamp itself, not on a copy, so the field keeps
        // the change after printing.
        registeredTime.setNanos(0);
        return email
                + " | " + location.getLatitude()
                + " | " + location.getLongitude()
                + " | " + respondersEmailForDB()
                + " | " + registeredTime.toString()
                + " | " + rejected
                + " | " + valid
                + " | " + token
                + " | " + message;
    }

    public String getCallNumber() {
        // Null or empty falls back to a fixed telprompt string, so the result is never null.
        if (callNumber == null || callNumber.length() == 0) {
            return "telprompt:000";
        }

        return callNumber;
    }

    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }

    public boolean isRequiresAttendance() {
        return requiresAttendance;
    }

    public void setRequiresAttendance(boolean requiresAttendance) {
        this.requiresAttendance = requiresAttendance;
    }

    public GeoPoint getLocation2() {
        return location2;
    }

    public void setLocation2(GeoPoint location2) {
        this.location2 = location2;
    }

    public GeoPoint getLocation3() {
        return location3;
    }

    public void setLocation3(GeoPoint location3) {
        this.location3 = location3;
    }

    public GeoPoint getLocation4() {
        return location4;
    }

    public void setLocation4(GeoPoint location4) {
        this.location4 = location4;
    }

    public int getButtonConfiguration() {
        return buttonConfiguration;
    }

    public void setButtonConfiguration(int buttonConfiguration) {
        this.buttonConfiguration = buttonConfiguration;
    }
}
