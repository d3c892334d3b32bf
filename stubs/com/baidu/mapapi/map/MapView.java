/*
 * Stand-in for the Baidu map SDK's MapView (not served on Maven Central): the view that holds a
 * map. Drawing tiles is a renderer's work, so this is an empty FrameLayout that owns one
 * BaiduMap.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public BaiduMap getMap() {
        return map;
    }
}
