/*
 * Centres a BaiduMap on a given point at a fixed zoom of 13, replacing the whole map status in one
 * update.
 */
package com.telbevik.base.baidumaplibrary.util;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

public class CommonUtil {
    /**
     * 把用户设置到地图正中间
     */
    public static void setUserMapCenter(BaiduMap baiduMap,LatLng center) {

        MapStatus mMapStatus = new MapStatus.Builder().target(center).zoom(13).build();
        //改变地图状态
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus));

    }
}
