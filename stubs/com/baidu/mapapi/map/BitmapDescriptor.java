/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor (not served on Maven Central): a marker
 * image, kept as the bitmap it was made from, or as a drawable resource id.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    final Bitmap bitmap;
    final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }
}
