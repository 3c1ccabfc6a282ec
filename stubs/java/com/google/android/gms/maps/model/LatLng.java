/*
 * Stand-in for com.google.android.gms.maps.model.LatLng (Google Maps for Android; the served
 * play-services-maps lacks MapFragment.getMap(), which the app calls, so the whole maps API the app uses is
 * replaced): a point on the earth in degrees.
 */
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}
