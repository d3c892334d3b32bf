/*
 * Stand-in for the Baidu search SDK's GeoCodeOption (not served on Maven Central): a forward
 * geocode request, an address (or place name) within a city.
 */
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {

    String city;
    String address;

    public GeoCodeOption city(String city) {
        this.city = city;
        return this;
    }

    public GeoCodeOption address(String address) {
        this.address = address;
        return this;
    }
}
