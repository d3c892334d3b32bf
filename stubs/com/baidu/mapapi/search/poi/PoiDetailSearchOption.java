/*
 * Stand-in for the Baidu search SDK's PoiDetailSearchOption (not served on Maven Central): a
 * detail search for places by uid, several uids separated by commas.
 */
package com.baidu.mapapi.search.poi;

public class PoiDetailSearchOption {

    String poiUids;

    public PoiDetailSearchOption poiUids(String poiUids) {
        this.poiUids = poiUids;
        return this;
    }
}
