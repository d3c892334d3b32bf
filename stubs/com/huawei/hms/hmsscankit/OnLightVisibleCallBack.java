/*
 * Stand-in for Huawei ScanKit's OnLightVisibleCallBack (ScanKit is not served on Maven Central):
 * RemoteView tells it whether the flashlight control should be shown (the scene is dark).
 */
package com.huawei.hms.hmsscankit;

public interface OnLightVisibleCallBack {
    void onVisibleChanged(boolean visible);
}
