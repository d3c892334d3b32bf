package com.telbevik.base.baidumaplibrary.util;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

/**
 * Helpers that drive a BaiduMap instance.
 */
public class CommonUtil {
    /**
     * 把用户设置到地图正中间
     */
    public static void setUserMapCenter(BaiduMap mBaiduMap,LatLng route_latLng_start) {

        // Zoom is fixed at 13 whatever the current zoom is. Only target and zoom are set on the
        // new status.
        MapStatus mMapStatus = new MapStatus.Builder().target(route_latLng_start).zoom(13).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        //改变地图状态
        mBaiduMap.setMapStatus(mMapStatusUpdate);

    }
}
