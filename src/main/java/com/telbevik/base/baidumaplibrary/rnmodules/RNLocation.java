/*
 * Bridges Baidu location and search services to JavaScript: a navigation dialog, reverse and
 * forward geocoding, single and continuous positioning, and nearby POI search. Coordinate maps
 * from JS are first read as doubles; when that throws, they are read again as strings and parsed,
 * so both numeric and string latitude and longitude are accepted. reverseGeoCodeForLocation,
 * geoCodeForAddress and poiSearch each create their own GeoCoder or PoiSearch, destroy it in the
 * result callback and settle the promise there. bdLocation turns position results from
 * LocationUtils into bridge maps. Single-shot calls return these maps through a promise, and
 * continuous updates emit them as "ALWAYS_UPDATE_LOCATION" events.
 */
package com.telbevik.base.baidumaplibrary.rnmodules;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.telbevik.base.baidumaplibrary.util.GsonUtil;
import com.telbevik.base.baidumaplibrary.util.JumpNavigationUtils;
import com.telbevik.base.baidumaplibrary.util.LocationUtils;

import java.util.Collection;
import java.util.List;

public class RNLocation extends ReactContextBaseJavaModule {

    /**
     * Search radius passed to both nearby searches, poiSearch and searchPoiStore.
     */
    protected static final int SERACH_RADIUS = 1000000;
    /**
     * startUpdatingLocation's callback uses this context to reach the JS event emitter each time a
     * location arrives.
     */
    private ReactApplicationContext context;

    public RNLocation(ReactApplicationContext reactContext) {
        super(reactContext);
        this.context=reactContext;
    }

    @Override
    public String getName() {
        return "RNLocation";
    }

    /**
     * Builds the start and end points and hands them, with the two place names, to
     * JumpNavigationUtils.createMapDialog on the current activity. A null map leaves its point
     * null, and that null is passed on. If the string fallback also fails, the exception from
     * getString or Double.parseDouble leaves the method.
     */
    @ReactMethod
    public void showMapNavigate(ReadableMap startLatlng,ReadableMap endLatlng,String startPlace , final String endPlace) {
        LatLng startLocation=null;
        LatLng endLocation=null;
        if(null != startLatlng){
            try{
                // getDouble throws when the value is not a number. For a string such as "39.9",
                // the catch then parses it with Double.parseDouble and gets 39.9.
                startLocation=new LatLng(startLatlng.getDouble("latitude"),startLatlng.getDouble("longitude"));
            }catch (Exception e){
                startLocation=new LatLng(Double.parseDouble(startLatlng.getString("latitude")),Double.parseDouble(startLatlng.getString("longitude")));
            }
        }
        if(null != endLatlng){
            try{
                endLocation=new LatLng(endLatlng.getDouble("latitude"),endLatlng.getDouble("longitude"));
            }catch (Exception e){
                endLocation=new LatLng(Double.parseDouble(endLatlng.getString("latitude")),Double.parseDouble(endLatlng.getString("longitude")));
            }
        }
        new JumpNavigationUtils().createMapDialog(getCurrentActivity(), startLocation,endLocation, startPlace,endPlace);
    }

