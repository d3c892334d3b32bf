/*
 * Runs one Baidu POI search per call from JavaScript and settles the caller's promise with the
 * POIs found. poiSearchWithOption first turns the JS option maps into a scope number and a
 * PoiFilter. It then picks one of five search kinds by searchType and fills the matching option
 * object from the same options map. Each call creates its own PoiSearch, and that object's
 * listener both destroys it and settles the promise, so no state is shared between calls. Results
 * cross the bridge as a single JSON string built by parseList.
 */
package com.telbevik.base.baidumaplibrary.rnmodules;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiBoundSearchOption;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiFilter;
import com.baidu.mapapi.search.poi.PoiIndoorOption;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.telbevik.base.baidumaplibrary.util.GsonUtil;

import java.util.Collection;
import java.util.List;

/**
 * JS reaches poiSearchWithOption through the bridge under the name that getName returns.
 */
public class PoiManager extends ReactContextBaseJavaModule {
    ReactApplicationContext context;
    public PoiManager(ReactApplicationContext reactContext) {
        super(reactContext);
        context=reactContext;
    }

    @Override
    public String getName() {
        return "PoiManager";
    }

    /**
     * options holds the search fields, sortOption holds the sortRule and sortBasis tags, and
     * searchType chooses the search. sortOption must carry both sortRule and sortBasis as strings,
     * because both are read before any search starts. searchType must equal one of the five tags
     * checked below; any other value starts no search, so the listener never runs and the promise
     * is left unsettled.
     */
    @ReactMethod
    public void poiSearchWithOption(ReadableMap options, ReadableMap sortOption, String searchType,final Promise promise){
        // Each call gets its own search object, which is released only inside onGetPoiResult.
        final PoiSearch poiSearch=PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // The answer has come, so the search is released here. The promise is resolved
                // when at least one POI comes back; a null or empty result rejects it.
                poiSearch.destroy();
                if (poiResult!=null && !isEmptyCollection(poiResult.getAllPoi())){
                    WritableMap map=new WritableNativeMap();
                    map.putString("PoiInfoList",parseList(poiResult.getAllPoi()));
                    promise.resolve(map);
                } else {
                    promise.reject(new Exception("检索失败"));
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        });
        // Scope 1 is the default. Only the exact detail tag raises it to 2, and a null or empty
        // scope string keeps 1 because TextUtils.isEmpty covers both.
        int scope=1;
        String scopeTag = options.getString("scope");
        if (!TextUtils.isEmpty(scopeTag)&&scopeTag.equals("BMK_POI_SCOPE_DETAIL_INFORMATION")){
            scope=2;
        }
        String sortRule=sortOption.getString("sortRule");
        String sortBasis=sortOption.getString("sortBasis");
        // Strips the shared prefix so the tests below see short names; for example
        // "BMK_POI_SORT_BASIS_TYPE_HOTEL_PRICE" becomes "HOTEL_PRICE". Any value that still
        // contains DEFAULT collapses to just "DEFAULT", which matches none of the HOTEL, CATER or
        // LIFE tests below, so industryType and sortName both stay null.
        sortBasis=sortBasis.replace("BMK_POI_SORT_BASIS_TYPE_","");
        if (sortBasis.contains("DEFAULT")){
            sortBasis="DEFAULT";
        }
        boolean ascending=false;
        // Only the exact ascending tag sets ascending. Every other value, descending or unknown, gives
        // rule 0.
        if (sortRule.equals("BMK_POI_SORT_RULE_ASCENDING")){
            ascending=true;
        }
        // Both stay null unless an industry word is found, and in that case the nulls go to the
        // builder unchanged.
        PoiFilter.IndustryType industryType=null;
        PoiFilter.SortName sortName=null;
        // The checks inside each industry block are not exclusive, so the last test that matches
        // sets sortName. For example "HOTEL_DISTANCE" passes only the distance test and gives
        // HotelSortName.HOTEL_DISTANCE.
        if (sortBasis.contains("HOTEL")){
            industryType= PoiFilter.IndustryType.HOTEL;
            if (sortBasis.contains("DEFAULT")){
                sortName=PoiFilter.SortName.HotelSortName.DEFAULT;
            }
            if (sortBasis.contains("HOTEL_PRICE")){
                sortName=PoiFilter.SortName.HotelSortName.HOTEL_PRICE;
            }
            if (sortBasis.contains("HOTEL_DISTANCE")){
                sortName=PoiFilter.SortName.HotelSortName.HOTEL_DISTANCE;
            }
            if (sortBasis.contains("HOTEL_TOTAL_SCORE")){
                sortName=PoiFilter.SortName.HotelSortName.HOTEL_TOTAL_SCORE;
            }
            if (sortBasis.contains("HOTEL_LEVEL")){
                sortName=PoiFilter.SortName.HotelSortName.HOTEL_LEVEL;
            }
            if (sortBasis.contains("HOTEL_HEALTH_SCORE")){
                sortName=PoiFilter.SortName.HotelSortName.HOTEL_HEALTH_SCORE;
            }
        }
        // CATER is tested after HOTEL, and LIFE after CATER. Each match overwrites industryType,
        // and it overwrites sortName only when one of its sub-tests also matches.
        if (sortBasis.contains("CATER")){
            industryType=PoiFilter.IndustryType.CATER;
            if (sortBasis.contains("DEFAULT")){
                sortName=PoiFilter.SortName.CaterSortName.DEFAULT;
            }
            if (sortBasis.contains("CATER_PRICE")){
                sortName=PoiFilter.SortName.CaterSortName.CATER_PRICE;
            }
            if (sortBasis.contains("CATER_DISTANCE")){
                sortName=PoiFilter.SortName.CaterSortName.CATER_DISTANCE;
            }
            if (sortBasis.contains("CATER_TASTE_RATING")){
                sortName=PoiFilter.SortName.CaterSortName.CATER_TASTE_RATING;
            }
            if (sortBasis.contains("CATER_OVERALL_RATING")){
                sortName=PoiFilter.SortName.CaterSortName.CATER_OVERALL_RATING;
            }
            if (sortBasis.contains("CATER_SERVICE_RATING")){
                sortName=PoiFilter.SortName.CaterSortName.CATER_SERVICE_RATING;
            }
        }
        // Here the price and distance tests look for bare PRICE and DISTANCE, while the hotel and
        // catering blocks test prefixed names.
        if (sortBasis.contains("LIFE")){
            industryType=PoiFilter.IndustryType.LIFE;
            if (sortBasis.contains("DEFAULT")){
                sortName=PoiFilter.SortName.LifeSortName.DEFAULT;
            }
            if (sortBasis.contains("PRICE")){
                sortName=PoiFilter.SortName.LifeSortName.PRICE;
            }
            if (sortBasis.contains("DISTANCE")){
                sortName=PoiFilter.SortName.LifeSortName.DISTANCE;
            }
            if (sortBasis.contains("LIFE_OVERALL_RATING")){
                sortName=PoiFilter.SortName.LifeSortName.LIFE_OVERALL_RATING;
            }
            if (sortBasis.contains("LIFE_COMMENT_RATING")){
                sortName=PoiFilter.SortName.LifeSortName.LIFE_COMMENT_RATING;
            }
        }
        PoiFilter.Builder builder = new PoiFilter.Builder();
        // The builder takes the rule as an int: 1 for ascending, 0 for anything else.
        builder.sortRule(ascending?1:0);
        builder.industryType(industryType);
        builder.sortName(sortName);
        PoiFilter poiFilter=builder.build();

