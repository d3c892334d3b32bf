/*
 * Stand-in for the Baidu search SDK's ReverseGeoCodeResult (not served on Maven Central): answer
 * of a reverse geocode. location is the point asked about; the address parts come from the
 * nearest place of the places data (error RESULT_NOT_FOUND, address parts null, when none lies
 * within 50 km); poiList holds the places within the request's radius, nearest first.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    LatLng location;
    String address;
    String businessCircle;
    String sematicDescription;
    int cityCode;
    AddressComponent addressDetail;
    List<PoiInfo> poiList;

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    public String getBusinessCircle() {
        return businessCircle;
    }

    /** e.g. "北京饭店西南120米": the nearest place, where the point lies from it, how far. */
    public String getSematicDescription() {
        return sematicDescription;
    }

    public int getCityCode() {
        return cityCode;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }

    /** Address parts; direction and distance (metres) say where the point lies from the address. */
    public static class AddressComponent {
        public String countryName;
        public int countryCode;
        public String province;
        public String city;
        public String district;
        public String town;
        public String street;
        public String streetNumber;
        public int adcode;
        public String direction;
        public String distance;
    }
}
