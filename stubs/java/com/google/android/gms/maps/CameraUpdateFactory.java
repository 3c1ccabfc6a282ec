/*
 * Stand-in for com.google.android.gms.maps.CameraUpdateFactory (Google Maps for Android, replaced as a whole,
 * see model/LatLng).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /** Centres the camera on latLng at the zoom level (2 shows the world, 12 a city, 20 a building). */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(new CameraPosition(latLng, zoom));
    }
}
