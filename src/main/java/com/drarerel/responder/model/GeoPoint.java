/*
 * Stores a latitude and longitude in degrees and measures great-circle distance with the Haversine
 * formula on a sphere of radius EARTH_RADIUS meters. distanceTo and distanceBetween both go
 * through distanceInRadiansBetween, which returns a central angle that they scale to meters.
 * Points can be changed through the setters and updateGeoPoint, and equals and hashCode compare
 * exact coordinate values.
 */
package com.drarerel.responder.model;

import android.location.Location;

public class GeoPoint {
    public final static int EARTH_RADIUS = 6371000;  // meters
    private double latitude = 0.0;
    private double longitude = 0.0;

    public GeoPoint() {
    }

    public GeoPoint(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
    }

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * @param geoPoint Other geoPoint to measure distance to
     * @return distance in meters between this/that GeoPoint locations
     */
    public int distanceTo(GeoPoint geoPoint) {
        // Rounds to whole meters: (0,0) to (0,1) gives about 0.017453 rad, which times 6371000 is
        // 111195.
        return (int) Math.round(distanceInRadiansTo(geoPoint) * EARTH_RADIUS);
    }

    public static double distanceBetween(GeoPoint geoPoint1, GeoPoint geoPoint2) {
        // Returns unrounded meters as a double; a null argument gives Double.MAX_VALUE radians,
        // which overflows to positive infinity when scaled.
        return distanceInRadiansBetween(geoPoint1, geoPoint2) * EARTH_RADIUS;
    }


    /**
     * @param geoPoint Other geoPoint to measure distance to
     * @return distance in radians between this/that GeoPoint locations
     */
    private double distanceInRadiansTo(GeoPoint geoPoint) {
        return distanceInRadiansBetween(this, geoPoint);
    }

    /**
     * @param geoPoint1 This geoPoint
     * @param geoPoint2 Other geoPoint to measure distance to
     * @return distance in radians between this/that GeoPoint locations
     */
    private static double distanceInRadiansBetween(GeoPoint geoPoint1, GeoPoint geoPoint2) {
        if (geoPoint1 == null || geoPoint2 == null) {
            return Double.MAX_VALUE;
        }
        double lat1 = Math.toRadians(geoPoint1.getLatitude());
        double lat2 = Math.toRadians(geoPoint2.getLatitude());
        double dLon = Math.toRadians(geoPoint2.getLongitude() - geoPoint1.getLongitude());

        // Using Haversine formula
        double a = Math.sin((lat2 - lat1) / 2) * Math.sin((lat2 - lat1) / 2) +
                Math.cos(lat1) * Math.cos(lat2) *
                        Math.sin(dLon / 2) * Math.sin(dLon/2);
        // c is the central angle in radians, which the callers multiply by EARTH_RADIUS.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return c;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an EnhancedGeoPoint never equals a GeoPoint
        // with the same coordinates.
        if (o == null || getClass() != o.getClass()) return false;

        GeoPoint geoPoint = (GeoPoint) o;

        return Double.compare(geoPoint.latitude, latitude) == 0 && Double.compare(geoPoint.longitude, longitude) == 0;

    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // +0.0 and -0.0 both hash to 0, since -0.0 != +0.0 is false; equals, which uses
        // Double.compare, still tells them apart.
        temp = latitude != +0.0d ? Double.doubleToLongBits(latitude) : 0L;
        result = (int) (temp ^ (temp >>> 32));
        temp = longitude != +0.0d ? Double.doubleToLongBits(longitude) : 0L;
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    public void updateGeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * A zero in either coordinate counts as unset, so a default-constructed (0,0) point is
     * invalid.
     */
    public boolean isValid() {
        return (latitude != 0.0d) && (longitude != 0.0d);
    }
}
