/*
 * Shows a scheduled task's address and a map marker at its location as one wizard step. The map
 * arrives asynchronously through getMapAsync and is kept in an atomic reference. onReady fills in
 * the address and, once both the map and the task are present, adds the marker, its click handler
 * and the camera position. Tapping the marker opens directions in an external app, from the
 * responder's last known location to the task.
 */
package com.drarerel.responder.tasks.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarerel.common.infrastructure.view.wizard.WizardStep;
import com.drarerel.responder.DirectionPage;
import com.drarerel.responder.MainPage;
import com.drarerel.responder.R;
import com.drarerel.responder.ResponderState;
import com.drarerel.responder.tasks.model.ScheduledTask;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.concurrent.atomic.AtomicReference;

public class WizardTaskLocationStep extends WizardStep<ScheduledTask> {

	/**
	 * Set by the async map callback and read by onReady; it stays null until the map is ready.
	 */
	private AtomicReference<GoogleMap> googleMapReference = new AtomicReference<GoogleMap>(null);

	TextView address;

	public WizardTaskLocationStep() {
		super(R.layout.wizard_task_location);
	}

	@Override
	public String name() {
		// Prefers MainPage's stored context; when that is null, DirectionPage's must be set.
		final Context context = MainPage.context.get();
		if(context != null) {
		    return context.getString(R.string.task_page_location);
		}
		return DirectionPage.context.get().getString(R.string.task_page_location);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View result = super.onCreateView(inflater, container, savedInstanceState);

		address = (TextView) result.findViewById(R.id.address);

		// The map's height becomes the screen height minus 300dp, so a 1920px screen at density
		// 3.0 gives 1920 - 900 = 1020px; the cast below needs an Activity host.
		SupportMapFragment mapFragment = (SupportMapFragment) this.getChildFragmentManager().findFragmentById(R.id.task_map_view);
		ViewGroup.LayoutParams params = mapFragment.getView().getLayoutParams();
		{
			DisplayMetrics metrics = new DisplayMetrics();
			Activity activity = ((Activity) this.getContext());
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, metrics);
			params.height = metrics.heightPixels - (int) px;
		}
		// Setup starts when the second of the map and the task arrives: this callback calls
		// onReady only once the task is set, and onReady draws the map only once the map is
		// stored.
		mapFragment.getMapAsync(googleMap -> {
			googleMapReference.set(googleMap);

			if(this.context() != null) {
				onReady();
			}
		});

		return result;
	}

	@Override
	public void onNext() {

	}

	@Override
	public void onReady() {
		if(address != null) {
			address.setText(context().address);
		}

		if(googleMapReference.get() != null) {
			setupMap(googleMapReference.get());
		}
	}

	private void setupMap(GoogleMap googleMap) {
		if(googleMap != null && context() != null) {
			googleMap.setOnMarkerClickListener(marker -> {
				Location currentLocation = ResponderState.getResponderState().getLocation();
				if(currentLocation != null) {

					// Opens a Google Maps directions URL through ACTION_VIEW, from the current
					// position (saddr) to the task (daddr), with the dirflg=w option.
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri
							.parse("http://maps.google.com/maps" +
									"?saddr=" + currentLocation.getLatitude()		+ "," + currentLocation.getLongitude() +
									"&daddr=" + context().location.getLatitude() 	+ "," + context().location.getLongitude() +
									"&dirflg=w"));

					startActivity(intent);
				}
				// Returning true consumes the click, so the map skips its default marker handling
				// even when no location is known and nothing opens.
				return true;
			});

			plotTheItems(googleMap);

			googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(context().location.getLatitude(), context().location.getLongitude()), 16));
		}
	}

	private void plotTheItems(GoogleMap googleMap) {

		{   // Draw the task location
			// Clearing first keeps repeated setup calls from stacking duplicate markers.
			googleMap.clear();

            LatLng position = new LatLng(context().location.getLatitude(), context().location.getLongitude());

			MarkerOptions markerOptions = new MarkerOptions()
					.title("Task location")
					.position(position);
			googleMap.addMarker(markerOptions);

		}
	}
}
