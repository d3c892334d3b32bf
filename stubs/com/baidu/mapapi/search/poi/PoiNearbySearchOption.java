/*
 * Stand-in for the Baidu search SDK's PoiNearbySearchOption (not served on Maven Central):
 * keyword search around a BD-09 point within radius metres (default 1000), nearest first.
 * radiusLimit true keeps strictly inside the radius; false (default) answers with the nearest
 * matches beyond it when none lies inside. pageNum counts from 0; pageCapacity default 10.
 * scope and sortType (nearest first is the only order) have no effect here.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiNearbySearchOption {

    String keyword;
    LatLng location;
    int radius = 1000;
    boolean radiusLimit;
    int pageNum;
    int pageCapacity = 10;
    PoiFilter poiFilter;

    public PoiNearbySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public PoiNearbySearchOption location(LatLng location) {
        this.location = location;
        return this;
    }

    public PoiNearbySearchOption radius(int radius) {
        this.radius = radius;
        return this;
    }

    public PoiNearbySearchOption radiusLimit(boolean radiusLimit) {
        this.radiusLimit = radiusLimit;
        return this;
    }

    public PoiNearbySearchOption sortType(PoiSortType sortType) {
        return this;
    }

    public PoiNearbySearchOption scope(int scope) {
        return this;
    }

    public PoiNearbySearchOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public PoiNearbySearchOption pageCapacity(int pageCapacity) {
        this.pageCapacity = pageCapacity;
        return this;
    }

    public PoiNearbySearchOption poiFilter(PoiFilter poiFilter) {
        this.poiFilter = poiFilter;
        return this;
    }
}
