/*
 * Hosts the map tab: it loads a map of nearby kits and responders, opens a full-screen popup for a
 * tapped marker, and offers map-type, simulate, report, buzz, stream and certificate-upload
 * actions. Most view state lives in static fields that onCreateView overwrites, so the static
 * callbacks infoReady, newCertificateSent, defibReported and popUpExpiredIfNeeded update whichever
 * instance last built its view. onStart asks for location permission, and a granted result starts
 * the responder service. infoReady later hands fresh state to GoogleMapHelper.setTheCoordinates.
 * pupUpPresent and currentInfo together track the single open popup, and both dismiss methods
 * clear them.
 */
package com.drarerel.responder;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.canhub.cropper.CropImageContract;
import com.canhub.cropper.CropImageContractOptions;
import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;
import com.drarerel.common.infrastructure.video.CycloneStreamer;
import com.drarerel.common.infrastructure.video.ISignal;
import com.drarerel.common.infrastructure.video.ObtainedStreamingInfo;
import com.drarerel.common.infrastructure.view.custom.TabPageIndicator;
import com.drarerel.responder.chat.view.ChatSummaryPage;
import com.drarerel.responder.config.Config;
import com.drarerel.responder.controller.GetNearbyInfo;
import com.drarerel.responder.controller.ReportDefib;
import com.drarerel.responder.controller.SendNewCertificatePic;
import com.drarerel.responder.controller.Simulate;
import com.drarerel.responder.controller.StreamingInfo;
import com.drarerel.responder.controller.utility.BitwiseAssetType;
import com.drarerel.responder.controller.utility.DrarerelJumpers;
import com.drarerel.responder.controller.utility.DrarerelUtils;
import com.drarerel.responder.controller.utility.GoogleMapHelper;
import com.drarerel.responder.controller.utility.ImageViewHelper;
import com.drarerel.responder.controller.utility.SquareImageViewHelper;
import com.drarerel.responder.controller.utility.TextViewHelper;
import com.drarerel.responder.model.MapInfo;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.fest.util.Strings;
import org.joda.time.DateMidnight;

public class WorldFragmentTab extends Fragment {
	/**
	 * Set while a marker popup is open so that a second marker tap is ignored. Both dismiss
	 * methods clear it, and so does a show method that cannot display.
	 */
	public static final AtomicBoolean pupUpPresent = new AtomicBoolean(
			false);
	/**
	 * Held atomically because the map-ready callback writes it while button listeners and the
	 * static infoReady read it. It is null until the map is ready and again after clean().
	 */
	private static final AtomicReference<GoogleMap> googleMap = new AtomicReference<>();
	private static TextViewHelper defibPopUpTextView;
	private static SquareImageViewHelper defibPopUpPic;
	private static ImageViewHelper responderPopUpPic;
	private static TextView responderName;
	private static PopupWindow defibPopupMessage;
	private static PopupWindow responderPopupMessage;
	private static View defibPopUpView;
	private static View responderPopUpView;
	private static View expiredOverLay;
	private static Button stream;
	private static Button uploadNewCertificate;
	private static Button buzzButton;
	private static TextView kitName;
	/**
	 * Marker data behind the open popup, or null when none is open. Listeners call getResponder()
	 * on it to tell which popup to act on.
	 */
	private static MapInfo currentInfo;
	/**
	 * False until the first infoReady call that reaches the map. While it is false, onStart shows
	 * the progress bar and infoReady hides it.
	 */
	private static boolean initialized;
	/**
	 * Registered in onCreate because the Activity Result API requires registration before the
	 * fragment starts. onActivityResult launches it.
	 */
	private static ActivityResultLauncher<CropImageContractOptions> cropImage;

