package com.zalrelin.driver.scankit;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public class McScanHelper {

    /**
     * Used by the one-argument overload; the scan result comes back to the activity's
     * onActivityResult with this code.
     */
    public static final int REQUEST_CODE_SCAN_RESULT = 1;
    /**
     * Open the default scanning UI.
     *
     * @param activity Current activity.
     */
    public static void openDefaultScanActivity(Activity activity) {
        openDefaultScanActivity(activity, REQUEST_CODE_SCAN_RESULT);
    }

    /**
     * Open the default scanning UI.
     *
     * @param activity Current activity.
     * @param requestCode Request code the result is delivered with.
     */
    public static void openDefaultScanActivity(Activity activity, int requestCode) {
        ScanUtil.startScan(activity, requestCode, new HmsScanAnalyzerOptions.Creator().create());
    }

    /**
     * Parse the QR code scanning result.
     *
     * @param data The data received from the QR code scanning result.
     * @return Original values.
     */
    public static String onActivityResult(Intent data) {
        if (data != null) {
            HmsScan hmsScan = data.getParcelableExtra(ScanUtil.RESULT);
            return hmsScan.getOriginalValue();
        } else {
            return null;
        }
    }
}
