/*
 * Stand-in for the Baidu search SDK's GeoCoder (not served on Maven Central). Baidu's geocoding
 * backend is a server; this answers from the stand-in's places data (see
 * com.baidu.mapapi.search.core.PlaceBook).
 *
 * geocode: within the option's city (empty: any city), a single place whose name or address the
 * address names (precise 1), else the centre of the places on a named street, in a named district
 * or in the named city (precise 0), else RESULT_NOT_FOUND with a null location.
 * reverseGeoCode: address parts of the nearest place (within 50 km, else RESULT_NOT_FOUND) and
 * the places within the option's radius, nearest first (at most 10).
 *
 * Delivery, as the SDK's: later, on the main looper, to the listener set at that time, so none
 * after destroy(). A request without an address or location is not sent: the call returns false
 * and the listener is not called.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceBook;
import com.baidu.mapapi.search.core.PlaceBook.Place;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GeoCoder {

    private static final int MAX_NEARBY_POIS = 10;

    private OnGetGeoCoderResultListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        if (option == null || PlaceBook.isEmpty(option.address)) {
            return false;
        }
        final GeoCodeResult result = forward(option.city, option.address);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        final ReverseGeoCodeResult result = reverse(option.location, option.radius);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private static GeoCodeResult forward(String city, String address) {
        GeoCodeResult result = new GeoCodeResult();
        result.address = address;
        String query = address.replaceAll("\\s+", "");
        List<Place> candidates = new ArrayList<Place>();
        for (Place place : PlaceBook.all()) {
            if (PlaceBook.inCity(place, city)) {
                candidates.add(place);
            }
        }

        // 1. One place named by the query.
        Place best = null;
        int bestScore = 0;
        for (Place place : candidates) {
            int score = placeScore(place, tail(query, place));
            if (score > bestScore) {
                bestScore = score;
                best = place;
            }
        }
        if (best != null) {
            result.location = best.location;
            result.precise = 1;
            boolean byAddress = bestScore == 100 || bestScore == 90;
            result.level = byAddress ? (best.streetNumber.isEmpty() ? "道路" : "门址") : best.level;
            result.confidence = bestScore == 100 ? 80 : bestScore == 95 ? 80 : bestScore == 90 ? 75
                    : bestScore == 85 ? 70 : 60;
            return result;
        }

        // 2. A street, district or city: the centre of its places.
        List<Place> street = new ArrayList<Place>();
        List<Place> district = new ArrayList<Place>();
        List<Place> wholeCity = new ArrayList<Place>();
        for (Place place : candidates) {
            String q = tail(query, place);
            if (!place.street.isEmpty() && q.contains(place.street)) {
                street.add(place);
            } else if (!place.district.isEmpty() && q.equals(place.district)) {
                district.add(place);
            } else if (q.isEmpty()) {
                wholeCity.add(place);
            }
        }
        if (!street.isEmpty()) {
            fillCentre(result, street, "道路", 50);
        } else if (!district.isEmpty()) {
            fillCentre(result, district, "区县", 25);
        } else if (!wholeCity.isEmpty()) {
            fillCentre(result, wholeCity, "城市", 10);
        } else {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        return result;
    }

    /** 100 address equal, 95 name equal, 90 query holds the address, 85 query holds the name, 70 name holds the query. */
    private static int placeScore(Place place, String q) {
        if (q.isEmpty()) {
            return 0;
        }
        String addressTail = tail(place.address, place);
        if (q.equals(addressTail)) {
            return 100;
        }
        if (q.equals(place.name)) {
            return 95;
        }
        if (!place.streetNumber.isEmpty() && (q.contains(addressTail) || q.contains(place.street + place.streetNumber))) {
            return 90;
        }
        if (q.contains(place.name)) {
            return 85;
        }
        if (q.length() >= 2 && place.name.contains(q)) {
            return 70;
        }
        return 0;
    }

    /** The text without a leading province and city of the place, e.g. "北京市东城区…" -> "东城区…". */
    private static String tail(String text, Place place) {
        String t = text.replaceAll("\\s+", "");
        t = stripPrefix(t, place.province);
        t = stripPrefix(t, place.city);
        return t;
    }

    private static String stripPrefix(String text, String prefix) {
        if (prefix.isEmpty()) {
            return text;
        }
        if (text.startsWith(prefix)) {
            return text.substring(prefix.length());
        }
        String bare = prefix.endsWith("市") || prefix.endsWith("省") ? prefix.substring(0, prefix.length() - 1) : prefix;
        if (!bare.isEmpty() && text.startsWith(bare)) {
            return text.substring(bare.length());
        }
        return text;
    }

    private static void fillCentre(GeoCodeResult result, List<Place> places, String level, int confidence) {
        double lat = 0;
        double lng = 0;
        for (Place place : places) {
            lat += place.location.latitude;
            lng += place.location.longitude;
        }
        result.location = new LatLng(lat / places.size(), lng / places.size());
        result.precise = 0;
        result.level = level;
        result.confidence = confidence;
    }

    private static ReverseGeoCodeResult reverse(final LatLng point, int radius) {
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = point;
        Place near = PlaceBook.nearest(point, PlaceBook.ADDRESS_RANGE_M);
        if (near == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return result;
        }
        long metres = Math.round(DistanceUtil.getDistance(near.location, point));
        String direction = PlaceBook.compass(near.location, point);

        result.address = near.address;
        result.businessCircle = near.business;
        result.cityCode = near.cityCode;
        result.sematicDescription = near.name + (direction.isEmpty() ? "附近" : direction) + metres + "米";

        ReverseGeoCodeResult.AddressComponent component = new ReverseGeoCodeResult.AddressComponent();
        component.countryName = "中国";
        component.countryCode = 0;
        component.province = near.province;
        component.city = near.city;
        component.district = near.district;
        component.town = near.town;
        component.street = near.street;
        component.streetNumber = near.streetNumber;
        component.adcode = near.adcode;
        component.direction = direction;
        component.distance = String.valueOf(metres);
        result.addressDetail = component;

        List<Place> around = new ArrayList<Place>();
        for (Place place : PlaceBook.all()) {
            if (DistanceUtil.getDistance(point, place.location) <= radius) {
                around.add(place);
            }
        }
        Collections.sort(around, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(DistanceUtil.getDistance(point, a.location),
                        DistanceUtil.getDistance(point, b.location));
            }
        });
        List<PoiInfo> pois = new ArrayList<PoiInfo>();
        for (int i = 0; i < around.size() && i < MAX_NEARBY_POIS; i++) {
            pois.add(PlaceBook.toPoiInfo(around.get(i), point));
        }
        result.poiList = pois;
        return result;
    }
}
