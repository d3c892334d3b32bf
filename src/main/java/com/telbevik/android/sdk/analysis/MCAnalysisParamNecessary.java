/*
 * Getters for the values shared by every event: app, area and city, device, location given as
 * strings, and user identifiers.
 */
package com.telbevik.android.sdk.analysis;

/**
 * 每个埋点都带的公共参数
 */
public interface MCAnalysisParamNecessary {

    int appId();

    String appVersion();

    int areaId();

    int cityId();

    String deviceId();

    String latitude();

    String longitude();

    long uid();

    long passportId();

    String openId();
}
