/*
 * Stand-in for Huawei ScanKit's HmsScanAnalyzerOptions (ScanKit is not served on Maven Central):
 * the options given to ScanUtil.startScan. The project only builds the default one
 * (new Creator().create()), which sets nothing: every format is accepted.
 */
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {

    HmsScanAnalyzerOptions() {
    }

    public static class Creator {
        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions();
        }
    }
}
