/*
 * Draws an incident map: markers for the alert point, up to three further destinations and nearby
 * equipment, optionally other responders, and a red route line. setTheCoordinates posts all of its
 * work to the main looper. It clears the map, collects the points the camera should cover and an
 * ordered list of route stops, then hands the stops to plotRoute. plotRoute starts a PlottingTask,
 * which downloads route points off the UI thread, caches them in a static map shared by every
 * task, and draws the polyline back on the UI thread. Scaled marker icons are kept in static
 * fields after first use, so the screen width at first use fixes their size.
 */
package com.drarerel.responder.controller.utility;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.drarerel.responder.R;
import com.drarerel.responder.ResponderState;
import com.drarerel.responder.model.GeoPoint;
import com.drarerel.responder.model.MapInfo;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoogleMapHelper {

    /**
     * Joins the fields packed into marker titles. An equipment title reads like
     * "Defib<!>link<!>true<!>false<!>5", so whoever reads the title can split it on this string to
     * get the parts back.
     */
    public static final String SEPERATOR = "<!>";
    public static final String DEFIB = "Defib";
    public static final String RESPONDER = "Responder";
    /**
     * Icon cache. Each bitmap is decoded and scaled the first time it is needed, then reused by
     * every later call for the life of the process.
     */
    private static Bitmap productionDefibResizedBitmap;
    private static Bitmap defibResizedBitmap;
    private static Bitmap bleedKitBitmap;
    private static Bitmap waterRescueBitmap;
    private static Bitmap fireEquipmentBitmap;
    private static Bitmap multiPackBitmap;
    private static Bitmap responderResizedbitmap;
    private static Bitmap responderWhiteResizedbitmap;
    private static Bitmap responderResizedWithDefibBitmap;
    private static Bitmap responderResizedWithDefibWhiteBitmap;

    /**
     * Waits for the map's loaded callback before fitting the camera, because a bounds-based camera
     * update needs a map that has been laid out. The bounds cover every given point plus padding
     * pixels. Any exception is swallowed and the camera stays where it is; an example is build()
     * on an empty list.
     */
    public static void fixZoom(final GoogleMap googleMap, final List<LatLng> points, final int padding) {
        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                try {
                    LatLngBounds.Builder bounds = new LatLngBounds.Builder();
                    for (LatLng point : points) {
                        bounds.include(point);
                    }
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), padding));
                    googleMap.setOnCameraChangeListener(null);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Redraws the map from scratch on the main thread. If initialised is true, the zoom fit is
     * skipped. plotCurrentLocation adds the alert and destination markers and the route. plotAll
     * adds responder markers and puts every nearby item into the zoom bounds. walking is passed
     * through to the directions request.
     */
    public static void setTheCoordinates(final Context context, final GoogleMap googleMap, final boolean initialised, final ResponderState responderState, final boolean plotCurrentLocation, final boolean plotAll, final TextView distanceAwayText, final int padding, final boolean walking) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    return;
                }
                // Returns unless fine or coarse location is granted, because setMyLocationEnabled
                // below requires one of them.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                // The cast requires an Activity context. The screen width sizes every marker icon.
                int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
                // Clearing removes all old markers and polylines, so each call starts from an
                // empty map.
                googleMap.clear();
                List<LatLng> points = new ArrayList<>();
                // These are the route stops in travel order. Each stop is added only when the stop
                // before it was added.
                List<GeoPoint> list_of_coordinates = new ArrayList<>();

                Location location = responderState.getLocation();
                GeoPoint alerter_location = responderState.getAlerterLocation();
                GeoPoint location_for_destination = responderState.getAlerterLocation2();
                GeoPoint location_for_second_destination = responderState.getAlerterLocation3();
                GeoPoint location_for_third_destination = responderState.getAlerterLocation4();

                googleMap.setMyLocationEnabled(true);
                // The responder's own position is always the first route stop. Without it the stop
                // list stays empty, since every later stop is added only when the stops before it
                // are present.
                if (location != null) {
                    points.add(new LatLng(location.getLatitude(), location.getLongitude()));
                    list_of_coordinates.add(new GeoPoint(location.getLatitude(), location.getLongitude()));
                }

                if (plotCurrentLocation) {
                    Bitmap bitmap1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.patient);
                    // Alert and destination icons are a seventh of the width wide and a sixth
                    // tall. For example, a width of 1080 gives 154 x 180.
                    int w = width / 7;
                    int h = width / 6;

                    Bitmap smallMarker = Bitmap.createScaledBitmap(bitmap1, w, h, true);

                    if (alerter_location != null) {
                        LatLng alerter = new LatLng(alerter_location.getLatitude(), alerter_location.getLongitude());
                        googleMap.addMarker(new MarkerOptions().title("Help required here").position(alerter).icon(BitmapDescriptorFactory.fromBitmap(smallMarker)));
                        points.add(alerter);
                        if (location != null) {
                            // The alert point becomes stop two only after the own position has
                            // become stop one.
                            list_of_coordinates.add(alerter_location);
                        }
                    }

                    Bitmap bitmap3 = BitmapFactory.decodeResource(context.getResources(), R.drawable.destination);
                    Bitmap destinationImage = Bitmap.createScaledBitmap(bitmap3, w, h, true);

                    // A latitude or longitude of exactly 0 counts as unset, and then this
                    // destination gets no marker.
                    if (location_for_destination != null && location_for_destination.getLatitude() != 0 && location_for_destination.getLongitude() != 0) {
                        LatLng latLngForLocationToDestinationOfVictim = new LatLng(location_for_destination.getLatitude(), location_for_destination.getLongitude());
                        googleMap.addMarker(new MarkerOptions().title("Destination").position(latLngForLocationToDestinationOfVictim).icon(BitmapDescriptorFactory.fromBitmap(destinationImage)));
                        points.add(latLngForLocationToDestinationOfVictim);
                        // The size is 2 only when the own position and the alert point are both
                        // stops. Otherwise this destination still gets a marker and counts toward
                        // the bounds, but it is not added to the route. The same check with sizes
                        // 3 and 4 guards the next two destinations.
                        if (list_of_coordinates.size() == 2) {
                            list_of_coordinates.add(location_for_destination);
                        }
                    }

                    if (location_for_second_destination != null && location_for_second_destination.getLatitude() != 0 && location_for_second_destination.getLongitude() != 0) {
                        LatLng latLngForLocationToDestinationOfVictim = new LatLng(location_for_second_destination.getLatitude(), location_for_second_destination.getLongitude());
                        googleMap.addMarker(new MarkerOptions().title("Second Destination").position(latLngForLocationToDestinationOfVictim).icon(BitmapDescriptorFactory.fromBitmap(destinationImage)));
                        points.add(latLngForLocationToDestinationOfVictim);
                        if (list_of_coordinates.size() == 3) {
                            list_of_coordinates.add(location_for_second_destination);
                        }
                    }

                    if (location_for_third_destination != null && location_for_third_destination.getLatitude() != 0 && location_for_third_destination.getLongitude() != 0) {
                        LatLng latLngForLocationToDestinationOfVictim = new LatLng(location_for_third_destination.getLatitude(), location_for_third_destination.getLongitude());
                        googleMap.addMarker(new MarkerOptions().title("Third Destination").position(latLngForLocationToDestinationOfVictim).icon(BitmapDescriptorFactory.fromBitmap(destinationImage)));
                        points.add(latLngForLocationToDestinationOfVictim);
                        if (list_of_coordinates.size() == 4) {
                            list_of_coordinates.add(location_for_third_destination);
                        }
                    }
                }

                if (responderState.getNearbyInfo() != null) {
                    // Nearby icons are square, a tenth of the width: 108 x 108 on a 1080 screen.
                    // They are cached at whatever size the first call used.
                    int w = width / 10;
                    int h = w;

                    // now plot marker for each additional info provided
                    for (MapInfo additionalInfo : responderState.getNearbyInfo()) {
                        LatLng latLng = new LatLng(additionalInfo.getLocation().getLatitude(), additionalInfo.getLocation().getLongitude());
                        // Items not flagged as responders are equipment.
                        if (!additionalInfo.getResponder()) {

                            // first create the bitmap for the icon
                            if (productionDefibResizedBitmap == null) {
                                Bitmap bitmap5 = BitmapFactory.decodeResource(context.getResources(), R.drawable.defib);
                                productionDefibResizedBitmap = Bitmap.createScaledBitmap(bitmap5, w, h, true);
                            }
                            if (defibResizedBitmap == null) {
                                Bitmap bitmap6 = BitmapFactory.decodeResource(context.getResources(), R.drawable.defiborange);
                                defibResizedBitmap = Bitmap.createScaledBitmap(bitmap6, w, h, true);
                            }
                            if (bleedKitBitmap == null) {
                                Bitmap bitmap7 = BitmapFactory.decodeResource(context.getResources(), R.drawable.bleed_kit);
                                bleedKitBitmap = Bitmap.createScaledBitmap(bitmap7, w, h, true);
                            }
                            if (waterRescueBitmap == null) {
                                Bitmap bitmap8 = BitmapFactory.decodeResource(context.getResources(), R.drawable.water_rescue_equipment);
                                waterRescueBitmap = Bitmap.createScaledBitmap(bitmap8, w, h, true);
                            }
                            if (fireEquipmentBitmap == null) {
                                Bitmap bitmap9 = BitmapFactory.decodeResource(context.getResources(), R.drawable.fire_equipment);
                                fireEquipmentBitmap = Bitmap.createScaledBitmap(bitmap9, w, h, true);
                            }
                            if (multiPackBitmap == null) {
                                Bitmap bitmap10 = BitmapFactory.decodeResource(context.getResources(), R.drawable.multi_pack);
                                multiPackBitmap = Bitmap.createScaledBitmap(bitmap10, w, h, true);
                            }

                            Bitmap finalDefibShowingBitmap = null;

                            // Counts how many asset kinds the item has. Each match overwrites the
                            // icon, so one kind shows its own icon and two or more show the
                            // multi-pack icon. For example, a defibrillator plus a bleed kit gives
                            // a count of 2, and the multi-pack icon is used. If no kind matches,
                            // the icon stays null.
                            int typeCounter = 0;
                            if (additionalInfo.getBitwiseAssetType().hasAssetType(BitwiseAssetType.AssetType.Defibrillator)) {
                                if (additionalInfo.isProductionDefib()) {
                                    finalDefibShowingBitmap = (productionDefibResizedBitmap);
                                } else {
                                    finalDefibShowingBitmap = (defibResizedBitmap);
                                }
                                typeCounter++;
                            }
                            if (additionalInfo.getBitwiseAssetType().hasAssetType(BitwiseAssetType.AssetType.BleedKit)) {
                                finalDefibShowingBitmap = (bleedKitBitmap);
                                typeCounter++;
                            }
                            if (additionalInfo.getBitwiseAssetType().hasAssetType(BitwiseAssetType.AssetType.WaterRescueEquipment)) {
                                finalDefibShowingBitmap = (waterRescueBitmap);
                                typeCounter++;
                            }
                            if (additionalInfo.getBitwiseAssetType().hasAssetType(BitwiseAssetType.AssetType.FireEquipment)) {
                                finalDefibShowingBitmap = (fireEquipmentBitmap);
                                typeCounter++;
                            }
                            if (typeCounter > 1) {
                                finalDefibShowingBitmap = (multiPackBitmap);
                            }

                            // The title packs the Defib tag, image link, production flag, a
                            // literal "false" and the raw bitwise asset value, separated by
                            // SEPERATOR. The snippet carries the item's note.
                            googleMap.addMarker(new MarkerOptions()
                                    .title(DEFIB + SEPERATOR + additionalInfo.getImageLink() + SEPERATOR + additionalInfo.isProductionDefib() + SEPERATOR + "false" + SEPERATOR + additionalInfo.getBitwiseAssetType().bitwiseAssetType)
                                    .snippet(additionalInfo.getAdditionalNote())
                                    .position(latLng)
                                    .icon(BitmapDescriptorFactory.fromBitmap(finalDefibShowingBitmap)));
                        } else {
                            // Responders get markers only when plotAll is set.
                            if (plotAll) {
                                // True for MAP_TYPE_NORMAL. That map type uses the green and plain
                                // responder icons, and every other map type uses the white ones.
                                boolean isDarkMap = googleMap.getMapType() == GoogleMap.MAP_TYPE_NORMAL;
                                BitmapDescriptor bitmapDescriptor = null;
                                if (additionalInfo.isHaveDefib()) {
                                    if (isDarkMap) {
                                        if (responderResizedWithDefibBitmap == null) {
                                            responderResizedWithDefibBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.responder_green_defib), w, h, true);
                                        }
                                        bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(responderResizedWithDefibBitmap);
                                    } else {
                                        if (responderResizedWithDefibWhiteBitmap == null) {
                                            responderResizedWithDefibWhiteBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.responder_white_defib), w, h, true);
                                        }
                                        bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(responderResizedWithDefibWhiteBitmap);
                                    }
                                } else {
                                    if (isDarkMap) {
                                        if (responderResizedbitmap == null) {
                                            responderResizedbitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.responder), w, h, true);
                                        }
                                        bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(responderResizedbitmap);
                                    } else {
                                        if (responderWhiteResizedbitmap == null) {
                                            responderWhiteResizedbitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.responder_white), w, h, true);
                                        }
                                        bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(responderWhiteResizedbitmap);
                                    }
                                }
                                // The title packs the Responder tag, image link, a literal true,
                                // the buzz flag and "0".
                                googleMap.addMarker(new MarkerOptions()
                                        .title(RESPONDER + SEPERATOR + additionalInfo.getImageLink() + SEPERATOR + true + SEPERATOR + additionalInfo.isAllowBuzz() + SEPERATOR + "0") //ToDo how are we reading the last "0"?
                                        .snippet(additionalInfo.getAdditionalNote())
                                        .position(latLng)
                                        .icon(bitmapDescriptor));
                            }
                        }
                        // With plotAll, every nearby item, equipment or responder, joins the zoom
                        // bounds. Otherwise only the own position, alert point and destinations
                        // do.
                        if (plotAll) {
                            points.add(latLng);
                        }
                    }
                }

                // now draw any routes
                if (plotCurrentLocation) {
                    plotRoute(googleMap, list_of_coordinates, walking);
                }

                // Shows the distance from the alert point to the responder's own position, in
                // metres, only when both are known and a text view was given.
                if (distanceAwayText != null && alerter_location != null && location != null) {
                    distanceAwayText.setText("The alert is " + alerter_location.distanceTo(new GeoPoint(location.getLatitude(), location.getLongitude())) + " m away.");
                }

                if (distanceAwayText != null && alerter_location != null && location != null) {
                    distanceAwayText.setText("The alert is " + alerter_location.distanceTo(new GeoPoint(location.getLatitude(), location.getLongitude())) + " m away.");
                }

                // Fits the camera only on the first draw, and only with two or more points, so the
                // bounds have some extent to fit.
                if (!initialised && points.size() > 1) {
                     fixZoom(googleMap, points, padding);
                }
            }
        };
        mainHandler.post(myRunnable);
    }

    /**
     * Starts one background task per call.
     */
    private static void plotRoute(GoogleMap googleMap, List<GeoPoint> list_of_coordinates, boolean walking) {
        // a route needs at least two points; the last point is the cache key
        if (list_of_coordinates.size() >= 2) {
            new PlottingTask(list_of_coordinates, list_of_coordinates.get(list_of_coordinates.size() - 1), googleMap, walking).execute();
        }
    }

    /**
     * Builds the directions query from a single point: the base address followed by, for example,
     * "?latitude=51.5&longitude=-0.1&walking=true".
     */
    private static String getDirectionsUrl(GeoPoint nearestLatLng, boolean walking) {
        StringBuilder url = new StringBuilder();
        String directionsUrl = "https://rescue-service.example/rescuer/getDirections";
        url.append(directionsUrl);
        url.append("?latitude=");
        url.append(nearestLatLng.getLatitude());
        url.append("&longitude=");
        url.append(nearestLatLng.getLongitude());
        url.append("&walking=");
        url.append(walking);
        return url.toString();
    }

    /**
     * Builds a form body with the URL-encoded username and password. String.valueOf turns a null
     * into the text "null" before encoding.
     */
    private static String getCredentialsBody() throws IOException {
        return "email=" + URLEncoder.encode(String.valueOf(DrarerelUtils.getUsername()), "UTF-8")
                + "&password=" + URLEncoder.encode(String.valueOf(DrarerelUtils.getPassword()), "UTF-8");
    }

    /**
     * Sends a POST with no body.
     */
    private static String downloadUrl(String strUrl) throws IOException {
        return downloadUrl(strUrl, null);
    }

    /**
     * Sends a POST, writing the body as UTF-8 form data when one is given. It returns the whole
     * response with its lines joined and the line breaks dropped. HttpURLConnection throws an
     * IOException from getInputStream on an error status, so the caller gets an exception, not an
     * error page.
     */
    private static String downloadUrl(String strUrl, String body) throws IOException {
        String data = "";
        StringBuilder sb = new StringBuilder();
        URL url = new URL(strUrl);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setRequestMethod("POST");
        if (body != null) {
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream os = urlConnection.getOutputStream()) {
                os.write(body.getBytes("UTF-8"));
            }
        }
        urlConnection.connect();

        try (InputStream iStream = urlConnection.getInputStream();
             BufferedReader br = new BufferedReader(new InputStreamReader(iStream))) {
            while ((data = br.readLine()) != null) {
                sb.append(data);
            }
        } finally {
            // Disconnects in finally, so the connection is released even when reading fails.
            urlConnection.disconnect();
        }

        data = sb.toString();
        return data;
    }

    /**
     * Fetches and draws one route: it holds the stop list, the cache key, the map to draw on and
     * the walking flag.
     */
    private static class PlottingTask extends AsyncTask<String, Void, List<LatLng>> {
        /**
         * Shared by every task and keyed by the last stop, so two routes that end at the same stop
         * reuse one result whatever their start. Keys match by GeoPoint's equals and hashCode.
         */
        private static final Map<GeoPoint, List<LatLng>> routeCache = new ConcurrentHashMap<>();

        private final List<GeoPoint> destinations;
        private final GeoPoint keyPointForCaching;
        private final GoogleMap mMap;
        private final boolean walking;

        private PlottingTask(final List<GeoPoint> destinations, final GeoPoint keyPointForCaching, final GoogleMap googleMap, boolean walking) {
            this.destinations = destinations;
            this.keyPointForCaching = keyPointForCaching;
            this.mMap = googleMap;
            this.walking = walking;
        }

        // Fetches the route points, using the cache when possible
        @Override
        protected List<LatLng> doInBackground(String... params) {
            // Locking the cache around both the lookup and the download makes a second task for
            // the same key wait, then take the cached result instead of fetching again.
            synchronized (routeCache) {
                if (routeCache.containsKey(keyPointForCaching)) {
                    return routeCache.get(keyPointForCaching);
                }

                // After an error this list is returned empty or part-filled, and nothing is drawn
                // unless it holds points.
                final List<LatLng> points = new ArrayList<>();
                try {
                    // Only the first stop, the responder's own position, is sent. The list has two
                    // or more entries only when that position is present.
                    final String url = GoogleMapHelper.getDirectionsUrl(destinations.get(0), walking);
                    final String output = downloadUrl(url, getCredentialsBody());
                    // The response must be a JSON array of objects, each with numeric latitude and
                    // longitude fields.
                    final JSONArray locations = new JSONArray(output);
                    for (int i = 0; i < locations.length(); i++) {
                        final JSONObject locationObj = locations.getJSONObject(i);
                        points.add(new LatLng(locationObj.getDouble("latitude"), locationObj.getDouble("longitude")));
                    }
                    // Only a complete fetch is cached. After an error nothing is cached, so a
                    // later task for this key fetches again.
                    routeCache.put(keyPointForCaching, points);
                } catch (final Exception ignored) {
                }

                return points;
            }
        }

        // Executes in UI thread, after the execution of
        // doInBackground()
        @Override
        protected void onPostExecute(List<LatLng> points) {
            // Exceptions while drawing are swallowed, leaving the map without a route.
            try {
                super.onPostExecute(points);

                // An empty list, from a failed fetch or an empty response, draws nothing.
                if (!points.isEmpty()) {
                    // Creating a polyline options object
                    PolylineOptions polylineOptions = new PolylineOptions();

                    // Adding all the points in the route to LineOptions
                    polylineOptions.addAll(points);
                    // The line is 12 pixels wide. Geodesic segments follow the Earth's curvature,
                    // not straight screen lines.
                    polylineOptions.width(12);
                    polylineOptions.color(Color.RED);
                    polylineOptions.geodesic(true);

                    // Drawing polyline in the Google Map
                    mMap.addPolyline(polylineOptions);
                }
            } catch (Exception ignored) {
            }
        }
    }

}
