/*
 * Stand-in for the Baidu search SDK's PoiBoundSearchOption (not served on Maven Central): keyword
 * search inside a latitude/longitude box. pageNum counts from 0; pageCapacity default 10.
 * scope and poiFilter have no effect here.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLngBounds;

public class PoiBoundSearchOption {

    String keyword;
    LatLngBounds bound;
    int pageNum;
    int pageCapacity = 10;

    public PoiBoundSearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public PoiBoundSearchOption bound(LatLngBounds bound) {
        this.bound = bound;
        return this;
    }

    public PoiBoundSearchOption scope(int scope) {
        return this;
    }

    public PoiBoundSearchOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public PoiBoundSearchOption pageCapacity(int pageCapacity) {
        this.pageCapacity = pageCapacity;
        return this;
    }

    public PoiBoundSearchOption poiFilter(PoiFilter poiFilter) {
        return this;
    }
}
