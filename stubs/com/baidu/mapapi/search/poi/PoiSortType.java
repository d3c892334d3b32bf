/*
 * Stand-in for the Baidu search SDK's PoiSortType (not served on Maven Central): order of a
 * nearby search's answer.
 */
package com.baidu.mapapi.search.poi;

public enum PoiSortType {
    distance_from_near_to_far
}
