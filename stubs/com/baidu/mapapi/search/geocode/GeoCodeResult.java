/*
 * Stand-in for the Baidu search SDK's GeoCodeResult (not served on Maven Central): answer of a
 * forward geocode. getAddress() is the address asked for; getLocation() is null when error is
 * RESULT_NOT_FOUND. precise is 1 for a single place, 0 for the centre of a street, district or
 * city; level names what was found ("门址", "道路", "区县", "城市" or the place's own level);
 * confidence is 0..100.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

    String address;
    LatLng location;
    int precise;
    int confidence;
    String level;

    public String getAddress() {
        return address;
    }

    public LatLng getLocation() {
        return location;
    }

    public int getPrecise() {
        return precise;
    }

    public int getConfidence() {
        return confidence;
    }

    public String getLevel() {
        return level;
    }
}
