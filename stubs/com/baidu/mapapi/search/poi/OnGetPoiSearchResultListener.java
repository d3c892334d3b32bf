/*
 * Stand-in for the Baidu search SDK's OnGetPoiSearchResultListener (not served on Maven Central):
 * receives PoiSearch answers. The stand-in calls it at once, inside the search call.
 */
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {

    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    void onGetPoiDetailResult(PoiDetailSearchResult result);

    void onGetPoiIndoorResult(PoiIndoorResult result);
}
