/*
 * Stand-in for the Baidu search SDK's PoiDetailResult (not served on Maven Central): the older
 * detail answer type, named by the listener; the stand-in answers detail searches with
 * PoiDetailSearchResult and never sends this one.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
