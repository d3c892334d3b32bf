/*
 * Stand-in for the Baidu search SDK's PoiInfo (not served on Maven Central): one place in a search
 * answer. distance (metres) and direction (compass word, seen from the search centre) are filled
 * where the search has a centre, otherwise 0 and null.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

    public String name;
    public String uid;
    public String address;
    public String city;
    public String phoneNum;
    public String postCode;
    public LatLng location;
    public int distance;
    public String direction;

    /** How a place reads in a log: name, address, location and distance (metres). */
    @Override
    public String toString() {
        return name + " (" + address + ") "
                + (location == null ? "null" : location.latitude + "," + location.longitude) + " " + distance + "m";
    }
}
