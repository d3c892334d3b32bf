/*
 * Holds shared static values: two tag strings, the React context set by WeixinModule's
 * constructor, and three WeChat result codes.
 */
package com.telbevik.share.utils;

import com.facebook.react.bridge.ReactContext;

public class Constants
{
    public static String WEIXINSHARE = "WEIXINSHARE";
    public static String DDSHARE = "DDSHARE";
    public static ReactContext myContext;
    public final static int WX_PAY_SUCCESS = 0;
    public final static int WX_PAY_FAILURE = -1;
    public final static int WX_PAY_CANCEL = -2;
}