    /**
     * 发起反向地理编码请求(经纬度 -> 地址信息)
     * @param latlng
     * @param promise
     */
     @ReactMethod
     public void reverseGeoCodeForLocation(ReadableMap latlng ,Promise promise) {
        // Uses the same number-then-string read as showMapNavigate. A null latlng leaves point
        // null, and that null is still sent to reverseGeoCode.
        LatLng point=null;
         if(null != latlng){
             try{
                 point=new LatLng(latlng.getDouble("latitude"),latlng.getDouble("longitude"));
             }catch (Exception e){
                 point=new LatLng(Double.parseDouble(latlng.getString("latitude")),Double.parseDouble(latlng.getString("longitude")));
             }
         }
        final GeoCoder geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
             @Override
             public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // The answer has come, so the coder is released here. NO_ERROR resolves; any other
                // outcome rejects.
                geoCoder.destroy();
                if (result != null && result.error== SearchResult.ERRORNO.NO_ERROR){
                    //ReverseGeoCodeResult返回解析的数据
                    WritableMap map = Arguments.createMap();
                    // The resolved map carries the keys address, businessCircle,
                    // sematicDescription, location, addressDetail and poiList, under exactly these
                    // spellings.
                    map.putString("address",result.getAddress());//得到完整地址
                    map.putString("businessCircle",result.getBusinessCircle());//得到商业圈
                    map.putString("sematicDescription",result.getSematicDescription());//得到地点语义化描述
                    LatLng resultLocation=result.getLocation();
                    WritableMap locationMap=Arguments.createMap();
                    locationMap.putDouble("latitude",resultLocation.latitude);
                    locationMap.putDouble("longitude",resultLocation.longitude);
                    map.putMap("location",locationMap);//得到点的坐标

                    // Copies each AddressComponent field under its own key. countryCode and adCode
                    // go as ints, and distance goes as a string.
                    WritableMap addressDetail=Arguments.createMap();
                    ReverseGeoCodeResult.AddressComponent component=result.getAddressDetail();
                    addressDetail.putString("streetNumber",component.streetNumber);
                    addressDetail.putString("street",component.street);
                    addressDetail.putString("town",component.town);
                    addressDetail.putString("district",component.district);
                    addressDetail.putString("city",component.city);
                    addressDetail.putString("province",component.province);
                    addressDetail.putString("countryName",component.countryName);
                    addressDetail.putString("direction",component.direction);
                    addressDetail.putInt("countryCode",component.countryCode);
                    addressDetail.putString("distance",component.distance);
                    addressDetail.putInt("adCode",component.adcode);
                    map.putMap("addressDetail",addressDetail);


                    // Each nearby POI becomes a map with phone, address, distance, UID, direction,
                    // city, postCode, name and location. A null list still produces an empty
                    // poiList array, so the key is always present.
                    List<PoiInfo> poiList=result.getPoiList();
                    WritableArray array=Arguments.createArray();
                    if (poiList!=null){
                        for (int i=0;i<poiList.size();i++){
                            WritableMap poiMap=Arguments.createMap();
                            PoiInfo poi=poiList.get(i);
                            poiMap.putString("phone",poi.phoneNum);
                            poiMap.putString("address",poi.address);
                            poiMap.putInt("distance",poi.distance);
                            poiMap.putString("UID",poi.uid);
                            poiMap.putString("direction",poi.direction);
                            poiMap.putString("city",poi.city);
                            poiMap.putString("postCode",poi.postCode);
                            poiMap.putString("name",poi.name);
                            LatLng location=poi.location;
                            WritableMap poiLocationMap=Arguments.createMap();
                            poiLocationMap.putDouble("latitude",location.latitude);
                            poiLocationMap.putDouble("longitude",location.longitude);
                            poiMap.putMap("location",poiLocationMap);

                            array.pushMap(poiMap);
                        }
                    }
                    map.putArray("poiList",array);//得到返回的附近poi信息模型

                    promise.resolve(map);

                } else {
                    promise.reject(new Exception("反地理编码失败"));
                }
             }

