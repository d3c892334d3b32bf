/*
 * Stand-in for the Baidu map SDK's MapStatusUpdate (not served on Maven Central): a change of the
 * map's camera, applied by BaiduMap.setMapStatus.
 */
package com.baidu.mapapi.map;

public final class MapStatusUpdate {

    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
