/*
 * Stand-in for the Baidu map SDK's Marker (not served on Maven Central): a point overlay. The map
 * is a renderer, so this keeps its state: position, icon, z-index, draggability, anchor (default
 * 0.5, 1: bottom centre) and flat.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    private final LatLng position;
    private BitmapDescriptor icon;
    final int zIndex;
    final boolean draggable;
    private float anchorX = 0.5f;
    private float anchorY = 1.0f;
    private boolean flat;

    Marker(LatLng position, BitmapDescriptor icon, int zIndex, boolean draggable) {
        this.position = position;
        this.icon = icon;
        this.zIndex = zIndex;
        this.draggable = draggable;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        if (icon == null) {
            throw new IllegalArgumentException("marker's icon can not be null");
        }
        this.icon = icon;
    }

    public void setAnchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    public void setFlat(boolean flat) {
        this.flat = flat;
    }
}
