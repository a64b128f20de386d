/*
 * Immutable position sample (coordinates, altitude, speed, accuracy, heading, capture time) that
 * can be written to and read back from one string row. stringify joins the seven values in a fixed
 * order with SPLITTER, and the string constructor splits on SPLITTER and parses them back in that
 * same order.
 */
package com.drarerel.responder.chat.model;

public class RawGeoPoint {
    public static String ROW_SPLITTER = "<!!>";
    public static String SPLITTER = "<!>";

    public final int id;
    private final double latitude;
    private final double longitude;
    private final double altitude;
    private final double speed;
    private final double accuracy;
    private final double headingDegree;
    private final long capturedTime;

    /**
     * Needs at least seven SPLITTER-separated fields: fewer throw ArrayIndexOutOfBoundsException
     * and non-numeric text throws NumberFormatException. Example:
     * "1.5<!>2.5<!>0.0<!>0.0<!>5.0<!>90.0<!>1000" gives latitude 1.5 and capturedTime 1000.
     */
    public RawGeoPoint(int id, String stringifyRow) {
        this.id = id;

        String[] values = stringifyRow.split(SPLITTER);
        latitude = Double.parseDouble(values[0]);
        longitude = Double.parseDouble(values[1]);
        altitude = Double.parseDouble(values[2]);
        speed = Double.parseDouble(values[3]);
        accuracy = Double.parseDouble(values[4]);
        headingDegree = Double.parseDouble(values[5]);
        capturedTime = Long.parseLong(values[6]);
    }

    public RawGeoPoint(
            double latitude,
            double longitude,
            double altitude,
            double speed,
            double accuracy,
            double headingDegree,
            long capturedTime) {
        // Points built from raw values always get id 0.
        this.id = 0;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.speed = speed;
        this.accuracy = accuracy;
        this.headingDegree = headingDegree;
        this.capturedTime = capturedTime;
    }

    public String stringify() {
        return latitude + SPLITTER +
                longitude + SPLITTER +
                altitude + SPLITTER +
                speed + SPLITTER +
                accuracy + SPLITTER +
                headingDegree + SPLITTER +
                capturedTime;
    }
}
