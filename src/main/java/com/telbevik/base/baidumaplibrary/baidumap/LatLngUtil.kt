package com.telbevik.base.baidumaplibrary.baidumap

import com.baidu.mapapi.model.LatLng
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap

/**
 * A coordinate as JS reads it: {latitude, longitude}.
 */
fun toWritableMap(latLng: LatLng): WritableMap {
    val map = Arguments.createMap()
    map.putDouble("latitude", latLng.latitude)
    map.putDouble("longitude", latLng.longitude)
    return map
}
