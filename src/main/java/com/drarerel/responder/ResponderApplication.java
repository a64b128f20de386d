/*
 * Starts the app by passing uncaught exceptions on to the previous handler, deleting one data file
 * once per install, and styling each new activity's system bars. It also keeps continuous location
 * tracking running, with accuracy, interval and distance picked from a level and an on-duty flag.
 * New fixes pass through sendLocation, which stores them in ResponderState and calls Update when
 * the position moved or the update is forced. forceLocationUpdate gets a recent fix on demand,
 * falling back to the system providers' last known locations.
 */
package com.drarerel.responder;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowInsets;

import androidx.core.app.ActivityCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import com.drarerel.common.infrastructure.BaseApplication;
import com.drarerel.responder.controller.Update;
import com.drarerel.responder.controller.utility.DrarerelUtils;
import com.drarerel.responder.model.GeoPoint;
import com.drarerel.responder.model.MoreInfo;
import com.drarerel.responder.service.caching.SettingsCache;

import io.nlopez.smartlocation.SmartLocation;
import io.nlopez.smartlocation.location.config.LocationAccuracy;
import io.nlopez.smartlocation.location.config.LocationParams;

import java.io.File;

/**
 * The location methods are static and synchronized where they restart tracking, so callers such as
 * the streaming callbacks can switch accuracy from any thread.
 */
