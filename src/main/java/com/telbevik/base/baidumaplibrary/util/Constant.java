/*
 * Holds the module names used by the React Native modules. RNMapNavi's getName returns the same
 * text as Module_RNMapNaviName.
 */
package com.telbevik.base.baidumaplibrary.util;

public class Constant {
    public final static String Module_RNLocationName = "RNLocation";
    public final static String Module_RNPoiManager = "PoiManager";
    public static final String Module_RNMapNaviName = "RNMapNavi";
}
