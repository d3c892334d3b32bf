/*
 * Stand-in for the Baidu map SDK's Overlay (not served on Maven Central): something drawn on the
 * map, as returned by BaiduMap.addOverlay; remove() takes it off that map.
 */
package com.baidu.mapapi.map;

public abstract class Overlay {

    BaiduMap map;

    Overlay() {
    }

    public void remove() {
        if (map != null) {
            map.overlays.remove(this);
            map = null;
        }
    }
}
