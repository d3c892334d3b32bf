/*
 * Exposes Baidu geocoding to JS. search turns an address within a city into coordinates, and
 * reverse turns a coordinate into an address. Both store the caller's promise in the shared
 * promise field first, then start the request on one lazily built GeoCoder.
 */
package com.telbevik.base.baidumaplibrary.baidumap.modules

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.geocode.GeoCodeOption
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap

/**
 * React Native module "BaiduMapGeocode": geocode (search) and reverse geocode (reverse). Each call
 * keeps its promise here; GeoCoderResultListener settles it when the answer arrives.
 */
class BaiduMapGeocodeModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    /**
     * Holds the promise of the newest search or reverse call. It is assigned before the request
     * starts, so it is already in place when the answer arrives.
     */
    var promise: Promise? = null

    /**
     * Built on first use and bound to its listener once; every later call reuses the same coder
     * and the same listener.
     */
    private val geoCoder: GeoCoder by lazy {
        val coder = GeoCoder.newInstance()
        coder.setOnGetGeoCodeResultListener(GeoCoderResultListener(this))
        coder
    }

    override fun getName(): String {
        return "BaiduMapGeocode"
    }

    /**
     * 地理编码(地址 -> 经纬度)
     */
    @ReactMethod
    fun search(address: String, city: String, promise: Promise) {
        this.promise = promise
        geoCoder.geocode(GeoCodeOption().city(city).address(address))
    }

    /**
     * 反地理编码(经纬度 -> 地址), coordinate: {latitude, longitude}
     */
    @ReactMethod
    fun reverse(coordinate: ReadableMap, promise: Promise) {
        this.promise = promise
        val latLng = LatLng(coordinate.getDouble("latitude"), coordinate.getDouble("longitude"))
        geoCoder.reverseGeoCode(ReverseGeoCodeOption().location(latLng))
    }
}
