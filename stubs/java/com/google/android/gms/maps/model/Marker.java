/*
 * Stand-in for com.google.android.gms.maps.model.Marker (Google Maps for Android, replaced as a whole, see
 * LatLng): a marker GoogleMap.addMarker put on the map. One marker of a map shows its info window (title
 * and snippet) at a time.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

import java.util.List;

public final class Marker {

    private final LatLng mPosition;
    private final String mTitle;
    private final String mSnippet;
    private Bitmap mIcon;
    private final List<Marker> mMarkersOfMap;
    private final Runnable mOnChange;
    private boolean mInfoWindowShown;

    /**
     * Made by GoogleMap.addMarker: markersOfMap is the map's list of markers, onChange redraws the map.
     */
    public Marker(MarkerOptions options, List<Marker> markersOfMap, Runnable onChange) {
        mPosition = options.position;
        mTitle = options.title;
        mSnippet = options.snippet;
        mIcon = options.icon != null ? options.icon.bitmap : null;
        mMarkersOfMap = markersOfMap;
        mOnChange = onChange;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    /** The marker's image, or null for the plain pin. */
    public Bitmap getIconBitmap() {
        return mIcon;
    }

    /** Shows this marker's info window and hides that of any other marker of the map. */
    public void showInfoWindow() {
        for (Marker marker : mMarkersOfMap) {
            marker.mInfoWindowShown = false;
        }
        mInfoWindowShown = true;
        mOnChange.run();
    }

    /** Replaces the marker's image and redraws the map. */
    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon != null ? icon.bitmap : null;
        mOnChange.run();
    }

    public boolean isInfoWindowShown() {
        return mInfoWindowShown;
    }
}
