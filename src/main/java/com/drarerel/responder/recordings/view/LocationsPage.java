/*
 * Shows the map locations of one recording on a page that can open over the lock screen, and
 * refreshes them every five seconds while the page is started. The recording id and a live flag
 * come from the launching intent, and the live flag picks which client query the poll runs. Each
 * successful poll result is searched for the matching summary, whose points are redrawn as markers
 * with accuracy circles, and whose address text is shown underneath. The map arrives
 * asynchronously, so every map use checks for null first. A counter decides when the loading
 * overlay hides.
 */
package com.drarerel.responder.recordings.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.drarerel.common.R;
import com.drarerel.common.infrastructure.response.Response;
import com.drarerel.responder.ResponderState;
import com.drarerel.responder.model.EnhancedGeoPoint;
import com.drarerel.responder.recordings.model.RecordsSummary;
import com.drarerel.responder.recordings.service.RecordingsClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class LocationsPage extends FragmentActivity implements Response<List<RecordsSummary>> {

    TextView address;

    /**
     * Null until getMapAsync delivers the map, so button taps and poll results that arrive before
     * that skip map work.
     */
    private final AtomicReference<GoogleMap> googleMap = new AtomicReference<>((GoogleMap) null);
    private final AtomicReference<TextView> locationsAddress = new AtomicReference<>((TextView) null);
    private final AtomicReference<RecordingsClient> client = new AtomicReference<>((RecordingsClient) null);
    /**
     * Matched case-insensitively against each summary id in response.
     */
    private final AtomicReference<String> recordsId = new AtomicReference<>((String) null);
    /**
     * True polls live invites, false polls captured items; the intent default is false.
     */
    private final AtomicBoolean isLive = new AtomicBoolean(false);
    private final AtomicReference<ScheduledExecutorService> executer = new AtomicReference<>((ScheduledExecutorService) null);
    /**
     * Counts pending show calls for the loading overlay; showProgressBar caps it at 4, and the
     * overlay hides once hideProgressBar brings it to 0 or below.
     */
    private final AtomicInteger loadingViewCount = new AtomicInteger();
    private final AtomicReference<LinearLayout> loadingView = new AtomicReference<>();
    /**
     * Set after the first camera move, so later polls redraw the markers without moving the camera
     * again.
     */
    private final AtomicBoolean initialised = new AtomicBoolean(false);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        address = (TextView) findViewById(R.id.locations_address);

        // requestWindowFeature has to run before setContentView, and these flags let the page wake
        // the screen, show over the keyguard and keep the screen on.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.location_indicator_page);

        ((SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.locations_map_view))
                .getMapAsync(map -> {
                    this.googleMap.set(map);

                    // The my-location layer is turned on only when fine or coarse location is
                    // granted; without either, the map still works but has no own-position dot.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED ||
                            ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                                    == PackageManager.PERMISSION_GRANTED) {
                        this.googleMap.get().setMyLocationEnabled(true);
                    }
                });

        this.recordsId.set(this.getIntent().getStringExtra("RecordsId"));
        this.isLive.set(this.getIntent().getBooleanExtra("IsLive", false));
        this.client.set(new RecordingsClient());

        ((Button)findViewById(com.drarerel.responder.R.id.standard)).setOnClickListener(view -> {
            // Map-type buttons do nothing until the map is ready.
            if(this.googleMap.get() != null)
                this.googleMap.get().setMapType(GoogleMap.MAP_TYPE_NORMAL);
        });
        ((Button)findViewById(com.drarerel.responder.R.id.hybrid)).setOnClickListener(view -> {
            if(this.googleMap.get() != null)
                this.googleMap.get().setMapType(GoogleMap.MAP_TYPE_HYBRID);
        });
        ((Button)findViewById(com.drarerel.responder.R.id.satellite)).setOnClickListener(view -> {
            if(this.googleMap.get() != null)
                this.googleMap.get().setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        });

        locationsAddress.set((TextView) findViewById(R.id.locations_address));

        // The counter starts at 0, so the showProgressBar call at the end of onCreate takes it to
        // 1.
        loadingViewCount.set(0);
        loadingView.set((LinearLayout) findViewById(R.id.locationProgressBar));

        // A failure to load the animated image is ignored, and the overlay is shown without it.
        try {
            ImageView imageView = findViewById(com.drarerel.responder.R.id.loadingRunningMan);
            Glide.with(this).load(R.drawable.smallrunninggoodsam).into(imageView);
        } catch (Exception e) {

        }
        showProgressBar();
    }

    /**
     * shutdown stops the periodic task from running again and clears the field, so a later
     * setupExecuter starts fresh.
     */
    public void disposeExecuter() {
        if(executer.get() != null) {
            executer.get().shutdown();
            executer.set(null);
        }
    }

    /**
     * Any old executor is disposed first, so only one poll loop runs. The first poll runs at once,
     * then one every 5 seconds; the second argument is null here, where the summary page passes
     * its search text.
     */
    public void setupExecuter() {
        disposeExecuter();
        executer.set(Executors.newSingleThreadScheduledExecutor());
        executer.get().scheduleAtFixedRate(() -> {
            if(isLive.get()) {
                client.get().getAllLiveInvites(this, null);
                return;
            }
            client.get().getAllCapturedItems(this, null);
        }, 0, 5,
                TimeUnit.SECONDS);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Polling runs only between onStart and onStop.
        setupExecuter();
    }

    @Override
    public void onStop() {
        super.onStop();
        disposeExecuter();
    }

    @Override
    public void response(List<RecordsSummary> responses, boolean wasNetworkSuccessful) {
        // Failed polls change nothing, and the last drawn markers stay on the map.
        if(wasNetworkSuccessful) {
            for (RecordsSummary items : responses) {
                if (items.id.equalsIgnoreCase(this.recordsId.get())) {
                    // With no map yet or an empty point list, the message is shown and the overlay
                    // counter is lowered on every such poll.
                    if (googleMap.get() == null || items.locations.length <= 0) {
                        locationsAddress.get().setText("There are no locations available yet.");
                        hideProgressBar();
                        continue;
                    }

                    // The listener is set again on each poll. A tap opens an external directions
                    // URL from the responder's current position to the marker, does nothing if
                    // that position is unknown, and returns true so the map's default marker
                    // handling is skipped.
                    googleMap.get().setOnMarkerClickListener(marker -> {
                        Location location = ResponderState.getResponderState().getLocation();
                        if (location != null) {
                            startActivity(new Intent(android.content.Intent.ACTION_VIEW,
                                    Uri.parse("http://maps.google.com/maps?saddr=" + location.getLatitude() + "," + location.getLongitude() +
                                            "&daddr=" + marker.getPosition().latitude + "," + marker.getPosition().longitude + "&dirflg=" + "w")));
                        }
                        return true;
                    });

                    plotTheItems(this, googleMap.get(), items.locations);

                    // The description's " | " separators become line breaks, so "A | B" shows on
                    // two lines.
                    locationsAddress.get().setText(items.lastLocationDescription.replace(" | ", "\n"));

                    if (!initialised.get()) {
                        initialised.set(true);
                        // The camera zooms once to level 16 on the last point in the array, and
                        // the overlay is hidden then.
                        EnhancedGeoPoint location = items.locations[items.locations.length - 1];
                        googleMap.get().animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 16.0f));
                        hideProgressBar();
                    }
                }
            }
        }
    }

    private void plotTheItems(final Context c, final GoogleMap googleMap, EnhancedGeoPoint[] items) {

        // Clearing removes every marker and circle from the previous poll before the current
        // points are drawn.
        googleMap.clear();

        Display display = ((Activity) c).getWindowManager().getDefaultDisplay();
        // Icons are sized from the display width; for a width of 1080 each icon is 154 by 180
        // pixels.
        int width = display.getWidth();
        Bitmap myIcon = BitmapFactory.decodeResource(c.getResources(), com.drarerel.responder.R.drawable.patient);
        myIcon = Bitmap.createScaledBitmap(myIcon, width / 7, width / 6, true);
        Bitmap oldIcon = BitmapFactory.decodeResource(c.getResources(), com.drarerel.responder.R.drawable.patient_gray);
        oldIcon = Bitmap.createScaledBitmap(oldIcon, width / 7, width / 6, true);

        int index = 0;
        for (EnhancedGeoPoint item : items) {
            LatLng position = new LatLng(item.getLatitude(), item.getLongitude());

            // Only the last point in the array gets the coloured icon; every earlier point gets
            // the grey one.
            googleMap.addMarker(new MarkerOptions()
                    .title("Users location")
                    .position(position)
                    .icon(BitmapDescriptorFactory.fromBitmap(index == items.length - 1 ? myIcon : oldIcon)));

            // Each point gets a circle whose radius is its reported accuracy, so less accurate
            // fixes draw larger rings.
            CircleOptions circleOptions = new CircleOptions();
            circleOptions.center(position);
            // Radius in meters
            circleOptions.radius(item.getAccuracyInMeters());
            circleOptions.strokeColor(ContextCompat.getColor(c, R.color.redDarkColour));
            // The fill has a low alpha of 0x10, so the map stays visible under it.
            circleOptions.fillColor(0x10FF0000);
            circleOptions.strokeWidth(1);
            googleMap.addCircle(circleOptions);

            index++;
        }
    }

    /**
     * The overlay is shown and counted only while the count is below 4, so a fifth call without a
     * hide in between changes nothing.
     */
    public void showProgressBar() {
        int value = loadingViewCount.get();
        if (loadingView.get() != null && value < 4) {
            loadingViewCount.incrementAndGet();
            loadingView.get().setVisibility(View.VISIBLE);
        }
    }

    /**
     * The count is lowered on every call, and the overlay goes invisible at 0 or below; one show
     * followed by one hide takes it from 1 to 0 and hides it.
     */
    public void hideProgressBar() {
        if (loadingView.get() != null) {
            int value = loadingViewCount.decrementAndGet();
            if (value <= 0) {
                loadingView.get().setVisibility(View.INVISIBLE);
            }
        }
    }
}
