/*
 * Stand-in for the Baidu search SDK's PoiIndoorOption (not served on Maven Central): an indoor
 * keyword search on one floor.
 */
package com.baidu.mapapi.search.poi;

public class PoiIndoorOption {

    String floor;
    String keyword;
    int currentPage;
    int pageSize = 10;

    public PoiIndoorOption poiFloor(String floor) {
        this.floor = floor;
        return this;
    }

    public PoiIndoorOption poiIndoorWd(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public PoiIndoorOption poiCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        return this;
    }

    public PoiIndoorOption poiPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }
}
