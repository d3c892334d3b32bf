/*
 * Stand-in for the Baidu search SDK's PoiCitySearchOption (not served on Maven Central): keyword
 * search within a city. cityLimit (default true) keeps the answer inside the city; false lets
 * matches from other cities follow the city's own. pageNum counts from 0; pageCapacity default 10.
 * scope and poiFilter have no effect here.
 */
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {

    String city;
    String keyword;
    boolean cityLimit = true;
    int pageNum;
    int pageCapacity = 10;

    public PoiCitySearchOption city(String city) {
        this.city = city;
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public PoiCitySearchOption cityLimit(boolean cityLimit) {
        this.cityLimit = cityLimit;
        return this;
    }

    public PoiCitySearchOption scope(int scope) {
        return this;
    }

    public PoiCitySearchOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public PoiCitySearchOption pageCapacity(int pageCapacity) {
        this.pageCapacity = pageCapacity;
        return this;
    }

    public PoiCitySearchOption poiFilter(PoiFilter poiFilter) {
        return this;
    }
}