             @Override
             public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                             }
        });
        // Starts the request with a radius of 500 around point; the listener above runs once the
        // answer arrives.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(point).radius(500));
    }

    /**
     * 发起地理编码检索(地址信息 -> 经纬度)
     * @param address 要检索的地址信息
     * @param promise
     */
    @ReactMethod
     public void geoCodeForAddress(String address, String city, final Promise promise) {
        // Each call gets its own GeoCoder, which is released inside onGetGeoCodeResult.
        final GeoCoder geoCoder = GeoCoder.newInstance();

        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener(){

            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                // The answer has come, so the coder is released here. Both the non-null location
                // and NO_ERROR must hold before resolving. Otherwise the promise is rejected.
                geoCoder.destroy();
                // The resolved map carries precise, level, confidence and location with longitude
                // and latitude. The early return keeps the reject below from running after a
                // resolve.
                if(geoCodeResult!=null&&geoCodeResult.getLocation()!=null){
                    if(geoCodeResult != null && geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR){
                        WritableMap map = Arguments.createMap();
                        map.putInt("precise", geoCodeResult.getPrecise());
                        map.putString("level", geoCodeResult.getLevel());
                        map.putInt("confidence", geoCodeResult.getConfidence());

                        WritableMap geoCodeMap = Arguments.createMap();
                        geoCodeMap.putDouble("longitude", geoCodeResult.getLocation().longitude);
                        geoCodeMap.putDouble("latitude", geoCodeResult.getLocation().latitude);

                        map.putMap("location", geoCodeMap);
                        promise.resolve(map);
                        return;
                    }
                }
                promise.reject(new Exception("地理编码失败"));

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

            }

        });

        // city and address go straight into the option with no checks.
        geoCoder.geocode(new GeoCodeOption().city(city).address(address));
    }

    /**
     * 单次定位(含反地理编码)
     *
     * @param promise
     */
    @ReactMethod
    public void requestLocationWithReGeocode(final Promise promise) {
        // If getCurrentActivity returns null, reading its application context throws, and the
        // outer catch rejects the promise. A successful callback resolves with bdLocation's map,
        // and an unsuccessful one rejects.
        try {
            final Activity currentActivity = getCurrentActivity();
            LocationUtils.getSingleLocation(new LocationUtils.LocationCallback() {
                @Override
                public void locationCallback(boolean success, LocationUtils.LocationEvent locationEvent) {
                    // bdLocation catches its own errors and returns an empty map, so a successful
                    // callback resolves, with an empty map if the map could not be built.
                    if(success){
                        try {
                            promise.resolve(bdLocation(locationEvent));
                        }catch (Exception e){
                            promise.reject(e);
                        }
                    }else{
                        promise.reject(new Exception("定位失败"));
                    }
                }
            },currentActivity.getApplicationContext());


        } catch (Exception e) {
            promise.reject(e);
        }
    }
    /**
     * 单次定位(非缓存)
     * @param promise
     */
    @ReactMethod
    public void requestLocationWithOutCache(final Promise promise) {

        // A missing activity throws a NullPointerException; the outer catch turns it into a
        // rejection.
        try {
            // Same flow as requestLocationWithReGeocode, but it goes through
            // LocationUtils.getSingleLocationWithOutCache.
            final Activity currentActivity = getCurrentActivity();
            LocationUtils.getSingleLocationWithOutCache(new LocationUtils.LocationCallback() {
                @Override
                public void locationCallback(boolean success, LocationUtils.LocationEvent locationEvent) {
                    if(success){
                        try {
                            promise.resolve(bdLocation(locationEvent));
                        }catch (Exception e){
                            promise.reject(e);
                        }
                    }else{
                        promise.reject(new Exception("定位失败"));
                    }
                }
            },currentActivity.getApplicationContext());
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    /**
     * 开始连续定位
     */
    @ReactMethod
    public void startUpdatingLocation() {
        // Every update is emitted as "ALWAYS_UPDATE_LOCATION". Failures use the same event name
        // with only a "msg" key, so JS tells them apart by that key. Setup errors, such as no
        // current activity, send that failure event too.
        try {
            final Activity currentActivity = getCurrentActivity();
            // The callback and the value 5 * 1000, that is 5000, are both handed to
            // LocationUtils.getLocation. Each time the callback runs, it emits exactly one event.
            LocationUtils.getLocation(new LocationUtils.LocationCallback() {
                @Override
                public void locationCallback(boolean success, LocationUtils.LocationEvent locationEvent) {
                    if(success){
                        try {
                            // A success payload is bdLocation's map, while a failure payload
                            // carries only msg.
                            WritableMap writableMap=bdLocation(locationEvent);
                            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                    .emit("ALWAYS_UPDATE_LOCATION",writableMap);
                        }catch (Exception e){
                            WritableMap map=new WritableNativeMap();
                            map.putString("msg","定位失败");
                            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                    .emit("ALWAYS_UPDATE_LOCATION",map);
                        }
                    }else{
                        WritableMap map=new WritableNativeMap();
                        map.putString("msg","定位失败");
                        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                .emit("ALWAYS_UPDATE_LOCATION",map);
                    }
                }
            },currentActivity.getApplicationContext(),5 * 1000);

        } catch (Exception e) {
            WritableMap map=new WritableNativeMap();
            map.putString("msg","定位失败");
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("ALWAYS_UPDATE_LOCATION",map);
        }
    }

    /**
     * 停止连续定位
     */
    @ReactMethod
    public void stopUpdatingLocation() {
        // Any exception from LocationUtils.stopLocation is swallowed, so JS gets neither a result
        // nor an error from this call.
        try {
            LocationUtils.stopLocation();
        } catch(Exception e){

        }
    }


    /**
     * 查找当前Latlng周围的poi list
     * @param params
     * @param promise
     */
    @ReactMethod
    public void poiSearch(ReadableMap params, final String  keyword, final Promise promise) {

        // Uses the same coordinate read as the other methods; a null params map leaves latLng
        // null.
        LatLng latLng=null;
        if(null != params){
            try{
                latLng=new LatLng(params.getDouble("latitude"),params.getDouble("longitude"));
            }catch (Exception e){
                latLng=new LatLng(Double.parseDouble(params.getString("latitude")),Double.parseDouble(params.getString("longitude")));
            }
        }
        final PoiSearch poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // The answer has come, so the search is released here. A null or empty result
                // rejects.
                poiSearch.destroy();
                if (poiResult == null || isEmptyCollection(poiResult.getAllPoi())) {
                    promise.reject(new Exception("检索失败"));
                    return;
                }
                WritableMap map = new WritableNativeMap();
                // A PoiInfo list cannot cross the bridge, so it goes as the JSON string
                // "PoiInfoList", as PoiManager sends it.
                map.putString("PoiInfoList", GsonUtil.toJson(poiResult.getAllPoi()));
                promise.resolve(map);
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
        // Nearby search sorted from near to far, with scope 2 and radius SERACH_RADIUS, returning
        // the first page (pageNum 0) of up to 20 results. The listener above settles the promise.
        poiSearch.searchNearby(new PoiNearbySearchOption()
                .keyword(keyword)
                .sortType(PoiSortType.distance_from_near_to_far)
                .scope(2)
                .location(latLng)
                .radius(SERACH_RADIUS)
                .pageCapacity(20)
                .pageNum(0));
    }

    /**
     * Flattens a LocationUtils.LocationEvent into a map. lat and lon come from the event itself,
     * and the address fields come from its BDLocation. The same coordinates are repeated under
     * location as latitude and longitude, and the address fields are repeated under reGeocode,
     * where ad holds the district again. Any exception, such as one from a null BDLocation, is
     * caught, and callers get an empty map instead.
     */
    public WritableMap bdLocation(LocationUtils.LocationEvent locationEvent){
        try {
            BDLocation bdLocation=locationEvent.getLocation();
            WritableMap map = new WritableNativeMap();
            map.putDouble("lat",locationEvent.getLat());
            map.putDouble("lon",locationEvent.getLon());
            map.putString("province",bdLocation.getProvince());
            map.putString("city",bdLocation.getCity());
            map.putString("cityCode",bdLocation.getCityCode());
            map.putString("address",locationEvent.getLocation().getAddrStr());
            map.putDouble("direction",bdLocation.getDirection());
            // The street goes under the key "streat" in both this map and reGeocode, and JS reads
            // it by that key.
            map.putString("streat",bdLocation.getStreet());
            map.putString("district",bdLocation.getDistrict());


            WritableMap geoCodeMap = new WritableNativeMap();

            geoCodeMap.putDouble("latitude", locationEvent.getLat());
            geoCodeMap.putDouble("longitude", locationEvent.getLon());

            map.putMap("location",geoCodeMap);

            WritableMap inner=new WritableNativeMap();
            inner.putString("address",locationEvent.getLocation().getAddrStr());
            inner.putDouble("direction",bdLocation.getDirection());
            inner.putString("district",bdLocation.getDistrict());
            inner.putString("ad",bdLocation.getDistrict());
            inner.putString("province",bdLocation.getProvince());
            inner.putString("locationDescribe",bdLocation.getLocationDescribe());
            inner.putString("streat",bdLocation.getStreet());
            inner.putString("countryCode",bdLocation.getCountryCode());
            inner.putString("country",bdLocation.getCountry());
            inner.putString("city",bdLocation.getCity());
            inner.putString("cityCode",bdLocation.getCityCode());
            inner.putString("streetNumber",bdLocation.getStreetNumber());
            inner.putString("adCode",bdLocation.getAdCode());
            map.putMap("reGeocode",inner);

            return map;
        }catch (Exception e){
            return new WritableNativeMap();
        }
    }

    /**
     * Not exposed to JS. It installs the caller's listener on the caller's PoiSearch and starts a
     * nearby search, and nothing here destroys that PoiSearch. A null or empty keyword falls back
     * to a fixed default. mCurrentPage is divided by 10 with integer division to pick a page of 10
     * results: 0 to 9 give page 0, and 25 gives page 2.
     */
    public void searchPoiStore(final LatLng latLng, final PoiSearch poiSearch, final OnGetPoiSearchResultListener listener,
                          int mCurrentPage, String inputKeyWord) {
        poiSearch.setOnGetPoiSearchResultListener(listener);
        poiSearch.searchNearby(new PoiNearbySearchOption()
                .keyword(TextUtils.isEmpty(inputKeyWord)?"美食":inputKeyWord)
                .sortType(PoiSortType.distance_from_near_to_far)
                .scope(2)
                .location(latLng)
                .radius(SERACH_RADIUS)
                .pageCapacity(10)
                .pageNum(mCurrentPage/10));
    }

    /**
     * Same test as PoiManager.isEmptyCollection: true for a null or empty collection.
     */
    public boolean isEmptyCollection(Collection collection) {
        return collection==null || collection.isEmpty() || collection.size() == 0;
    }
}
