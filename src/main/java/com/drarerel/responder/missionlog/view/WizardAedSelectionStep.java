/*
 * Wizard step that shows the patient and nearby AEDs of the report's MissionLogEntry on a Google
 * map and lets the responder pick one AED by tapping its marker. The map arrives asynchronously,
 * so setup runs both from the getMapAsync callback and from onReady. It does its work only once
 * the map, the context and its AED list all exist. Each tap toggles the selection and redraws
 * every marker. onNext writes the chosen id, or 0 for none, into the entry, and resetContext
 * clears the choice.
 */
package com.drarerel.responder.missionlog.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarerel.common.infrastructure.view.wizard.WizardStep;
import com.drarerel.responder.MainPage;
import com.drarerel.responder.R;
import com.drarerel.responder.controller.utility.GoogleMapHelper;
import com.drarerel.responder.missionlog.model.MissionLogEntry;
import com.drarerel.responder.model.MissionLogAed;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class WizardAedSelectionStep extends WizardStep<MissionLogEntry> {

    /**
     * Static and cleared by the constructor, so the map and metrics belong to the most recently
     * constructed step; onReady uses them to redraw without waiting for the map callback again.
     */
    private static GoogleMap googleMap = null;
    private static DisplayMetrics displayMetrics = null;
    /**
     * 0 means no AED is selected; it is also the id that marks the patient marker.
     */
    private AtomicInteger selectedDefibId = new AtomicInteger(0);

    public WizardAedSelectionStep() {
        super(R.layout.wizard_missionlog_report_aed_selection);
        googleMap = null;
        displayMetrics = null;
    }

    @Override
    public String name() {
        return MainPage.context.get().getString(R.string.aed);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Assumes the layout holds a SupportMapFragment with this id whose view already exists;
        // otherwise the next line throws.
        SupportMapFragment supportMapFragment = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mission_log_map_view));

        ViewGroup.LayoutParams params = supportMapFragment.getView().getLayoutParams();

        // Changes the height to the specified *pixels*
        displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // 300dp are kept free below the map
        float menuHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, displayMetrics);

        // 300dp in pixels depends on density: at density 3 it is 900px, so a 1920px-high screen
        // gives the map 1920 - 900 = 1020px.
        params.height = displayMetrics.heightPixels - (int) menuHeight;

        // Storing the map in the static field lets onReady reuse it, and calling setupMap here
        // covers the case where onReady ran before the map existed.
        supportMapFragment.getMapAsync(googleMap -> {
            WizardAedSelectionStep.googleMap = googleMap;
            setupMap(googleMap, displayMetrics);
        });

        return view;
    }

    @Override
    public void onReady() {
        setupMap(googleMap, displayMetrics);
    }

    private void setupMap(GoogleMap googleMap, DisplayMetrics displayMetrics) {
        // Setup is skipped without notice until the map, the wizard context and its AED list are
        // all available; whichever of the map callback and onReady comes last does the work.
        if (googleMap != null
                && context() != null
                && context().missionLogAeds != null) {

            googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // Marker titles hold the AED id as text, set in plotTheItems. Tapping the
                    // selected AED clears the selection to 0 and tapping another AED selects it.
                    // Tapping the patient marker, whose id is 0, always ends with no selection.
                    int clickedId = Integer.valueOf(marker.getTitle());
                    if (clickedId == selectedDefibId.get()) {
                        selectedDefibId.set(0);
                    } else {
                        selectedDefibId.set(clickedId);
                    }

                    plotTheItems(googleMap, displayMetrics);
                    // Returning true consumes the tap, so the map does not apply its default
                    // marker behaviour of centring on the marker and showing an info window.
                    return true;
                }
            });

            List<LatLng> points = plotTheItems(googleMap, displayMetrics);

            // Zooming is skipped when there are no points. The padding is the smaller of a third
            // of the screen width and 80: a 1080px screen gives 80, and a 210px screen gives 70.
            if (!points.isEmpty()) {
                GoogleMapHelper.fixZoom(googleMap, points,
                        displayMetrics.widthPixels / 3 < 80 ? displayMetrics.widthPixels / 3
                                : 80);
            }
        }
    }

    private List<LatLng> plotTheItems(GoogleMap googleMap, DisplayMetrics displayMetrics) {
        List<LatLng> points = new ArrayList<LatLng>();

        // Every call clears and redraws all markers, which is how a tap moves the highlight from
        // one AED to another.
        googleMap.clear();

        // Icon size scales with screen width: on a 1080px screen the AED icons are 120px square
        // and the patient icon is 135 by 154px.
        int iconSize = displayMetrics.widthPixels / 9;
        BitmapDescriptor defibDarkIcon = BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.defib_dark), iconSize,
                iconSize, true));
        BitmapDescriptor defibIcon = BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.defib), iconSize,
                iconSize, true));

        BitmapDescriptor patientIcon = BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.patient),
                displayMetrics.widthPixels / 8, displayMetrics.widthPixels / 7, true));

        for (MissionLogAed a : context().missionLogAeds) {
            LatLng point = new LatLng(a.getLocation().getLatitude(), a.getLocation()
                    .getLongitude());
            points.add(point);

            // An id of 0 gets the patient icon, the selected id gets the defib icon, and every
            // other AED gets the dark defib icon.
            googleMap.addMarker(new MarkerOptions()
                            .title(String.valueOf(a.getAedId()))
                            .position(point)
                            .icon(a.getAedId() == 0 ? patientIcon : (a.getAedId() == selectedDefibId
                                            .get() ? defibIcon : defibDarkIcon))
            );
        }
        return points;
    }

    @Override
    protected void resetContext() {
        // Clears the selection so a new report does not inherit the previous one.
        selectedDefibId.set(0);
    }

    @Override
    public void onNext() {
        // The id stored on the entry is what MissionLogClient.reportResponse sends as aedId; 0
        // means no AED was chosen.
        context().setAedId(selectedDefibId.get());
    }
}
