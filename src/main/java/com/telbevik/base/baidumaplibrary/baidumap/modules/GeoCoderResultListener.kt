/*
 * Turns Baidu geocode and reverse-geocode callbacks into the outcome of a React Native promise
 * kept on BaiduMapGeocodeModule. The module owns the promise, and this listener reads
 * module.promise only when a callback fires, so the promise has to be stored before the search
 * result arrives. A forward result becomes a map of address, latitude and longitude. A reverse
 * result becomes a map of the location plus the address parts.
 */
package com.telbevik.base.baidumaplibrary.baidumap.modules

import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.facebook.react.bridge.Arguments
import com.telbevik.base.baidumaplibrary.baidumap.toWritableMap

/**
 * Settles the promise held by module for each Baidu geocode callback: resolves on NO_ERROR, rejects
 * otherwise.
 */
class GeoCoderResultListener(private val module: BaiduMapGeocodeModule) : OnGetGeoCoderResultListener {

    /**
     * 地理编码查询结果回调函数
     *
     * @param result 地址编码查询结果
     */
    override fun onGetGeoCodeResult(result: GeoCodeResult?) {
        // A null result also takes the reject branch. The identity check is enough because each
        // enum constant is a single instance.
        if(null != result && result.error === SearchResult.ERRORNO.NO_ERROR){
            val param = Arguments.createMap()
            param.putString("address", result.address)
            param.putDouble("latitude", result.location.latitude)
            param.putDouble("longitude", result.location.longitude)

            // The promise is read from module when the callback fires; if it is null, nothing is
            // settled.
            module.promise?.resolve(param)
        } else{
            // Rejects with an empty code and message, so JS cannot tell a null result from a
            // search error.
            module.promise?.reject("", "")
        }
    }

    /**
     * 反地理编码查询结果回调函数
     *
     * @param result 反地址编码查询结果
     */
    override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
        if (null != result && result.error === SearchResult.ERRORNO.NO_ERROR){
            // Starts from the map that toWritableMap builds from the location, then adds the
            // address fields to that same map.
            val param = toWritableMap(result.location)
            param.putString("country", result.addressDetail.countryName)
            param.putString("countryCode", result.addressDetail.countryCode.toString())
            param.putString("province", result.addressDetail.province)
            param.putString("city", result.addressDetail.city)
            param.putString("cityCode", result.cityCode.toString())
            param.putString("district", result.addressDetail.district)
            param.putString("street", result.addressDetail.street)
            param.putString("streetNumber", result.addressDetail.streetNumber)
            param.putString("adCode", result.addressDetail.adcode.toString())
            param.putString("businessCircle", result.businessCircle)
            param.putString("address", result.address)
            param.putString("description", result.sematicDescription)

            module.promise?.resolve(param)
        } else{
            module.promise?.reject("", "")
        }
    }
}
