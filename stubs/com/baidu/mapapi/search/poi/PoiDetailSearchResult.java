/*
 * Stand-in for the Baidu search SDK's PoiDetailSearchResult (not served on Maven Central): answer
 * of a detail search by uids; error is NO_ERROR when the places data holds any of the uids asked
 * for, RESULT_NOT_FOUND otherwise.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailSearchResult extends SearchResult {
}
