/*
 * Stand-in for the Baidu map SDK's Marker (not served on Maven Central): a point overlay. The map
 * is a renderer, so this keeps the position, icon and z-index; anchor and flat have no effect here.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    private final LatLng position;
    private BitmapDescriptor icon;
    final int zIndex;

    Marker(LatLng position, BitmapDescriptor icon, int zIndex) {
        this.position = position;
        this.icon = icon;
        this.zIndex = zIndex;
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
    }

    public void setFlat(boolean flat) {
    }
}
