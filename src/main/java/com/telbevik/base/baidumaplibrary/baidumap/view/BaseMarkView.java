/*
 * Abstract React Native view group for one map marker; subclasses supply how it is put on and
 * taken off a BaiduMap and which view stands for it.
 */
package com.telbevik.base.baidumaplibrary.baidumap.view;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.facebook.react.views.view.ReactViewGroup;

public abstract class BaseMarkView  extends ReactViewGroup {

    private Context context;


    public BaseMarkView(Context context) {
        super(context);
        this.context = context;
    }


    /**
     *
     * 实现自定义Marker视图
     * @param object
     */
    abstract public void addMapView(MapView object);

    /**
     * Counterpart to addToMap, taking the marker back off the given map.
     */
    abstract public void removeFromMap(BaiduMap baiduMap);

    /**
     *
     * 将Marker添加到地图
     * @param baiduMap
     */
    abstract public void addToMap(BaiduMap baiduMap);

    /***
     * 返回Marker视图实例对象
     * @return
     */
    abstract public Object getRNView();
}
