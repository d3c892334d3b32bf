/*
 * Stand-in for Huawei ScanKit's OnResultCallback (ScanKit is not served on Maven Central):
 * RemoteView calls it with the codes read from a frame; it is called only when something was read.
 */
package com.huawei.hms.hmsscankit;

import com.huawei.hms.ml.scan.HmsScan;

public interface OnResultCallback {
    void onResult(HmsScan[] result);
}
