/*
 * Stand-in for the Baidu search SDK's PoiIndoorResult (not served on Maven Central): answer of an
 * indoor search; the places data holds no indoor places, so error is always RESULT_NOT_FOUND.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
