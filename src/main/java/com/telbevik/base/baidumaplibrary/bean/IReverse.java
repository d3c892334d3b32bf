package com.telbevik.base.baidumaplibrary.bean;

/**
 * Receives each reverse-geocode answer of LocationUtils.reverseGeoCodeForLocation.
 */
public interface IReverse {
    /**
     * @param ifMatch 1 when the result lies on the start point, otherwise 2
     */
    void getAddress(String province, String city, String address, int ifMatch);
}
