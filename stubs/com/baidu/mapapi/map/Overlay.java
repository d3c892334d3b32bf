/*
 * Stand-in for the Baidu map SDK's Overlay (not served on Maven Central): something drawn on the
 * map, as returned by BaiduMap.addOverlay.
 */
package com.baidu.mapapi.map;

public abstract class Overlay {

    Overlay() {
    }
}
