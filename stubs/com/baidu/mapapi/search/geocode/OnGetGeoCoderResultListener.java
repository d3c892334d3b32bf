/*
 * Stand-in for the Baidu search SDK's OnGetGeoCoderResultListener (not served on Maven Central):
 * receives GeoCoder answers. The stand-in calls it at once, inside geocode() / reverseGeoCode().
 */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {

    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
