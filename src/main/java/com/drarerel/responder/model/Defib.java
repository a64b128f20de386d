/*
 * Holds the location, free-text opening times, a note and an image reference for one defib as a
 * plain mutable bean. The no-argument constructor seeds placeholders, setters overwrite them
 * without checks, and getters hand back whatever was stored. Nothing is parsed or derived.
 * toString flattens every field except the image reference into one pipe-separated line.
 */
package com.drarerel.responder.model;

/**
 * Represents a Defib. It contains all the data a defib could have.
 */
public class Defib {

    /**
     * Starts at (0.0, 0.0) and is read by toString, so it must not be null when toString runs.
     */
    private GeoPoint location;

    private String allDays;

    private String transportTimes;
    private String officeHours;
    private String shoppingHours;

    /**
     * Each day group keeps a general value plus start and end strings, all stored as given and
     * never parsed as times.
     */
    private String weekdays;
    private String weekdaysStart;
    private String weekdaysEnd;

    private String saturdays;
    private String saturdaysStart;
    private String saturdaysEnd;

    private String sundays;
    private String sundaysStart;
    private String sundaysEnd;

    private String additionalNote;
    /**
     * The only field left null by the constructor and the only one that toString leaves out.
     */
    private String imageLocation;

    /**
     * Creates a new instance with dummy values.
     */
    public Defib() {
        // Every string field except imageLocation starts as the literal "empty", so toString
        // prints text rather than "null" for an unset value; a stored "empty" cannot be told apart
        // from one never set.
        location = new GeoPoint(0.0, 0.0);
        allDays = "empty";
        transportTimes = "empty";
        officeHours = "empty";
        shoppingHours = "empty";
        weekdays = "empty";
        weekdaysStart = "empty";
        weekdaysEnd = "empty";
        saturdays = "empty";
        saturdaysStart = "empty";
        saturdaysEnd = "empty";
        sundays = "empty";
        sundaysStart = "empty";
        sundaysEnd = "empty";
        additionalNote = "empty";
        // Callers reading getImageLocation on a fresh instance get null and must handle it.
        imageLocation = null;
    }

    public String getAllDays() {
        return allDays;
    }

    public void setAllDays(String allDays) {
        this.allDays = allDays;
    }

    public String getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(String weekdays) {
        this.weekdays = weekdays;
    }

    public String getWeekdaysStart() {
        return weekdaysStart;
    }

    public void setWeekdaysStart(String weekdaysStart) {
        this.weekdaysStart = weekdaysStart;
    }

    public String getWeekdaysEnd() {
        return weekdaysEnd;
    }

    public void setWeekdaysEnd(String weekdaysEnd) {
        this.weekdaysEnd = weekdaysEnd;
    }

    public String getSaturdays() {
        return saturdays;
    }

    public void setSaturdays(String saturdays) {
        this.saturdays = saturdays;
    }

    public String getSaturdaysStart() {
        return saturdaysStart;
    }

    public void setSaturdaysStart(String saturdaysStart) {
        this.saturdaysStart = saturdaysStart;
    }

    public String getSaturdaysEnd() {
        return saturdaysEnd;
    }

    public void setSaturdaysEnd(String saturdaysEnd) {
        this.saturdaysEnd = saturdaysEnd;
    }

    public String getSundays() {
        return sundays;
    }

    public void setSundays(String sundays) {
        this.sundays = sundays;
    }

    public String getSundaysStart() {
        return sundaysStart;
    }

    public void setSundaysStart(String sundaysStart) {
        this.sundaysStart = sundaysStart;
    }

    public String getAdditionalNote() {
        return additionalNote;
    }

    public void setAdditionalNote(String additionalNote) {
        this.additionalNote = additionalNote;
    }

    public String getSundaysEnd() {
        return sundaysEnd;
    }

    public void setSundaysEnd(String sundaysEnd) {
        this.sundaysEnd = sundaysEnd;
    }

    public String getTransportTimes() {
        return transportTimes;
    }

    public void setTransportTimes(String transportTimes) {
        this.transportTimes = transportTimes;
    }

    public String getOfficeHours() {
        return officeHours;
    }

    public void setOfficeHours(String officeHours) {
        this.officeHours = officeHours;
    }

    public String getShoppingHours() {
        return shoppingHours;
    }

    public void setShoppingHours(String shoppingHours) {
        this.shoppingHours = shoppingHours;
    }
    public GeoPoint getLocation() {
        return location;
    }

    /**
     * Accepts null, but toString would then throw a NullPointerException when it reads the
     * coordinates.
     */
    public void setLocation(GeoPoint location) {
        this.location = location;
    }

    @Override
    public String toString() {
        // Order is latitude, longitude, then the fourteen strings from allDays through
        // additionalNote, so a fresh instance prints its two coordinates followed by fourteen
        // "empty" entries joined by " | ".
        return location.getLatitude() + " | " + location.getLongitude() + " | " + allDays + " | " + transportTimes + " | "
                + officeHours + " | " + shoppingHours + " | " +
                weekdays + " | " + weekdaysStart + " | " + weekdaysEnd + " | " +
                saturdays + " | " + saturdaysStart + " | " + saturdaysEnd + " | " +
                sundays + " | " + sundaysStart + " | " + sundaysEnd + " | " +
                additionalNote;
    }

    public String getImageLocation() {
        return imageLocation;
    }

    public void setImageLocation(String imageLocation) {
        this.imageLocation = imageLocation;
    }
}
