/*
 * Pairs an AED id with a GeoPoint location; the id is 0 and the location null until set.
 */
package com.drarerel.responder.model;

public class MissionLogAed {
    private int aedId;
    private GeoPoint location;

    public int getAedId() {
        return aedId;
    }

    public void setAedId(int aedId) {
        this.aedId = aedId;
    }

    public GeoPoint getLocation() {
        return location;
    }

    public void setLocation(GeoPoint location) {
        this.location = location;
    }
}
