package com.telbevik.base.baidumaplibrary.bean;

import com.facebook.react.bridge.WritableMap;

/**
 * Receives the route plan converted for JS by RNMapNavi.routePlanSearch.
 */
public interface IRoute {
    void getResult(WritableMap resultMap);
}
