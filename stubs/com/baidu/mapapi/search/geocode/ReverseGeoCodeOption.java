/*
 * Stand-in for the Baidu search SDK's ReverseGeoCodeOption (not served on Maven Central): a
 * reverse geocode request for a BD-09 point; radius (metres, default 1000) bounds the nearby
 * places listed in the answer's poiList.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {

    LatLng location;
    int radius = 1000;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }

    public ReverseGeoCodeOption radius(int radius) {
        this.radius = radius;
        return this;
    }
}
