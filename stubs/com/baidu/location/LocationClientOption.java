/*
 * Stand-in for the Baidu location SDK's LocationClientOption (not served on Maven Central): how a
 * LocationClient locates. Used by the stand-in: coorType ("bd09ll", "gcj02" (default), "wgs84"),
 * scanSpan (ms; 1000 or more: continuous updates, else one fix per start), isNeedAddress,
 * isNeedLocationDescribe, openGps (default false: network provider only). The other settings
 * have no effect here.
 */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    String coorType = "gcj02";
    int scanSpan;
    boolean isNeedAddress;
    boolean isNeedLocationDescribe;
    boolean openGps;

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
        this.isNeedLocationDescribe = isNeedLocationDescribe;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void disableCache(boolean disableCache) {
    }

    public void setWifiCacheTimeOut(int wifiCacheTimeOut) {
    }

    public void setLocationNotify(boolean locationNotify) {
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
    }

    public void SetIgnoreCacheException(boolean ignoreCacheException) {
    }

    public void setIsNeedAltitude(boolean isNeedAltitude) {
    }

    public void setLocationMode(LocationMode locationMode) {
    }

    public void setProdName(String prodName) {
    }
}
