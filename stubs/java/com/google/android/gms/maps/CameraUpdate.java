// Stand-in for the Google Maps SDK on this host: keeps what the app draws; no renderer.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }

    // The zoom at which the bounds' larger span fills one 256 px tile; padding is not drawn here.
    CameraUpdate(LatLngBounds bounds) {
        this(new CameraPosition(bounds.getCenter(), (float) (Math.log(360 / Math.max(1e-6,
                Math.max(bounds.northeast.latitude - bounds.southwest.latitude, bounds.northeast.longitude - bounds.southwest.longitude))) / Math.log(2))));
    }
}
