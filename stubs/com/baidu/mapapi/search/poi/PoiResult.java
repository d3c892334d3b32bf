/*
 * Stand-in for the Baidu search SDK's PoiResult (not served on Maven Central): one page of a POI
 * search. getAllPoi() is null when error is RESULT_NOT_FOUND (nothing matched at all) and empty
 * when the page asked for lies past the last match.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {

    List<PoiInfo> pois;

    public List<PoiInfo> getAllPoi() {
        return pois;
    }
}
