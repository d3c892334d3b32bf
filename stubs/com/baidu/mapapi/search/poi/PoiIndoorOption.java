/*
 * Stand-in for the Baidu search SDK's PoiIndoorOption (not served on Maven Central): an indoor
 * keyword search on one floor. The places data holds no indoor places, so only the keyword is kept.
 */
package com.baidu.mapapi.search.poi;

public class PoiIndoorOption {

    String keyword;

    public PoiIndoorOption poiFloor(String floor) {
        return this;
    }

    public PoiIndoorOption poiIndoorWd(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public PoiIndoorOption poiCurrentPage(int currentPage) {
        return this;
    }

    public PoiIndoorOption poiPageSize(int pageSize) {
        return this;
    }
}
