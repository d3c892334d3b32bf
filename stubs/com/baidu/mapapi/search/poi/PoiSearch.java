/*
 * Stand-in for the Baidu search SDK's PoiSearch (not served on Maven Central). Baidu's POI backend
 * is a server; this answers from the stand-in's places data (see
 * com.baidu.mapapi.search.core.PlaceBook). A place matches a keyword when every word of it occurs
 * in the place's name, category tag (e.g. "美食;火锅") or address.
 *
 * searchInCity: matches in the city, in data order (cityLimit false: then matches elsewhere).
 * searchNearby: matches within the radius of the location, nearest first (PoiFilter DISTANCE sort
 * names with rule 0 reverse it); distance and direction are filled from the location.
 * searchInBound: matches inside the box, in data order.
 * Each answers one page (pageNum from 0, pageCapacity) in a PoiResult;
 * nothing matched at all -> RESULT_NOT_FOUND with getAllPoi() null.
 * searchPoiDetail: PoiDetailSearchResult, found when any uid is in the data.
 * searchPoiIndoor: PoiIndoorResult, never found (no indoor data).
 *
 * Delivery, as the SDK's: later, on the main looper, to the listener set at that time, so none
 * after destroy(). A request missing its keyword, city, location, box or uids is not sent: the
 * call returns false and the listener is not called.
 */
package com.baidu.mapapi.search.poi;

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

public class PoiSearch {

    private OnGetPoiSearchResultListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (option == null || PlaceBook.isEmpty(option.keyword) || PlaceBook.isEmpty(option.city)) {
            return false;
        }
        List<Place> inCity = new ArrayList<Place>();
        List<Place> elsewhere = new ArrayList<Place>();
        for (Place place : PlaceBook.all()) {
            if (PlaceBook.matchesKeyword(place, option.keyword)) {
                if (PlaceBook.inCity(place, option.city)) {
                    inCity.add(place);
                } else {
                    elsewhere.add(place);
                }
            }
        }
        if (!option.cityLimit) {
            inCity.addAll(elsewhere);
        }
        deliver(page(inCity, null, option.pageNum, option.pageCapacity));
        return true;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        if (option == null || PlaceBook.isEmpty(option.keyword) || option.location == null) {
            return false;
        }
        final LatLng centre = option.location;
        List<Place> inside = new ArrayList<Place>();
        List<Place> outside = new ArrayList<Place>();
        for (Place place : PlaceBook.all()) {
            if (PlaceBook.matchesKeyword(place, option.keyword)) {
                if (DistanceUtil.getDistance(centre, place.location) <= option.radius) {
                    inside.add(place);
                } else {
                    outside.add(place);
                }
            }
        }
        if (inside.isEmpty() && !option.radiusLimit) {
            inside = outside;
        }
        final boolean farFirst = option.poiFilter != null && option.poiFilter.sortsByDistance()
                && option.poiFilter.sortRule == 0;
        Collections.sort(inside, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                int c = Double.compare(DistanceUtil.getDistance(centre, a.location),
                        DistanceUtil.getDistance(centre, b.location));
                return farFirst ? -c : c;
            }
        });
        deliver(page(inside, centre, option.pageNum, option.pageCapacity));
        return true;
    }

    public boolean searchInBound(PoiBoundSearchOption option) {
        if (option == null || PlaceBook.isEmpty(option.keyword) || option.bound == null) {
            return false;
        }
        List<Place> found = new ArrayList<Place>();
        for (Place place : PlaceBook.all()) {
            if (option.bound.contains(place.location) && PlaceBook.matchesKeyword(place, option.keyword)) {
                found.add(place);
            }
        }
        deliver(page(found, null, option.pageNum, option.pageCapacity));
        return true;
    }

    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        if (option == null || PlaceBook.isEmpty(option.poiUids)) {
            return false;
        }
        final PoiDetailSearchResult result = new PoiDetailSearchResult();
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        for (String uid : option.poiUids.split(",")) {
            for (Place place : PlaceBook.all()) {
                if (place.uid.equals(uid.trim())) {
                    result.error = SearchResult.ERRORNO.NO_ERROR;
                }
            }
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiDetailResult(result);
                }
            }
        });
        return true;
    }

    public boolean searchPoiIndoor(PoiIndoorOption option) {
        if (option == null || PlaceBook.isEmpty(option.keyword)) {
            return false;
        }
        final PoiIndoorResult result = new PoiIndoorResult();
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiIndoorResult(result);
                }
            }
        });
        return true;
    }

    private static PoiResult page(List<Place> matches, LatLng centre, int pageNum, int pageCapacity) {
        PoiResult result = new PoiResult();
        int capacity = pageCapacity > 0 ? pageCapacity : 10;
        int num = Math.max(pageNum, 0);
        if (matches.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return result;
        }
        List<PoiInfo> pois = new ArrayList<PoiInfo>();
        for (int i = num * capacity; i < matches.size() && i < (num + 1) * capacity; i++) {
            pois.add(PlaceBook.toPoiInfo(matches.get(i), centre));
        }
        result.pois = pois;
        return result;
    }

    private void deliver(final PoiResult result) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
    }
}
