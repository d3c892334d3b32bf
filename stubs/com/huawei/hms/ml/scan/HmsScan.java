/*
 * Stand-in for Huawei ScanKit's HmsScan (ScanKit is not served on Maven Central): one read code.
 * Only what the project calls: ALL_SCAN_TYPE, getOriginalValue(), and Parcelable so a result can
 * travel in an Intent extra (ScanUtil.RESULT). The public constructor is how the stand-in's
 * RemoteView (and a host simulating the default scan screen) builds a result.
 */
package com.huawei.hms.ml.scan;

import android.os.Parcel;
import android.os.Parcelable;

public class HmsScan implements Parcelable {

    /** No format restriction: every format the decoder (zxing core) can read. */
    public static final int ALL_SCAN_TYPE = 0;

    private final String originalValue;

    public HmsScan(String originalValue) {
        this.originalValue = originalValue;
    }

    public String getOriginalValue() {
        return originalValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originalValue);
    }

    public static final Creator<HmsScan> CREATOR = new Creator<HmsScan>() {
        @Override
        public HmsScan createFromParcel(Parcel in) {
            return new HmsScan(in.readString());
        }

        @Override
        public HmsScan[] newArray(int size) {
            return new HmsScan[size];
        }
    };
}
