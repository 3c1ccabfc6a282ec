/*
 * Stand-in for com.google.android.gms.maps.GoogleMap (Google Maps for Android, replaced as a whole, see
 * model/LatLng): keeps the markers and the camera position the app sets, and has the
 * view of its MapFragment draw them (a plain background, each marker at its place around the camera's target,
 * the info window of the marker that shows it). A tap on a marker goes to the OnMarkerClickListener; when
 * there is none or it returns false, the marker shows its info window and the camera centres on it.
 * There are no map tiles and no location: setMyLocationEnabled changes nothing.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    /** Answers a tap on a marker; true means the tap was handled (no info window, no camera move). */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Marker> mMarkers = new ArrayList<>();
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), 2f);
    private OnMarkerClickListener mOnMarkerClickListener;
    private View mView;

    private final Runnable mRedraw = new Runnable() {
        @Override
        public void run() {
            if (mView != null) {
                mView.invalidate();
            }
        }
    };

    GoogleMap() {
    }

    void setView(View view) {
        mView = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, mMarkers, mRedraw);
        mMarkers.add(marker);
        mRedraw.run();
        return marker;
    }

    /** Moves the camera at once (the real map animates the move). */
    public void animateCamera(CameraUpdate update) {
        mCamera = update.position;
        mRedraw.run();
    }

    /** There is no location here: the map shows no my-location dot either way. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    /** The markers on the map, in the order they were added (stand-in only, for checks). */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(mMarkers);
    }

    /**
     * Where the point shows on a view of the given size, in pixels from its top left: Web Mercator, 256 dp
     * per tile at zoom 0, the camera's target in the middle.
     */
    float[] toScreen(LatLng point, int width, int height, float density) {
        double worldSize = 256 * density * Math.pow(2, mCamera.zoom);
        double[] p = project(point, worldSize);
        double[] c = project(mCamera.target, worldSize);
        return new float[]{(float) (width / 2.0 + p[0] - c[0]), (float) (height / 2.0 + p[1] - c[1])};
    }

    private static double[] project(LatLng point, double worldSize) {
        double x = (point.longitude + 180) / 360 * worldSize;
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, point.latitude))));
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
        return new double[]{x, y};
    }

    /** A tap at (x, y) of the map's view: the nearest marker within the radius gets it. */
    boolean onTap(float x, float y, int width, int height, float density, float radius) {
        Marker nearest = null;
        float best = radius * radius;
        for (Marker marker : mMarkers) {
            float[] s = toScreen(marker.getPosition(), width, height, density);
            float d = (s[0] - x) * (s[0] - x) + (s[1] - y) * (s[1] - y);
            if (d <= best) {
                best = d;
                nearest = marker;
            }
        }
        if (nearest == null) {
            return false;
        }
        if (mOnMarkerClickListener == null || !mOnMarkerClickListener.onMarkerClick(nearest)) {
            mCamera = new CameraPosition(nearest.getPosition(), mCamera.zoom);
            nearest.showInfoWindow();
        }
        return true;
    }
}
