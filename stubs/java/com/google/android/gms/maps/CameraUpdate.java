/*
 * Stand-in for com.google.android.gms.maps.CameraUpdate (Google Maps for Android, replaced as a whole, see
 * model/LatLng): a move of the camera, made by CameraUpdateFactory.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
