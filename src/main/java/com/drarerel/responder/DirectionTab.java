/*
 * Shows a map of nearby assets and lets the responder open an asset's details or get directions to
 * a marker. onCreateView inflates the layout and wires the map-type buttons. It also builds one
 * reusable asset popup and requests the map asynchronously. When the map arrives, a marker click
 * handler is installed and the camera moves to the last known location. The map, popup views,
 * current marker info and initialised flag are static, so the static infoReady and
 * dismissDefibPopUp can be called without an instance. onStart triggers the first infoReady, which
 * redraws the map only once the context, map, state and nearby info are all ready.
 */
package com.drarerel.responder;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.drarerel.responder.controller.GetNearbyInfo;
import com.drarerel.responder.controller.utility.BitwiseAssetType;
import com.drarerel.responder.controller.utility.DrarerelUtils;
import com.drarerel.responder.controller.utility.GoogleMapHelper;
import com.drarerel.responder.controller.utility.SquareImageViewHelper;
import com.drarerel.responder.controller.utility.TextViewHelper;
import com.drarerel.responder.model.GeoPoint;
import com.drarerel.responder.model.MapInfo;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.concurrent.atomic.AtomicBoolean;

public class DirectionTab extends Fragment {

    /**
     * Stays null until the async map callback runs, and again after clean(); every use checks for
     * null first.
     */
    private static GoogleMap googleMap;
    /**
     * Passed to GoogleMapHelper.setTheCoordinates so it can tell the first drawing from later
     * ones; reset in onCreateView and set true after the first successful infoReady.
     */
    private static boolean initialised;
    private static TextView distance;

    private static PopupWindow defibPopupMessage;
    private static View defibPopUpView;
    private static TextViewHelper defibPopUpTextView;
    private static TextView kitName;
    private static SquareImageViewHelper defibPopUpPic;

    /**
     * Info for the marker whose popup is open; showDefibPopUp dereferences it, and
     * dismissDefibPopUp clears it.
     */
    private static MapInfo currentInfo;

    /**
     * True while an asset popup is open; it is cleared in dismissDefibPopUp, or when
     * showDefibPopUp returns without showing anything.
     */
    public static final AtomicBoolean pupUpPresent = new AtomicBoolean(false);

    /**
     * After this, infoReady and the map-type buttons do nothing until a new map is delivered.
     */
    public static void clean(){
        googleMap = null;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.direction, parent, false);

        distance = (TextView) rootView.findViewById(R.id.distance);

        SupportMapFragment mapFragment =  (SupportMapFragment)getChildFragmentManager().findFragmentById(R.id.mapview);

