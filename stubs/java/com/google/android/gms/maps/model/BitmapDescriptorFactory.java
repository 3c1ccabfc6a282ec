/*
 * Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory (Google Maps for Android, replaced
 * as a whole, see LatLng).
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /** A marker image drawn from the bitmap. */
    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image);
    }
}