        //根据城市检索
        if (searchType.equals("PoiSearch_Type_City")){
            // City search reads city and keyword, sets cityLimit only when isCityLimit is present,
            // and turns pageIndex and pageSize into the page number and page capacity.
            PoiCitySearchOption option=new PoiCitySearchOption();
            option.city(options.getString("city"));
            option.keyword(options.getString("keyword"));
            if (options.hasKey("isCityLimit")){
                option.cityLimit(options.getBoolean("isCityLimit"));
            }
            option.scope(scope);
            option.pageNum(options.getInt("pageIndex"));
            option.pageCapacity(options.getInt("pageSize"));
            option.poiFilter(poiFilter);
            poiSearch.searchInCity(option);
        }

        //根据当前坐标检索
        if (searchType.equals("PoiSearch_Type_NearBy")){
            // Nearby search centres on options.location, a map with numeric latitude and
            // longitude. When isRadiusLimit is absent, the radius limit is set to false
            // explicitly.
            PoiNearbySearchOption option=new PoiNearbySearchOption();
            option.keyword(options.getString("keyword"));
            ReadableMap locationMap = options.getMap("location");
            LatLng center=new LatLng(locationMap.getDouble("latitude"),locationMap.getDouble("longitude"));
            option.location(center);
            option.pageNum(options.getInt("pageIndex"));
            option.pageCapacity(options.getInt("pageSize"));
            option.radius(options.getInt("radius"));
            if (options.hasKey("isRadiusLimit")){
                option.radiusLimit(options.getBoolean("isRadiusLimit"));
            }else{
                option.radiusLimit(false);
            }
            option.scope(scope);
            option.poiFilter(poiFilter);
            poiSearch.searchNearby(option);
        }