public class ResponderApplication extends BaseApplication {
    public static final String LOCATION_ACCESS = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String CAMERA = Manifest.permission.CAMERA;
    public static String MIC = Manifest.permission.RECORD_AUDIO;

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            // The new handler only forwards to the previous one; when none existed, uncaught
            // exceptions go nowhere.
            Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
                if (previousHandler != null) {
                    previousHandler.uncaughtException(thread, throwable);
                }
            });
            SharedPreferences settings = getSharedPreferences("google_bug_154855417", MODE_PRIVATE);
            // The "fixed" flag makes the deletion run once per install; apply() saves it in the
            // background, and any exception here is ignored so startup goes on.
            if (!settings.contains("fixed")) {
                File f = new File(getFilesDir(), "ZoomTables.data");
                f.delete();
                settings.edit().putBoolean("fixed", true).apply();
            }
        } catch (Exception ex) { }

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                int result = 0;

                try {
                    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                    if (resourceId > 0) {
                        result = getResources().getDimensionPixelSize(resourceId);
                    }
                    // Padding is only added when the status bar is taller than 24dp; the decor
                    // view then gets top and bottom padding equal to the system bar insets so
                    // content is not drawn under them.
                    if(result > convertDpToPixel(24)){
                        activity.getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                            @Override
                            public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                                Insets insets = WindowInsetsCompat.toWindowInsetsCompat(windowInsets).getInsets(WindowInsetsCompat.Type.systemBars());
                                view.setPadding(0, insets.top, 0, insets.bottom);
                                return windowInsets;
                            }
                        });
                    }
                } catch (Exception ex) { }

                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Dark status bar icons and a light grey bar are applied only on API 23
                        // and up, where the light-status-bar flag exists.
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        activity.getWindow().setStatusBarColor(Color.parseColor("#CCCCCC"));
                    }
                } catch (Exception ex) { }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

        // Tracking starts at app launch with the settings-based accuracy.
        start();
    }

    public static int convertDpToPixel(float dp) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Scales by density over 160 dpi; for example 24dp at 480 dpi gives 24 * 3 = 72 px.
        int px = Math.round(dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    public synchronized static void start() {
        int accuracy = DrarerelUtils.getAccuracy();
        MoreInfo info = SettingsCache.getSettings();
        // Missing settings count as off duty, which makes tracking silent.
        boolean isSilent = info == null || !info.isOnDuty();
        start(accuracy, isSilent);
    }

    public synchronized static void start(int accuracy, boolean isSilent) {
        try {
            LocationAccuracy la;
            long minUpdateDistanceMeters;
            long minUpdateTimeMilliseconds;
            // Branch order matters: a silent start with level 3 or higher takes the MEDIUM 100 m
            // branch, for example level 4 off duty gives MEDIUM, 100 m and 0 ms instead of HIGH.
            if (accuracy == 0) {
                la = LocationAccuracy.LOWEST;
                minUpdateDistanceMeters = 500;
                minUpdateTimeMilliseconds = 5000;
            } else if(accuracy == 1) {
                la = LocationAccuracy.LOW;
                minUpdateDistanceMeters = 150;
                minUpdateTimeMilliseconds = 2500;
            } else if(accuracy == 2 || isSilent) {
                la = LocationAccuracy.MEDIUM;
                minUpdateDistanceMeters = 100;
                minUpdateTimeMilliseconds = 0;
            } else if (accuracy == 3){
                la = LocationAccuracy.MEDIUM;
                minUpdateDistanceMeters = 50;
                minUpdateTimeMilliseconds = 0;
            } else {
                la = LocationAccuracy.HIGH;
                minUpdateDistanceMeters = 0;
                minUpdateTimeMilliseconds = 0;
            }

            LocationParams locationParams = new LocationParams.Builder()
                    .setAccuracy(la)
                    .setInterval(minUpdateTimeMilliseconds)
                    .setDistance(minUpdateDistanceMeters)
                    .build();

            // Stopping first keeps a single continuous subscription, so calling start again
            // replaces the settings instead of adding a second listener.
            stop();
            SmartLocation.with(BaseApplication.getContext())
                    .location()
                    .config(locationParams)
                    .continuous()
                    .start((location) -> {
                        // Tracked fixes are not forced, so sendLocation filters out ones that
                        // barely moved.
                        sendLocation(location, false);
                    });
        } catch(Exception ex) { }
    }

    public static void stop() {
        try { SmartLocation.with(BaseApplication.getContext()).location().stop(); } catch(Exception ex) { }
    }

    public static Location forceLocationUpdate(boolean isForced) {
        Context context = BaseApplication.getContext();
        if (context == null) {
            return null;
        }

        try {
            Location location = SmartLocation.with(context)
                    .location()
                    .getLastLocation();

            // consult the system providers when there is no fix, or it is older than a minute and not forced
            if (location == null || System.currentTimeMillis() - location.getTime() > 60000 && !isForced) {
                LocationManager locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);
                // If neither fine nor coarse location is granted the method returns null, even
                // when a fix was already found above.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return null;
                }
                Location gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (gps != null) {
                    // Across GPS, network and passive, the newest time wins; for example a 10 s
                    // old network fix replaces a 90 s old GPS fix.
                    if (location == null || gps.getTime() > location.getTime()) {
                        location = gps;
                    }
                }
                Location net = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (net != null) {
                    if (location == null || net.getTime() > location.getTime()) {
                        location = net;
                    }
                }
                Location nit = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                if (nit != null) {
                    if (location == null || nit.getTime() > location.getTime()) {
                        location = nit;
                    }
                }
            }

            if (location != null) {
                // Only a fix under a minute old is sent to the server through the forced path; an
                // older one is just offered to ResponderState, yet it is still returned.
                if (System.currentTimeMillis() - location.getTime() < 60000) {
                    sendLocation(location, true);
                } else {
                    ResponderState.getResponderState().setLocationIfWeShould(location);
                }
            }

            return location;
        } catch (Exception ex) {
            return null;
        }
    }

    public static void sendLocation(Location location, boolean forced) {
        ResponderState state = ResponderState.getResponderState();
        Location rawLocation = state.getRawLocation();

        // Starting at MAX_VALUE means the first fix, with no previous raw location, always passes
        // the distance test.
        double distance = Double.MAX_VALUE;
        if(rawLocation != null && location != null) {
            distance = GeoPoint.distanceBetween(new GeoPoint(rawLocation.getLatitude(), rawLocation.getLongitude()),
                                                new GeoPoint(location.getLatitude(), location.getLongitude()));
        }

        // A fix is stored and sent when it moved more than 1 by GeoPoint.distanceBetween, or when
        // forced, whatever the distance.
        if(distance > 1 || forced) {
            state.setLocation(location);
            Update.updateIfPossible(location);
        }
    }
}
