/*
 * Stand-in for the Baidu search SDK's PoiBoundSearchOption (not served on Maven Central): keyword
 * search inside a latitude/longitude box. pageNum counts from 0; pageCapacity default 10.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLngBounds;

public class PoiBoundSearchOption {

    String keyword;
    LatLngBounds bound;
    int scope = 1;
    int pageNum;
    int pageCapacity = 10;
    PoiFilter poiFilter;

    public PoiBoundSearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public PoiBoundSearchOption bound(LatLngBounds bound) {
        this.bound = bound;
        return this;
    }

    public PoiBoundSearchOption scope(int scope) {
        this.scope = scope;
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
        this.poiFilter = poiFilter;
        return this;
    }
}
