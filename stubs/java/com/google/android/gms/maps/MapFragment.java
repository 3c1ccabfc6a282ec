/*
 * Stand-in for com.google.android.gms.maps.MapFragment (Google Maps for Android; the served
 * play-services-maps has no getMap(), which the app calls, so the maps API the app uses is replaced as a
 * whole): a native fragment whose getMap() gives its GoogleMap at once, and whose view draws that map.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {

    private final GoogleMap mMap = new GoogleMap();

    /** The map of this fragment (never null). */
    public GoogleMap getMap() {
        // Gives the map at once, even before onCreateView has made the view, so it never returns
        // null. The Google Maps MapFragment's getMap() returns null while the fragment's view is
        // not yet ready.
        return mMap;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapView view = new MapView(inflater.getContext(), mMap);
        mMap.setView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        mMap.setView(null);
        super.onDestroyView();
    }

    /** Draws the map: background, markers (their icon or a pin), the shown info window. */
    static final class MapView extends View {

        private final GoogleMap mMap;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float mDensity;

        MapView(Context context, GoogleMap map) {
            super(context);
            mMap = map;
            mDensity = getResources().getDisplayMetrics().density;
            mPaint.setTextSize(13 * mDensity);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Draws only a flat background, with no map tiles, roads or labels as the Google Maps
            // view has, and places each marker by GoogleMap.toScreen alone.
            canvas.drawColor(Color.rgb(0xE8, 0xE6, 0xDF));
            int w = getWidth(), h = getHeight();
            Marker shown = null;
            for (Marker marker : mMap.getMarkers()) {
                float[] s = mMap.toScreen(marker.getPosition(), w, h, mDensity);
                Bitmap icon = marker.getIconBitmap();
                if (icon != null) {
                    canvas.drawBitmap(icon, s[0] - icon.getWidth() / 2f, s[1] - icon.getHeight(), null);
                } else {
                    mPaint.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
                    canvas.drawCircle(s[0], s[1] - 8 * mDensity, 8 * mDensity, mPaint);
                }
                if (marker.isInfoWindowShown()) {
                    shown = marker;
                }
            }
            if (shown != null && shown.getTitle() != null) {
                float[] s = mMap.toScreen(shown.getPosition(), w, h, mDensity);
                String text = shown.getSnippet() != null ? shown.getTitle() + " - " + shown.getSnippet() : shown.getTitle();
                float pad = 6 * mDensity, textWidth = mPaint.measureText(text);
                float bottom = s[1] - 20 * mDensity, top = bottom - mPaint.getTextSize() - 2 * pad;
                mPaint.setColor(Color.WHITE);
                canvas.drawRect(s[0] - textWidth / 2 - pad, top, s[0] + textWidth / 2 + pad, bottom, mPaint);
                mPaint.setColor(Color.rgb(0x21, 0x21, 0x21));
                canvas.drawText(text, s[0] - textWidth / 2, bottom - pad - mPaint.descent(), mPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                return mMap.onTap(event.getX(), event.getY(), getWidth(), getHeight(), mDensity, 24 * mDensity);
            }
            return event.getActionMasked() == MotionEvent.ACTION_DOWN;
        }
    }
}
