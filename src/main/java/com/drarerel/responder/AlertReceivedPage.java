/*
 * Shows a responder an incoming alert: a map around the responder, the task type, the distance,
 * accept and reject buttons, and a popup for asset markers the user taps. onCreate binds the
 * views, the map and the popup into static fields. onResume starts a single-thread scheduler that
 * polls every three seconds, and onPause and onDestroy shut it down. The static methods
 * gotTheTaskType, infoReady, accepted and rejected use only those static fields and the shared
 * context, so they can run without an instance. The intentInProgress flag, taken through
 * claimIntent, allows one jump to another page until the next onCreate resets it.
 */
package com.drarerel.responder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.drarerel.responder.controller.Accept;
import com.drarerel.responder.controller.GetNearbyInfo;
import com.drarerel.responder.controller.GetRescueePosition;
import com.drarerel.responder.controller.GetTheTypeOfTask;
import com.drarerel.responder.controller.Reject;
import com.drarerel.responder.controller.utility.BitwiseAssetType;
import com.drarerel.responder.controller.utility.DrarerelJumpers;
import com.drarerel.responder.controller.utility.DrarerelUtils;
import com.drarerel.responder.controller.utility.GoogleMapHelper;
import com.drarerel.responder.controller.utility.SquareImageViewHelper;
import com.drarerel.responder.controller.utility.TextViewHelper;
import com.drarerel.responder.model.GeoPoint;
import com.drarerel.responder.model.MapInfo;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class AlertReceivedPage extends FragmentActivity {

    /**
     * Non-null only between setupExecuter and the next disposeExecuter.
     */
    private static ScheduledExecutorService scheduler;
      private static LinearLayout progressBar;
      private static TextView distance;
      private static TextView typeOfTask;

      /**
       * Holds the live activity from onCreate until onDestroy clears it; the static methods and
       * the polling task check it for null so they skip work once the page is gone.
       */
      public static final AtomicReference<Context> context = new AtomicReference<>();

      /**
       * False until the first complete infoReady, which then hides the progress overlay; it is
       * passed to GoogleMapHelper.setTheCoordinates on every update.
       */
      private static boolean initialised;
    /**
     * True while an asset popup is open. The marker listener sets it, and dismissDefibPopUp and
     * onCreate clear it. While it is set, further marker taps are ignored and back closes the
     * popup instead of leaving.
     */
    private static boolean pupUpPresent;
    private static View defibPopUpView;
    private static SquareImageViewHelper defibPopUpPic;
    private static TextViewHelper defibPopUpTextView;
    private static PopupWindow defibPopupMessage;
    private static TextView kitName;
    /**
     * Volatile because the scheduler thread reads it while the UI thread writes it.
     */
    private static volatile boolean intentInProgress = false;

    /**
     * Synchronized test-and-set: the first caller gets true and flips the flag, and later callers
     * get false until onCreate resets it. Example: if the poll task sees an empty alerter email
     * while rejected() runs, only one of them reaches goToMain.
     */
    private static synchronized boolean claimIntent() {
        if (intentInProgress) {
            return false;
        }
        intentInProgress = true;
        return true;
    }

    // google maps
    private static GoogleMap googleMap;

    
    /**
     * MapInfo decoded from the last tapped marker; showDefibPopUp reads it and dismissDefibPopUp
     * clears it.
     */
    private static MapInfo currentInfo;

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must come before setContentView, since Android refuses window features once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.alertreceivedpage);
        // Set first because the view lookups below go through context.get().
        context.set(this);
        
        // Static fields outlive a previous instance of this page, so each creation resets the
        // flags.
        AlertReceivedPage.initialised = false;
        intentInProgress = false;
        
        progressBar = (LinearLayout) findViewById(R.id.alertRecievedProgressBar);
        // Stays visible until the first infoReady draw or a popup dismissal hides it.
        progressBar.setVisibility(View.VISIBLE);
        
        distance = ((FragmentActivity) context.get()).findViewById(R.id.distance);
        typeOfTask = ((FragmentActivity) context.get()).findViewById(R.id.typeOfTask);
        
        // google maps
        ((SupportMapFragment) ((FragmentActivity) context.get()).getSupportFragmentManager().findFragmentById(R.id.mapview))
                .getMapAsync(new OnMapReadyCallback() {

                    @Override
                    public void onMapReady(GoogleMap inputGoogleMap) {
                
                    	// Without a map nothing is wired, and googleMap stays as it was.
                    	if (null == inputGoogleMap) {
                    			return;
                    	}
                    	
                        // my listener
                        inputGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

                            @Override
                            public boolean onMarkerClick(Marker marker) {
                                // Returning false for markers missing a title or snippet leaves
                                // the tap to the map's default handling.
                                if (marker.getTitle() == null) {
                                    return false;
                                }

                                if (marker.getSnippet() == null) {
                                    return false;
                                }
                                
                                // A tap while a popup is already open is passed on without opening
                                // another.
                                if (pupUpPresent) {
                                	return false;
                                }
                                
                                currentInfo = DrarerelUtils.markerToInfo(marker);
                                
                                if (null == currentInfo) {
                                    return false;
                                }
                                
                                if (marker.getTitle() == null) {
                                    return false;
                                }
                                
                                // The responder's own marker, titled "Responder", gets no popup.
                                if (marker.getTitle().equals("Responder")) {
                                    return false;
                                }
                         
                                // Set before showDefibPopUp, which loads the image only while this
                                // flag is true.
                                pupUpPresent = true;
                                
                                showDefibPopUp(currentInfo.getAdditionalNote(), currentInfo.getImageLink(),
                                		currentInfo.getBitwiseAssetType(), currentInfo.isProductionDefib());
                                
                                // Returning true consumes the tap, so the map skips its default
                                // camera move and info window.
                                return true;
                            }
                        });
                
                        // Stored before the permission checks, so the map-type buttons and
                        // infoReady work even without location permission.
                        AlertReceivedPage.googleMap = inputGoogleMap;
                
                        if (null == context.get()) {
                            return;
                        }
                
                        // Either fine or coarse permission is enough. With neither, the camera
                        // keeps its default position, and getLastKnownLocation is not reached, so
                        // no security exception is thrown.
                        if ((ContextCompat.checkSelfPermission(context.get(), android.Manifest.permission.ACCESS_FINE_LOCATION))
                                != PackageManager.PERMISSION_GRANTED) {
                
                            if (ContextCompat.checkSelfPermission(context.get(), android.Manifest.permission.ACCESS_COARSE_LOCATION)
                                    != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                        }
                
                        LocationManager locationManager = (LocationManager) context.get()
                                .getSystemService(Context.LOCATION_SERVICE);
                
                        // Tries the GPS, network and passive providers in that order and uses the
                        // first non-null cached fix; if all three are null, no zoom happens.
                        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                
                        if (null == location) {
                            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        }
                
                        if (null == location) {
                            location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                        }
                
                        if (null != location) {
                            inputGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                                    new LatLng(location.getLatitude(), location.getLongitude()), 14));
                        }
                    }
                });
        
                // button on click listeners
                Button standardButton = findViewById(R.id.standard);
                // Each map-type button does nothing until onMapReady has stored the map.
                standardButton.setOnClickListener((onClickListener) -> {
                    if (null != googleMap) {
                        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    }
                });
                
                Button hybridButton = findViewById(R.id.hybrid);
                hybridButton.setOnClickListener((onClickListener) -> {
                    if (null != googleMap) {
                        googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                    }
                });
                 
                Button satelliteButton = findViewById(R.id.satellite);
                satelliteButton.setOnClickListener((onClickListener) -> {
                    if (null != googleMap) {
                        googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    }
                });
                
                // accept/reject
                Button rejectButton = findViewById(R.id.reject);
                rejectButton.setOnClickListener((onClickListener) -> {
                    if (null == context.get()) {
                        return;
                    }
                
                    DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                        switch (which){
                        case DialogInterface.BUTTON_POSITIVE:
                
                            // Shows the overlay while Reject handles the request; leaving the page
                            // happens in rejected() once it is called.
                            progressBar.setVisibility(View.VISIBLE);
                            Reject.rejectIfPossible(false);
                            break;
                
                        case DialogInterface.BUTTON_NEGATIVE:
                
                            break;
                        }
                    };
                
                    AlertDialog.Builder builder = new AlertDialog.Builder(context.get());
                    builder.setMessage(getString(R.string.rejectingText)).setPositiveButton(getString(R.string.yes),
                            dialogClickListener).setNegativeButton(getString(R.string.no), dialogClickListener).show();
                    return;
                });
                
                
                Button acceptButton = findViewById(R.id.accept);
                acceptButton.setOnClickListener((onClickListener) -> {
                    if (null == context.get()) {
                        return;
                    }
                
                    DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                        switch (which){
                        case DialogInterface.BUTTON_POSITIVE:
                
                            progressBar.setVisibility(View.VISIBLE);
                
                            // The accepted flag is set in ResponderState before
                            // Accept.acceptIfPossible runs.
                            ResponderState.getResponderState().setAcceptedCall(true);
                
                            Accept.acceptIfPossible();
                            break;
                
                        case DialogInterface.BUTTON_NEGATIVE:
                
                            break;
                        }
                    };
                
                    AlertDialog.Builder builder = new AlertDialog.Builder(context.get());
                    builder.setMessage(getString(R.string.acceptingText)).setPositiveButton(getString(R.string.yes),
                            dialogClickListener).setNegativeButton(getString(R.string.no), dialogClickListener).show();
                });
                
                // Shared by the popup's dismiss button.
                View.OnClickListener defibTouchListener = (view) -> {
                    dismissDefibPopUp();
                };
                
                
                // background pic and text for defib popup
                int maxWidth = context.get().getResources().getDisplayMetrics().widthPixels - 60;
                int maxHeight = getResources().getDisplayMetrics().heightPixels / 2 - 60;
                
                // Inflated once per onCreate with no parent; the PopupWindow is sized to match its
                // parent in both directions.
                defibPopUpView = getLayoutInflater().inflate(R.layout.limiteddefibpopup, null);
                
                defibPopupMessage = new PopupWindow(defibPopUpView,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                
                defibPopUpPic = defibPopUpView.findViewById(R.id.profilePic);
                defibPopUpPic.getLayoutParams().width = Math.min(maxWidth, maxHeight);
                defibPopUpPic.getLayoutParams().height = Math.min(maxWidth, maxHeight);
                defibPopUpPic.requestLayout();
                
                kitName = defibPopUpView.findViewById(R.id.kitName);
                defibPopUpTextView = defibPopUpView.findViewById(R.id.popUpTextBox);
                // Lets long notes scroll inside the fixed text box.
                defibPopUpTextView.setMovementMethod(new ScrollingMovementMethod());
                
                // Cleared here after the popup is built, so a tap before this point would still
                // have been accepted by the listener above.
                pupUpPresent = false;
                
                Button dismissPopUp = defibPopUpView.findViewById(R.id.dismissPopUp);
                dismissPopUp.setOnClickListener(defibTouchListener);
    }
    
    /**
     * shutdown lets a task that is already running finish but starts no more runs; nulling the
     * field makes repeated calls do nothing.
     */
    public void disposeExecuter() {
    	if (null != scheduler) {
    		scheduler.shutdown();
    		scheduler = null;
    	}
    }
    
    /**
     * Disposes any existing scheduler first, so repeated resumes leave one poll loop.
     */
    public void setupExecuter() {
    	this.disposeExecuter();
    	
    	scheduler = Executors.newSingleThreadScheduledExecutor();

        Runnable doTask = () -> {
            // Skips the round once a page jump is claimed or the page is gone.
            if (intentInProgress || null == context.get()) {
                return;
            }

            ResponderState responderState = ResponderState.getResponderState();

            String alerterEmail = responderState.getAlerterEmail();

            // An empty or missing alerter email means there is no alert to show, so the page jumps
            // to the main page once.
            if (null == alerterEmail || alerterEmail.length() == 0) {
                if (!claimIntent()) {
                    return;
                }

                DrarerelJumpers.goToMain(context.get());
                return;
            }

            // get good sam coordinates
            GetRescueePosition.getRescueePositionIfPossible(alerterEmail);

            // get location of the defibs
            Location responderLocation = responderState.getLocation();

            // Without a responder location, the rescuee position is still requested, but the
            // nearby lookup is skipped this round.
            if (null == responderLocation) {
                return;
            }

            GeoPoint updatedGeopoint = new GeoPoint(responderLocation.getLatitude(), responderLocation.getLongitude());
            GetNearbyInfo.getNearbyInfoIfPossible(updatedGeopoint);
        };

        // Runs immediately and then every three seconds; one thread means runs never overlap.
        scheduler.scheduleAtFixedRate(doTask, 0, 3L, TimeUnit.SECONDS);

        // Requested once per resume, on the calling thread, after polling has started.
        GetTheTypeOfTask.getTheTaskTypeIfPossible();
    }
    
    /**
     * With the map cleared, infoReady and the map-type buttons skip their work until onMapReady
     * stores a new map.
     */
    public static void clean() {
    	googleMap = null;
    }
    
    @Override
	public void onDestroy() {
	    // Stops polling before the context is cleared, so no new round starts against a dead page.
	    this.disposeExecuter();
	    context.set(null);
	    
	    super.onDestroy();
	}
    
    @Override
    protected void onPause() {
        // Polling runs only while the page is in the foreground; onResume restarts it.
        this.disposeExecuter();

        super.onPause();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	
    	this.setupExecuter();
    }

    
    @Override
    public void onStart() {
        super.onStart();

        try {
            // Loads the animated running figure into the loading view with Glide.
            ImageView runner = findViewById(R.id.loadingRunningMan);
            Glide.with(this)
                    .load(com.drarerel.common.R.drawable.smallrunninggoodsam)
                    .into(runner);

            // The user is told a location is being obtained only when ResponderState has none yet;
            // errors in this block are swallowed so onStart goes on.
            if (null != ResponderState.getResponderState().getLocation()) {
                // do nothing
            } else if (null != context.get()) {
                DrarerelUtils.messageUser(context.get(), context.get().getString(R.string.obtainingLocation));
            }
        } catch (Exception ignored) {
            // ignore error
        }

        
        GetNearbyInfo.setTag(1);

        try {
            // Stops the alert sound; any failure is ignored so onStart still completes.
            FirebaseIntentService.stopSound();
        } catch (Exception ignored) {
            // ignore error
        }
    }
    
    /**
     * Does nothing if the page is gone or the view has not been bound yet; otherwise it shows the
     * text.
     */
    public static void gotTheTaskType(String taskType) {
    	if (null == context.get()) {
    		return;
    	}
    	
    	if (null == typeOfTask) {
    		return;
    	}
    	
    	typeOfTask.setText(taskType);
    	typeOfTask.setVisibility(View.VISIBLE);
    }
    
    /**
     * Draws only when the context, map and state all exist and GetNearbyInfo reports it is
     * initialised. The radius is a third of the system screen width in pixels, so 1080 gives 360.
     * The last argument is true unless the button configuration is 2.
     */
    public static void infoReady(ResponderState responderState) {
        if (null == context.get()) {
            return;
        }

        if (null == googleMap) {
            return;
        }

        if (null == responderState) {
            return;
        }

        if (!GetNearbyInfo.isInitialised()) {
            return;
        }

        int radius = Resources.getSystem().getDisplayMetrics().widthPixels / 3;

        GoogleMapHelper.setTheCoordinates(context.get(), googleMap, initialised,
                responderState, true, false, distance,
                radius, responderState.getButtonConfiguration() != 2);

        // The first complete draw hides the progress overlay; after that the flag stays true until
        // onCreate resets it.
        if (!initialised) {
            progressBar.setVisibility(View.INVISIBLE);
            initialised = true;
        }
    }
    
    /**
     * The plain flag check returns early in the common case; claimIntent still decides under the
     * lock whether this call goes to the direction page.
     */
    public static void accepted() {
        if (intentInProgress) {
            return;
        }

        if (null == context.get()) {
            return;
        }

        if (!claimIntent()) {
            return;
        }
        DrarerelJumpers.goToDirectionPage(context.get());
    }
    
    /**
     * Same pattern as accepted(), but it goes to the main page.
     */
    public static void rejected() {
        if (intentInProgress) {
            return;
        }

        if (null == context.get()) {
            return;
        }

        if (!claimIntent()) {
            return;
        }
        DrarerelJumpers.goToMain(context.get());
    }
    
    /**
     * Needs a live context, no claimed page jump, and every popup view from onCreate. The image is
     * passed to setDefibImage, together with the popup window and the progress bar, only while the
     * popup flag is set and the tapped info is not a responder. The kit label and note text are
     * set in every case.
     */
    public void showDefibPopUp(String additionalNote, String imageLink, BitwiseAssetType assetType,
                               boolean isProductionDefib) {
        if (null == context.get()) {
            return;
        }

        if (intentInProgress) {
            return;
        }

        if (null == defibPopUpPic
                || null == defibPopUpTextView
                || null == defibPopupMessage
                || null == kitName) {
            return;
        }

        progressBar.setVisibility(View.VISIBLE);

        if (pupUpPresent) {

            if (!currentInfo.getResponder()) {
                defibPopUpPic.setDefibImage(defibPopupMessage, findViewById(R.id.alertRecievedProgressBar),
                        imageLink, assetType, isProductionDefib);
            }
        }

        kitName.setText(assetType.getAssetTypeText());
        defibPopUpTextView.setText(additionalNote);
    }

    /**
     * Hides the overlay, resets the picture to its loading image, closes the window and clears the
     * tapped info and the popup flag.
     */
    public void dismissDefibPopUp() {
        progressBar.setVisibility(View.INVISIBLE);

        if (null != defibPopUpPic) {
            defibPopUpPic.setLoadingImage();
        }

        if (null != defibPopupMessage) {
            defibPopupMessage.dismiss();
        }

        currentInfo = null;
        pupUpPresent = false;
    }
    
    
    /**
     * Back closes an open popup. Otherwise it moves the task to the background instead of
     * finishing, which takes effect only when this activity is the task's root.
     */
    @Override
	public void onBackPressed() {
    	
    	if (pupUpPresent) {
    		dismissDefibPopUp();
    	} else {
    		moveTaskToBack(false);
    	}
    }
}