        //根据坐标范围检索
        if (searchType.equals("PoiSearch_Type_Bounds")){
            // Bounds search reads its keyword from "keywords", plural, unlike the city and nearby
            // branches. Both corners go into one LatLngBounds builder, so the box spans from
            // leftBottom to rightTop.
            PoiBoundSearchOption option=new PoiBoundSearchOption();
            option.keyword(options.getString("keywords"));
            option.scope(scope);
            option.pageNum(options.getInt("pageIndex"));
            option.pageCapacity(options.getInt("pageSize"));
            ReadableMap leftBottom = options.getMap("leftBottom");
            ReadableMap rightTop = options.getMap("rightTop");
            LatLngBounds.Builder boundsBuilder=new LatLngBounds.Builder();
            boundsBuilder.include(new LatLng(leftBottom.getDouble("latitude"),leftBottom.getDouble("longitude")));
            boundsBuilder.include(new LatLng(rightTop.getDouble("latitude"),rightTop.getDouble("longitude")));
            option.bound(boundsBuilder.build());
            option.poiFilter(poiFilter);
            poiSearch.searchInBound(option);
        }

        //室内检索
        if (searchType.equals("PoiSearch_Type_Indoor")){
            // Indoor search uses floor, pageIndex, pageSize and keyword, and it takes no filter
            // and no scope.
            PoiIndoorOption option=new PoiIndoorOption();
            option.poiFloor(options.getString("floor"));
            option.poiCurrentPage(options.getInt("pageIndex"));
            option.poiPageSize(options.getInt("pageSize"));
            option.poiIndoorWd(options.getString("keyword"));
            poiSearch.searchPoiIndoor(option);
        }

        // 根据poi uid进行poi信息检索
        if (searchType.equals("PoiSearch_Type_Detail")){
            // Detail search passes poiUIDs as a single string and uses no paging, scope or filter.
            PoiDetailSearchOption option=new PoiDetailSearchOption();
            option.poiUids(options.getString("poiUIDs"));
            poiSearch.searchPoiDetail(option);
        }

    }

    //判断集合是否为空
    public boolean isEmptyCollection(Collection collection) {
        // True for a null or empty collection; the size test gives the same answer as isEmpty.
        return collection == null || collection.isEmpty() || collection.size() == 0;
    }

    /**
     * Serialises the list to JSON through GsonUtil, and a null or empty list gives "".
     * onGetPoiResult calls it only after its non-empty check, so the value sent from there is
     * always JSON.
     */
    private String parseList(List<PoiInfo> poiInfoList) {
        if (poiInfoList != null && poiInfoList.size() > 0) {
            return GsonUtil.toJson(poiInfoList);
        } else {
            return "";
        }
    }
}
