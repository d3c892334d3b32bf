/*
 * Stand-in for the Baidu map SDK's LatLng (not served on Maven Central): a geographic point,
 * latitude and longitude in degrees (BD-09 where the SDK gives coordinates).
 */
package com.baidu.mapapi.model;

public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
