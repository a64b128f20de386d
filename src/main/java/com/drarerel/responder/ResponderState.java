/*
 * Holds the responder app's process-wide session state: the device's current location, up to four
 * alerter positions, call and role status, chat and nearby-map data, setup info and several UI
 * flags. Every field is static, so the instance from getResponderState and any other instance read
 * and write the same values. Most members are plain get/set pairs. Location handling differs:
 * setLocation replaces the stored fix, setLocationIfWeShould keeps only a newer one, and
 * getLocation forces a fresh fix when none is stored.
 */
package com.drarerel.responder;

import android.location.Location;

import com.drarerel.responder.model.Alerter;
import com.drarerel.responder.model.ExtendedSetupInfo;
import com.drarerel.responder.model.GeoPoint;
import com.drarerel.responder.model.MapInfo;
import com.drarerel.responder.model.Role;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class ResponderState {

    /**
     * Shared instance returned by getResponderState; it carries no state of its own, since every
     * field below is static.
     */
    private static final ResponderState responderState = new ResponderState();

    public static ResponderState getResponderState() {
        return responderState;
    }

    /**
     * Device fix; stays null until a non-null location is set or getLocation obtains one.
     */
    private static final AtomicReference<Location> currentLocation = new AtomicReference<>();
    /**
     * The four alerter positions are always written together by setAlerterLocation and are null
     * when no alerter is set.
     */
    private static final AtomicReference<GeoPoint> alerterLocation = new AtomicReference<>(null);
    private static final AtomicReference<GeoPoint> alerterLocation2 = new AtomicReference<>(null);
    private static final AtomicReference<GeoPoint> alerterLocation3 = new AtomicReference<>(null);
    private static final AtomicReference<GeoPoint> alerterLocation4 = new AtomicReference<>(null);
    private static final AtomicBoolean canRate = new AtomicBoolean(false);
    private static String alerterEmail = "";
    private static boolean acceptedCall = false;
    private static String[] respondersId = null;
    private static List<MapInfo> nearbyInfo;
    private static String message = "";
    private static Role role = Role.none;
    private static AtomicInteger buttonConfiguration = new AtomicInteger(0);
    private static AtomicReference<String> multiMediaInfo = new AtomicReference<>();
    /**
     * Both this flag and haveSetReference start true, not false.
     */
    private static AtomicBoolean mainPageSwitched = new AtomicBoolean(true);
    private static AtomicBoolean haveSetReference = new AtomicBoolean(true);
    private static ExtendedSetupInfo setupInfo;

    public int getButtonConfiguration() {
        return buttonConfiguration.get();
    }

    public void setButtonConfiguration(int buttonConfig) {
        buttonConfiguration.set(buttonConfig);
    }

    /**
     * Replaces the stored fix whatever its age; a null argument is ignored, so the previous fix is
     * kept.
     */
    public void setLocation(Location location) {
        if (null != location) {
            currentLocation.set(location);
        }
    }

    /**
     * Stores the fix only when none is held or its getTime() is strictly later. Example: with a
     * stored time of 1000, an incoming 1000 keeps the old fix and an incoming 1500 replaces it.
     */
    public void setLocationIfWeShould(Location location) {
        if (null != location && (currentLocation.get() == null || location.getTime() > currentLocation.get().getTime())) {
            currentLocation.set(location);
        }
    }

    /**
     * Returns the stored fix as is, possibly null, without asking for an update.
     */
    public Location getRawLocation() {
        return currentLocation.get();
    }

    /**
     * When nothing is stored, calls ResponderApplication.forceLocationUpdate(true) and keeps any
     * non-null result; it can still return null if that call yields none.
     */
    public Location getLocation() {
        boolean currentIsNull = (currentLocation.get() == null);

        if (currentIsNull) {
            Location location = ResponderApplication.forceLocationUpdate(true);

            if (location != null) {
                currentLocation.set(location);
            }
        }

        return currentLocation.get();
    }

    public boolean isAcceptedCall() {
        return acceptedCall;
    }

    public void setAcceptedCall(boolean isAcceptedcall) {
        acceptedCall = isAcceptedcall;
    }

    public String getAlerterEmail() {
        return alerterEmail;
    }

    public void setAlerterEmail(String email) {
        alerterEmail = email;
    }

    public GeoPoint getAlerterLocation() {
        return alerterLocation.get();
    }

    public GeoPoint getAlerterLocation2() {
        return alerterLocation2.get();
    }

    public GeoPoint getAlerterLocation3() {
        return alerterLocation3.get();
    }

    public GeoPoint getAlerterLocation4() {
        return alerterLocation4.get();
    }

    /**
     * A null alerter clears all four positions; otherwise each is copied from the alerter,
     * including any null it returns.
     */
    public void setAlerterLocation(Alerter alerter) {
        if (alerter == null) {
            alerterLocation.set(null);
            alerterLocation2.set(null);
            alerterLocation3.set(null);
            alerterLocation4.set(null);
        } else {
            alerterLocation.set(alerter.getLocation());
            alerterLocation2.set(alerter.getLocation2());
            alerterLocation3.set(alerter.getLocation3());
            alerterLocation4.set(alerter.getLocation4());
        }
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String msg) {
        message = msg;
    }

    public String[] getRespondersId() {
        return respondersId;
    }

    public void setRespondersId(String[] responders) {
        respondersId = responders;
    }

    public List<MapInfo> getNearbyInfo() {
        return nearbyInfo;
    }

    public void setNearbyInfo(List<MapInfo> latestNearbyInfo) {
        nearbyInfo = latestNearbyInfo;
    }

    public Role getRole() {
        return role;
    }

    public void setRole(Role rl) {
        role = rl;
    }

    public boolean getCanRate() {
        return canRate.get();
    }

    public void setCanRate(boolean rateable) {
        canRate.set(rateable);
    }

    public String getMultiMediaInfo() {
        return multiMediaInfo.get();
    }

    public void setMultiMediaInfo(String link) {
        multiMediaInfo.set(link);
    }

    public boolean getMainPageSwitched() {
        return mainPageSwitched.get();
    }

    public void setMainPageSwitched(boolean isSwitched) {
        mainPageSwitched.set(isSwitched);
    }

    public boolean getHaveSetReference() {
        return haveSetReference.get();
    }

    public void setHaveSetReference(boolean toSet) {
        haveSetReference.set(toSet);
    }

    public ExtendedSetupInfo getSetupInfo() {
        return setupInfo;
    }

    public void setSetupInfo(ExtendedSetupInfo info) {
        setupInfo = info;
    }
}
