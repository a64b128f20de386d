/*
 * Adds fix metadata to a GeoPoint: time in UTC milliseconds, accuracy, heading, speed and
 * altitude. Each is a boxed Long or Double that stays null until set, so readers must check before
 * unboxing. equals and hashCode come from GeoPoint and use only the coordinates and the class, so
 * two points that differ only in this metadata are equal.
 */
package com.drarerel.responder.model;

public class EnhancedGeoPoint extends GeoPoint {

    private Long timeInUtcMillis;
    private Double accuracyInMeters;
    private Double headingDegree;
    private Double speedInMeterPerSecond;
    private Double altitude;

    public Long getTimeInUtcMillis() {
        return timeInUtcMillis;
    }

    public void setTimeInUtcMillis(Long timeInUtcMillis) {
        this.timeInUtcMillis = timeInUtcMillis;
    }

    public Double getAccuracyInMeters() {
        return accuracyInMeters;
    }

    public void setAccuracyInMeters(Double accuracyInMeters) {
        this.accuracyInMeters = accuracyInMeters;
    }

    public Double getHeadingDegree() {
        return headingDegree;
    }

    public void setHeadingDegree(Double headingDegree) {
        this.headingDegree = headingDegree;
    }

    public Double getSpeedInMeterPerSecond() {
        return speedInMeterPerSecond;
    }

    public void setSpeedInMeterPerSecond(Double speedInMeterPerSecond) {
        this.speedInMeterPerSecond = speedInMeterPerSecond;
    }

    public Double getAltitude() {
        return altitude;
    }

    public void setAltitude(Double altitude) {
        this.altitude = altitude;
    }
}