        // The callback may run after onStart, so the first infoReady can find googleMap null and
        // skip drawing.
        mapFragment.getMapAsync((GoogleMap gMap)->
        {
            if (gMap != null) {
                gMap.setOnMarkerClickListener((Marker marker) -> {
                    // Markers with both a title and a snippet are treated as asset markers; any
                    // other marker is treated as a directions target.
                    if (marker.getTitle() != null && marker.getSnippet() != null) {
                        // While a popup is open, the click falls through to return false, so the
                        // map applies its default marker behaviour.
                        if (!pupUpPresent.get()) {

                            currentInfo = DrarerelUtils.markerToInfo(marker);

                            if (currentInfo != null && !currentInfo.getResponder() &&
                                    marker.getTitle() != null &&
                                    !marker.getTitle().equals("Responder")) {
                                // The flag is set before showDefibPopUp because that method only
                                // loads the image while the flag is true. Later marker clicks are
                                // ignored until the flag is cleared again.
                                pupUpPresent.set(true);
                                showDefibPopUp(currentInfo.getAdditionalNote(), currentInfo.getImageLink(), currentInfo.getBitwiseAssetType(), currentInfo.isProductionDefib());
                                return true;
                            }
                        }
                    } else {
                        // Builds a directions URL from the responder's position to the marker;
                        // with no known position the click returns false and no browser or map app
                        // is opened.
                        Location currentLocation = ResponderState.getResponderState().getLocation();
                        if (currentLocation != null) {
                            StringBuilder builder = new StringBuilder("https://www.google.com/maps/dir");

                            DrarerelUtils.appendIfYouShould(builder, new GeoPoint(currentLocation.getLatitude(), currentLocation.getLongitude()));
                            DrarerelUtils.appendIfYouShould(builder, new GeoPoint(marker.getPosition().latitude, marker.getPosition().longitude));

                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(builder.toString()));

                            startActivity(intent);
                            return true;
                        }
                    }
                    return false;
                });
                googleMap = gMap;
                if (DirectionPage.context.get() != null){
                    // The negated test goes ahead when fine or coarse location is granted, and
                    // skips centring only when both are denied.
                    if (!(ContextCompat.checkSelfPermission(DirectionPage.context.get(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(DirectionPage.context.get(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)){
                        LocationManager lm = (LocationManager)DirectionPage.context.get().getSystemService(Context.LOCATION_SERVICE);
                        // Tries the GPS fix, then network, then passive, keeping the first
                        // non-null one; if all are null the camera stays where it is.
                        Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        if (location == null) {
                            location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                            if (location == null) {
                                location = lm.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                            }
                        }
                        if (location != null) {
                            LatLng us = new LatLng(location.getLatitude(), location.getLongitude());
                            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(us, 14));
                        }
                    }
                }
            }
        });

        Button standardButton = (Button) rootView.findViewById(R.id.standard);

        standardButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Changes the map type to normal.
                if(googleMap != null) {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                }
            }
        });

        Button hybridButton = (Button) rootView.findViewById(R.id.hybrid);

        hybridButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Changes the map type to hybrid.
                if(googleMap != null) {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                }
            }
        });

        Button satelliteButton = (Button) rootView.findViewById(R.id.satellite);

        satelliteButton.setOnClickListener((View v) -> {
            // Changes the map type to satellite.
            if(googleMap != null) {
                googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            }
        });

        View.OnClickListener cancel_button_click_listener = (View v) -> dismissDefibPopUp();

        // The popup image is a square whose side is the smaller of width minus 60 and half the
        // height minus 60; a 1080x1920 screen gives min(1020, 900) = 900 pixels.
        int sWidth = this.getResources().getDisplayMetrics().widthPixels - 60;
        int sHeight = this.getResources().getDisplayMetrics().heightPixels/2 - 60;

        defibPopUpView = inflater.inflate(R.layout.limiteddefibpopup, null);
        // Created once and reused for every asset; this class does not show it itself but passes
        // it to setDefibImage in showDefibPopUp.
        defibPopupMessage = new PopupWindow(defibPopUpView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        defibPopUpPic = (SquareImageViewHelper) defibPopUpView.findViewById(R.id.profilePic);
        defibPopUpPic.getLayoutParams().width = Math.min(sWidth,sHeight);
        defibPopUpPic.getLayoutParams().height = Math.min(sWidth,sHeight);
        defibPopUpPic.requestLayout();
        kitName = (TextView) defibPopUpView.findViewById(R.id.kitName);
        defibPopUpTextView = (TextViewHelper) defibPopUpView.findViewById(R.id.popUpTextBox);
        defibPopUpTextView.setMovementMethod(new ScrollingMovementMethod());

        ((Button) defibPopUpView.findViewById(R.id.dismissPopUp)).setOnClickListener(cancel_button_click_listener);


        // Each new view starts uninitialised, so the following onStart redraws the markers on the
        // new map.
        initialised = false;

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // If infoReady's conditions are not met, the progress bar stays visible and initialised
        // stays false, so the next onStart tries again.
        if (!initialised){
            DirectionPage.showProgressBar();
            infoReady(ResponderState.getResponderState());
        }
    }

    /**
     * Static so other code can push fresh responder state; it does nothing unless the context,
     * map, state and nearby info are all present. The width argument is a third of the system
     * display width, and the last argument is false only when the button configuration equals 2.
     */
    public static void infoReady(ResponderState responderState){
        if (DirectionPage.context.get() != null && googleMap != null && responderState != null && GetNearbyInfo.isInitialised()){
            GoogleMapHelper.setTheCoordinates(DirectionPage.context.get(), googleMap, initialised, responderState, true, false, distance, Resources.getSystem().getDisplayMetrics().widthPixels/3, responderState.getButtonConfiguration()!=2);
            if (!initialised) {
                initialised = true;
                DirectionPage.hideProgressBar();
            }
        }
    }

    public void showDefibPopUp(String text, String defibImage, BitwiseAssetType assetType, boolean productionDefib){

        // Clearing the flag on this early return keeps later marker clicks from being ignored when
        // no popup was shown.
        if (DirectionPage.context.get() == null || DirectionPage.intentInProgress || defibPopUpPic == null || defibPopUpTextView == null || defibPopupMessage == null){
            pupUpPresent.set(false);
            return;
        }

        DirectionPage.showProgressBar();

        // The image loads only while the flag is set and the marker is not a responder.
        // currentInfo must already be set, which the marker click handler does before calling.
        if (pupUpPresent.get() && !currentInfo.getResponder()) {
            defibPopUpPic.setDefibImage(defibPopupMessage, getView(), defibImage, assetType, productionDefib);
        }
        // The kit name and note text are filled in even when the image branch is skipped.
        kitName.setText(assetType.getAssetTypeText());
        defibPopUpTextView.setText(text);

    }

    /**
     * Resets the image to its loading state, closes the popup, and clears currentInfo and the flag
     * so the next asset marker click opens a popup again.
     */
    public static void dismissDefibPopUp(){
        DirectionPage.hideProgressBar();
        if (defibPopUpPic != null) {
            defibPopUpPic.setLoadingImage();
        }

        if (defibPopupMessage != null) {
            defibPopupMessage.dismiss();
        }
        currentInfo = null;
        pupUpPresent.set(false);
    }
}
