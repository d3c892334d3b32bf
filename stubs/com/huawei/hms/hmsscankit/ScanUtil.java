/*
 * Stand-in for Huawei ScanKit's ScanUtil (ScanKit is not served on Maven Central). The default
 * scan screen is a camera screen inside the SDK, and the camera is a device: startScan sends the
 * request for that screen as an Intent (action ACTION_DEFAULT_SCAN, to the app's own package) with
 * startActivityForResult. The answer comes back to the caller's onActivityResult with an HmsScan
 * (Parcelable) under RESULT, as the real screen would return it.
 */
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public class ScanUtil {

    /** Extra of the result Intent holding the HmsScan read by the default scan screen. */
    public static final String RESULT = "SCAN_RESULT";

    /** Action of the Intent asking for the default scan screen (stand-in's own choice). */
    static final String ACTION_DEFAULT_SCAN = "com.huawei.hms.hmsscankit.DEFAULT_SCAN";

    private ScanUtil() {
    }

    public static void startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        Intent intent = new Intent(ACTION_DEFAULT_SCAN);
        intent.setPackage(activity.getPackageName());
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // No screen answers the request: nothing comes back, as when the scan cannot start.
            Log.w("ScanUtil", "no default scan screen", e);
        }
    }
}
