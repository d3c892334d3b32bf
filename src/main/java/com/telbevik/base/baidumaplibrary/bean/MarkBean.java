package com.telbevik.base.baidumaplibrary.bean;

import android.graphics.Bitmap;

import com.baidu.mapapi.model.LatLng;

/**
 * What MarkView needs to create its marker: position, optional icon bitmap, anchor and flat flag.
 */
public class MarkBean {
    private LatLng latLng;
    private Bitmap bitmap;
    //锚点 {x, y}
    private double[] centerOffset;
    private boolean flat;

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public double[] getCenterOffset() {
        return centerOffset;
    }

    public void setCenterOffset(double[] centerOffset) {
        this.centerOffset = centerOffset;
    }

    public boolean isFlat() {
        return flat;
    }

    public void setFlat(boolean flat) {
        this.flat = flat;
    }
}