	/**
	 * With the map dropped, infoReady and the map-type buttons do nothing until a new map is
	 * ready.
	 */
	public static void clean() {
		googleMap.set(null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On success the cropped image is resolved to a file path and uploaded, with the progress
		// bar shown until newCertificateSent runs. A failed crop or an empty path falls through to
		// the toast.
		cropImage = registerForActivityResult(
				new CropImageContract(),
				result -> {
					if (result.isSuccessful()) {
						Context context = MainPage.context.get();
						String file = result.getUriFilePath(
								context,
								true);
						if (!Strings.isNullOrEmpty(file)) {
							MainPage.showProgressBar();
							SendNewCertificatePic.sendNewCertificatePicIfPossible(file);
							return;
						}
					}
					Toast.makeText(MainPage.context.get(), getString(R.string.couldntAccessImage), Toast.LENGTH_LONG).show();
				}
		);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.world, container, false);
		SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
				.findFragmentById(R.id.worldmap);

		// The lambda's googleMap parameter shadows the static field, so the field has to be set
		// through WorldFragmentTab.googleMap.
		mapFragment.getMapAsync(googleMap -> {
			if (googleMap != null) {
				googleMap.setOnMarkerClickListener(marker -> {
					// Returning false for a marker with no title and no snippet lets the map apply
					// its default click handling. Every other tap is consumed by returning true,
					// even when no popup opens.
					if (marker.getTitle() == null && marker.getSnippet() == null) {
						return false;
					} else if (!WorldFragmentTab.pupUpPresent.get()) {
						currentInfo = DrarerelUtils.markerToInfo(marker);
						if (currentInfo != null) {
							// Responder markers open the responder popup. Other markers open the
							// defib popup unless their title is exactly Responder, in which case
							// nothing opens.
							if (currentInfo.getResponder()) {
								WorldFragmentTab.pupUpPresent.set(true);
								WorldFragmentTab.this.showResponderPopUp(currentInfo.getAdditionalNote(),
										currentInfo.getImageLink(),
										currentInfo.isAllowBuzz());
							} else if (marker.getTitle() != null
									&& !marker.getTitle().equals("Responder")) {
								WorldFragmentTab.pupUpPresent.set(true);
								WorldFragmentTab.this.showDefibPopUp(currentInfo.getAdditionalNote(),
										currentInfo.getImageLink(),
										currentInfo.getBitwiseAssetType(),
										currentInfo.isProductionDefib());
							}
						}
					}
					return true;
				});
				WorldFragmentTab.googleMap.set(googleMap);
				if (MainPage.context.get() == null) {
					return;
				}
				// Without either location permission the camera stays where the map starts. The
				// marker listener and the map reference are already set above.
				if (ContextCompat.checkSelfPermission(MainPage.context.get(),
						Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
						&& ContextCompat.checkSelfPermission(MainPage.context.get(),
						Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					return;
				}

				// Get the location manager
				LocationManager locationManager = (LocationManager) MainPage.context.get().getSystemService(Context.LOCATION_SERVICE);

				// Try GPS first, then network, then passive
				Location location = locationManager
						.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (location == null) {
					location = locationManager
							.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					if (location == null) {
						location = locationManager
								.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

					}
				}
				// Centers on the first last-known fix at zoom level 14. If no provider has a fix,
				// the camera does not move.
				if (location != null) {
					googleMap.animateCamera(CameraUpdateFactory
							.newLatLngZoom(
									new LatLng(location.getLatitude(),
											location.getLongitude()), 14));
				}
			}
		});
		Button addNewKit = view.findViewById(R.id.addNewKit);
		addNewKit.setOnClickListener(v -> {
			Context localContext = MainPage.context.get();
			if (localContext != null) {
				// Uri.encode escapes characters such as @ and + so the username survives in the
				// query string.
				DrarerelJumpers.popUpBrowsingView(localContext,"https://www.kit-locator.example/locator?noHeaderAndFooter=true&email=" + Uri.encode(DrarerelUtils.getUsername()));
			}
		});
		Button standard = view.findViewById(R.id.standard);
		standard.setOnClickListener(v -> {
			GoogleMap localGoogleMap = googleMap.get();
			if (localGoogleMap != null) {
				// 1 is the value of GoogleMap.MAP_TYPE_NORMAL. The hybrid and satellite buttons
				// below use 4 and 2.
				localGoogleMap.setMapType(1);
			}
		});
		Button hybrid = view.findViewById(R.id.hybrid);
		hybrid.setOnClickListener(v -> {
			GoogleMap localGoogleMap = googleMap.get();
			if (localGoogleMap != null) {
				localGoogleMap.setMapType(4);
			}
		});
		Button satellite = view.findViewById(R.id.satellite);
		satellite.setOnClickListener(v -> {
			GoogleMap localGoogleMap = googleMap.get();
			if (localGoogleMap != null) {
				localGoogleMap.setMapType(2);
			}
		});
		stream = view.findViewById(R.id.stream);
		// Request code 1 routes the camera permission result to the streaming case in
		// onRequestPermissionsResult.
		stream.setOnClickListener(v -> loadPermissions(Manifest.permission.CAMERA, 1));
		// Stays hidden until onResume learns that the account can stream.
		stream.setVisibility(View.GONE);

		Button simulate = view.findViewById(R.id.simulate);
		simulate.setOnClickListener(v -> {
			DialogInterface.OnClickListener dialogClickListerner = (dialog, which) -> {
				switch (which) {
					// Only the positive button acts. A negative click matches no case and just
					// closes the dialog.
					case DialogInterface.BUTTON_POSITIVE:
						Location lastLocation = ResponderState.getResponderState(
						).getLocation();
						Context simulateContext = MainPage.context.get();
						// Nothing is simulated without a context or a known location. When a
						// context exists, the user is told the location is still being obtained.
						if (simulateContext == null || lastLocation == null) {
							if (simulateContext != null) {
								DrarerelUtils.messageUser(simulateContext,
										simulateContext.getString(R.string.obtainingLocation));
							}
							break;
						}
						Simulate.simulateIfPossible(lastLocation.getLatitude(),
								lastLocation.getLongitude());
						MainPage.showProgressBar();
						break;
				}
			};

			AlertDialog.Builder builder = new AlertDialog.Builder(MainPage.context.get());
			builder.setMessage(this.getString(R.string.areYouSure))
					.setPositiveButton(this.getString(com.drarerel.common.R.string.simulate),
							dialogClickListerner
					)
					.setNegativeButton(this.getString(R.string.back),
							dialogClickListerner
					);

			AlertDialog dialog = builder.create();
			dialog.show();
		});
		// Shared by the dismiss buttons of both popups. It picks the popup from currentInfo, and
		// with no currentInfo it closes both.
		View.OnClickListener dismissPopUpLister = v -> {
			if (WorldFragmentTab.currentInfo != null) {
				if (WorldFragmentTab.currentInfo.getResponder()) {
					dismissResponderPopUp();
				} else {
					dismissDefibPopUp();
				}
			} else {
				//no current info, so make sure both popups are closed
				dismissDefibPopUp();
				dismissResponderPopUp();
			}
		};
		// Picture sizes leave a 60-pixel margin. On a 1080 by 1920 screen, width is 1020 and
		// height is 900, so the defib picture is 900 square while the responder picture below uses
		// 1020.
		int width = this.getResources().getDisplayMetrics().widthPixels - 60;
		int height = getResources().getDisplayMetrics().heightPixels / 2 - 60;
		//load defib popup
		defibPopUpView = inflater.inflate(R.layout.defibpopup, null);
		defibPopupMessage = new PopupWindow(defibPopUpView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		defibPopUpPic = defibPopUpView.findViewById(R.id.profilePic);
		defibPopUpPic.getLayoutParams().width = Math.min(width, height);
		defibPopUpPic.getLayoutParams().height = Math.min(width, height);
		defibPopUpPic.requestLayout();
		kitName = defibPopUpView.findViewById(R.id.kitName);
		defibPopUpTextView = defibPopUpView.findViewById(R.id.popUpTextBox);
		defibPopUpTextView.setMovementMethod(new ScrollingMovementMethod());
		Button reportDefib = defibPopUpView.findViewById(R.id.report);
		reportDefib.setOnClickListener(v -> {
			// Reporting needs an open defib popup and a context. Otherwise the tap just closes the
			// defib popup.
			if (WorldFragmentTab.currentInfo != null
					&& !WorldFragmentTab.currentInfo.getResponder() && MainPage.context.get() != null){
				EditText input = new EditText(MainPage.context.get());
				input.setHint("Reason for reporting this defib...");
				input.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

				android.content.DialogInterface.OnClickListener dialogClickListerner = (dialog, which) -> {
					switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							// An empty reason shows a message and returns before anything is sent,
							// so the defib popup stays open.
							if (Strings.isNullOrEmpty(input.getText().toString())){
								DrarerelUtils.messageUser(MainPage.context.get(), MainPage.context.get().getString(R.string.noReportDetail));
								return;
							}

							// reportIfPossible returns false when the report was not sent. Only a
							// sent report closes the popup and shows the progress bar, which
							// defibReported later hides.
							boolean sent = ReportDefib.reportIfPossible(WorldFragmentTab.currentInfo.getLocation().getLatitude(),
									WorldFragmentTab.currentInfo.getLocation().getLongitude(),
									input.getText().toString());
							if (sent){
								dismissDefibPopUp();
								MainPage.showProgressBar();
							} else {
								DrarerelUtils.messageUser(MainPage.context.get(), MainPage.context.get().getString(R.string.reportNotSentYet));
							}
							break;
						case DialogInterface.BUTTON_NEGATIVE:
							//No button clicked
							break;
					}
				};

				AlertDialog.Builder builder = new AlertDialog.Builder(MainPage.context.get());
				builder.setView(input)
						.setPositiveButton(this.getString(R.string.report), dialogClickListerner)
						.setNegativeButton(this.getString(R.string.cancel), dialogClickListerner);
				AlertDialog dialog = builder.create();
				dialog.show();
			} else {
				dismissDefibPopUp();
			}
		});
		Button dismiss = defibPopUpView.findViewById(R.id.dismissPopUp);
		dismiss.setOnClickListener(dismissPopUpLister);

		//load responder popup
		responderPopUpView = inflater.inflate(R.layout.responderpopup, null);
		responderPopupMessage = new PopupWindow(responderPopUpView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		responderPopUpPic = responderPopUpView.findViewById(R.id.profilePic);
		responderPopUpPic.getLayoutParams().width = width;
		responderPopUpPic.getLayoutParams().height = width;
		responderPopUpPic.requestLayout();
		responderName = responderPopUpView.findViewById(R.id.nameLabel);
		buzzButton = responderPopUpView.findViewById(R.id.Buzz);
		buzzButton.setOnClickListener(v -> {
			// Buzzing opens the chat for this responder, keyed by its image link, and switches the
			// tab indicator to index 1. Each step is skipped if its setter was never called.
			if (WorldFragmentTab.currentInfo != null && WorldFragmentTab.currentInfo.getResponder()) {
				if (WorldFragmentTab.currentInfo.isAllowBuzz()) {
					if (WorldFragmentTab.this.chatSummaryPage != null) {
						WorldFragmentTab.this.chatSummaryPage.openChat(WorldFragmentTab.currentInfo.getImageLink());
					}
					if (WorldFragmentTab.this.tabIconIndicator != null) {
						WorldFragmentTab.this.tabIconIndicator.setCurrentItem(1);
					}
					WorldFragmentTab.dismissResponderPopUp();
				} else {
					WorldFragmentTab.dismissResponderPopUp();
					DrarerelUtils.messageUser(MainPage.context.get(), WorldFragmentTab.this.getString(R.string.noBuzzForThisUser));
				}
			} else {
				WorldFragmentTab.dismissResponderPopUp();
			}
		});
		dismiss = responderPopUpView.findViewById(R.id.dismissPopUp);
		dismiss.setOnClickListener(dismissPopUpLister);

		expiredOverLay = view.findViewById(R.id.expiredOverlay);
		uploadNewCertificate = expiredOverLay.findViewById(R.id.uploadNewCertificate);
		// The upload starts with the gallery picker. The chosen image then passes through
		// onActivityResult and the cropper.
		uploadNewCertificate.setOnClickListener(v -> onProfilePicClick());

		// Reset on every view creation, so a recreated view starts with no open popup and shows
		// the progress bar again until infoReady runs.
		currentInfo = null;
		initialized = false;

		return view;
	}

	public void onProfilePicClick() {
		Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Request code 1 is one of the two codes that onActivityResult accepts.
		startActivityForResult(pickIntent, 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
		super.onActivityResult(requestCode, resultCode, resultData);
		Uri croppedImage = null;
		// Only a result with code 0 or 1 and RESULT_OK yields an image. A cancel or any other code
		// shows the could-not-access toast.
		if (requestCode == 0 || requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				croppedImage = resultData.getData();
			}
		}
		if (croppedImage != null) {
			// The cropper is limited to the gallery source, with guidelines on, auto zoom off and
			// a free aspect ratio.
			CropImageOptions options = new CropImageOptions();
			options.imageSourceIncludeGallery = true;
			options.imageSourceIncludeCamera = false;
			options.guidelines = CropImageView.Guidelines.ON;
			options.activityTitle = getString(R.string.selectAndCrop);
			options.autoZoomEnabled = false;
			options.fixAspectRatio = false;
			CropImageContractOptions cropOptions =
					new CropImageContractOptions(croppedImage, options);
			cropImage.launch(cropOptions);
		} else {
			Toast.makeText(MainPage.context.get(), getString(R.string.couldntAccessImage), Toast.LENGTH_LONG).show();
		}
	}

	public static void newCertificateSent(String state) {
		if (Strings.isNullOrEmpty(state)) {
			return;
		}
		// Any state containing success in any letter case counts, for example Upload SUCCESS. A
		// success hides the expired overlay.
		if (state.toLowerCase().contains("success")) {
			expiredOverLay.setVisibility(View.GONE);
			new AlertDialog.Builder(MainPage.context.get())
					.setTitle(MainPage.context.get().getString(R.string.success))
					.setMessage("Your new certificate was successfully uploaded.")
					.setNegativeButton(MainPage.context.get().getString(R.string.dismiss), null)
					.create().show();
		} else {
			// A failure state has its double quotes stripped, so "Expired_Please renew" becomes
			// title Expired and message Please renew. Without an underscore, a generic error
			// dialog is shown instead.
			String realMessage = state.replace("\"", "");
			if (realMessage.contains("_")) {
				String[] detailed = realMessage.split("_");
				new AlertDialog.Builder(MainPage.context.get())
						.setTitle(detailed[0])
						.setMessage(detailed[1])
						.setNegativeButton(MainPage.context.get().getString(R.string.dismiss), null)
						.create().show();
				return;
			}
			new AlertDialog.Builder(MainPage.context.get())
					.setTitle(MainPage.context.get().getString(R.string.error))
					.setMessage(MainPage.context.get().getString(R.string.errorDetail))
					.setNegativeButton(MainPage.context.get().getString(R.string.dismiss), null)
					.create().show();
		}
	}

	public static void popUpExpiredIfNeeded(String expiryDate) {
		if (expiredOverLay != null) {
			// expiryDate is read as three dot-separated integers: year, then month, then day. A
			// missing part or a non-number throws. The start of that day is compared, so the
			// overlay shows from the expiry day itself onward. Nothing happens before onCreateView
			// has built the overlay.
			String[] split = expiryDate.split("\\.");
			DateMidnight end = new DateMidnight(Integer.valueOf(split[0]), Integer.valueOf(split[1]), Integer.valueOf(split[2]));
			if (end.isBeforeNow()) {
				expiredOverLay.setVisibility(View.VISIBLE);
			} else {
				expiredOverLay.setVisibility(View.GONE);
			}
		}
	}

	public static void defibReported(Boolean state) {

		// Shows a success or error dialog for the report, then hides the progress bar that was
		// shown when the report was sent.
		if (!state) {
			new AlertDialog.Builder(MainPage.context.get())
					.setTitle(MainPage.context.get().getString(R.string.error))
					.setMessage(MainPage.context.get().getString(R.string.errorDetail))
					.setNegativeButton(MainPage.context.get().getString(R.string.dismiss), null)
					.create().show();
		} else {
			new AlertDialog.Builder(MainPage.context.get())
					.setTitle(MainPage.context.get().getString(R.string.success))
					.setMessage(MainPage.context.get().getString(R.string.defibSuccessDetail))
					.setNegativeButton(MainPage.context.get().getString(R.string.dismiss), null)
					.create().show();
		}
		MainPage.hideProgressBar();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Eligibility is checked on every resume. The callback runs on the shared executor, not
		// the UI thread.
		final ListenableFuture<ObtainedStreamingInfo> task = StreamingInfo
				.canStream(DrarerelUtils.getUsername(), DrarerelUtils.getPassword());
		Futures.addCallback(task, new FutureCallback<ObtainedStreamingInfo>() {
			@Override
			public void onSuccess(ObtainedStreamingInfo info) {
				if (info
						.canStream) {
					// The streamer is set up with the account credentials and the returned info.
					// Its start and stop signals switch ResponderApplication between the two start
					// calls.
					CycloneStreamer.InItGlobally("https://stream-service.example",
							DrarerelUtils.getUsername(),
							DrarerelUtils.getPassword(),
							Config.sharedExecuterService, info, true, new ISignal() {
								@Override
								public void startedStreaming() {
									ResponderApplication.start(4, false);
								}

								@Override
								public void stopedStreaming() {
									ResponderApplication.start();
								}
							});
					// The button is shown on the UI thread because this callback runs on the
					// executor. A null or non-Activity context throws, the exception is ignored,
					// and the button stays hidden.
					try {
						((Activity) MainPage.context.get()).
								runOnUiThread(() ->
										WorldFragmentTab.stream.setVisibility(View.VISIBLE));
					} catch (Exception ignored) {

					}
				}
			}

			// A failed check leaves the stream button hidden.
			@Override
			public void onFailure(@NonNull Throwable throwable) {
			}
		}, Config.sharedExecuterService);
	}

	@Override
	public void onStart() {
		super.onStart();
		GetNearbyInfo.setTag(0);
		// The progress bar stays up until the first infoReady sets initialized.
		if (!WorldFragmentTab.initialized){
			MainPage.showProgressBar();
		}
		if (MainPage.context.get() == null){
			return;
		}
		// Code 0 routes to the location case, which starts the responder service. If the
		// permission is already granted, loadPermissions calls that case directly.
		loadPermissions(Manifest.permission.ACCESS_FINE_LOCATION, 0);
		try {
			Location location = ResponderState.getResponderState().getLocation();
			if (location == null) {
				Context context = MainPage.context.get();
				if (context != null) {
					DrarerelUtils.messageUser(context,
							context.getString(R.string.obtainingLocation));
				}
				// sendLocation is called either way, with null while no fix is known yet.
				ResponderApplication.sendLocation(null, true);
			} else {
				ResponderApplication.sendLocation(location, true);
			}
			// At most one prompt appears per start: background location first, and the
			// notification prompt only once background location is granted. Codes 3 and 4 have no
			// case in onRequestPermissionsResult.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				if (ContextCompat.checkSelfPermission(MainPage.context.get(), Manifest.permission.ACCESS_BACKGROUND_LOCATION)
						!= PackageManager.PERMISSION_GRANTED) {
					DialogInterface.OnClickListener dialogClickListerner = (dialog, which) -> {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							loadPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION, 3);
						}
					};

					AlertDialog.Builder builder = new AlertDialog.Builder(MainPage.context.get());
					builder.setMessage(
							MainPage.context.get().getString(R.string.no_background_location_access))
							.setPositiveButton(this.getString(R.string.settings), dialogClickListerner
							)
							.setNegativeButton(this.getString(R.string.back), dialogClickListerner);
					AlertDialog dialog = builder.create();
					dialog.show();
				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
						ContextCompat.checkSelfPermission(MainPage.context.get(),
								Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
					DialogInterface.OnClickListener dialogClickListerner = (dialog, which) -> {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							loadPermissions(Manifest.permission.POST_NOTIFICATIONS, 4);
						}
					};

					AlertDialog.Builder builder = new AlertDialog.Builder(MainPage.context.get());
					builder.setMessage(
							MainPage.context.get().getString(R.string.no_push_notifications_access))
							.setPositiveButton(this.getString(R.string.settings), dialogClickListerner
							)
							.setNegativeButton(this.getString(R.string.back), dialogClickListerner);
					AlertDialog dialog = builder.create();
					dialog.show();
				}
			}
		} catch (Exception ignored) {
		}
	}

	private void loadPermissions(String perm, int requestCode) {
		// Before API 23, or when the permission is already granted, the handler is called directly
		// with a synthetic grant so both paths share one handler.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(MainPage.context.get(), perm) != PackageManager.PERMISSION_GRANTED) {
			this.requestPermissions(new String[]{perm}, requestCode);
		} else {
			onRequestPermissionsResult(requestCode, new String[]{perm}, new int[]{PackageManager.PERMISSION_GRANTED});
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions, @NonNull int[] grantResults) {
		// An empty grantResults counts as denied.
		boolean permission = grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED;
		// Codes 3 and 4 match no case, so their results take no action here.
		switch (requestCode) {
			case 0: {//location
				if (permission) {
					// A granted location permission starts the responder service. If the app is
					// not already exempt, the system prompt to ignore battery optimisations opens.
					ResponderApplication.start();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						String packageName = MainPage.context.get().getPackageName();
						PowerManager pm = (PowerManager) MainPage.context.get().getSystemService(Context.POWER_SERVICE);
						if (pm != null) {
							if (!pm.isIgnoringBatteryOptimizations(packageName)) {
								Intent intent = new Intent();
								intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
								intent.setData(Uri.parse("package:" + packageName));
								startActivity(intent);
							}
						}
					}
				} else {
					// A denied location permission hides the progress bar that onStart showed.
					MainPage.hideProgressBar();
				}
				break;
			}
			case 1 /* Streaming */: {
				if (permission) {
					DrarerelJumpers.popUpStreamingView(MainPage.context.get());
				}
				break;
			}
		}
	}

	public static void infoReady(ResponderState location) {
		if (MainPage.context.get() != null) {
			GoogleMap mGoogleMap = WorldFragmentTab.googleMap.get();
			if (mGoogleMap != null && location != null && GetNearbyInfo.isInitialised()) {
					// Marker size is a third of the system screen width, capped at 80. A
					// 1080-pixel screen gives 360, which is capped to 80, and a 180-pixel screen
					// gives 60.
					int width = Resources.getSystem().getDisplayMetrics().widthPixels / 3;
					width = Math.min(width, 80);
					GoogleMapHelper.setTheCoordinates(
							MainPage.context.get(),
							mGoogleMap,
							WorldFragmentTab.initialized,
							location, false, true, null, width, false);
					// The progress bar is hidden only on the first successful draw, and
					// initialized then stays true.
					if (!initialized) {
						MainPage.hideProgressBar();
						initialized = true;
					}
			}
		}
	}

	/**
	 * Shows the progress bar and fills the popup with the kit text and image. With no context, an
	 * intent in progress or an unbuilt popup, it only clears pupUpPresent so the next tap can try
	 * again.
	 */
	public void showDefibPopUp(String text, String imageLink, BitwiseAssetType type, boolean productionDefib) {
		Context context = MainPage.context.get();
		if (context != null && !MainPage.intentInProgress && defibPopUpPic != null && defibPopUpTextView != null && defibPopupMessage != null) {

			MainPage.showProgressBar();

			// Image loading is skipped if the flag has been cleared or currentInfo now holds a
			// responder.
			if (pupUpPresent.get() && !currentInfo.getResponder()) {
				defibPopUpPic.setDefibImage(defibPopupMessage, getView(), imageLink, type, productionDefib);
			}
			kitName.setText(type.getAssetTypeText());
			defibPopUpTextView.setText(text);
		} else {
			pupUpPresent.set(false);
		}
	}

	/**
	 * Mirrors showDefibPopUp for responders. The buzz text is dark grey when buzzing is allowed
	 * and red when not. The button stays clickable either way, and its click handler checks
	 * isAllowBuzz again.
	 */
	public void showResponderPopUp(String text, String imageLink, boolean isBuzzAllowed) {
		Context context = MainPage.context.get();
		if (context != null && !MainPage.intentInProgress && responderPopUpPic != null && responderPopUpView != null && responderPopupMessage != null && buzzButton != null) {
			MainPage.showProgressBar();

			if (pupUpPresent.get() && currentInfo.getResponder()) {
				responderPopUpPic.setResponderImage(responderPopupMessage, getView(), imageLink);
			}

			responderName.setText(text);

			if (isBuzzAllowed) {
				buzzButton.setTextColor(Color.parseColor("#ff4c4c4c"));
			} else {
				buzzButton.setTextColor(Color.RED);
			}

		} else {
			pupUpPresent.set(false);
		}
	}

	/**
	 * Each null check lets this run before onCreateView. It hides the progress bar, resets the
	 * picture to its loading image for the next popup, and clears both currentInfo and the popup
	 * flag.
	 */
	public static void dismissDefibPopUp() {
		MainPage.hideProgressBar();
		if (defibPopUpPic != null) {
			defibPopUpPic.setLoadingImage();
		}
		if (defibPopupMessage != null) {
			defibPopupMessage.dismiss();
		}
		currentInfo = null;
		pupUpPresent.set(false);
	}

	/**
	 * Same steps as dismissDefibPopUp, applied to the responder popup.
	 */
	public static void dismissResponderPopUp() {
		MainPage.hideProgressBar();
		if (responderPopUpPic != null) {
			responderPopUpPic.setLoadingImage();
		}
		if (responderPopupMessage != null) {
			responderPopupMessage.dismiss();
		}
		currentInfo = null;
		pupUpPresent.set(false);
	}

	/**
	 * Set from outside. While it is null, buzzing does not open a chat.
	 */
	private ChatSummaryPage chatSummaryPage;

	public void setChatSummaryPage(ChatSummaryPage chatSummaryPage) {
		this.chatSummaryPage = chatSummaryPage;
	}

	/**
	 * Set from outside. While it is null, buzzing does not switch tabs.
	 */
	private TabPageIndicator tabIconIndicator;

	public void setTabIconIndicator(TabPageIndicator tabIconIndicator) {
		this.tabIconIndicator = tabIconIndicator;
	}
}
