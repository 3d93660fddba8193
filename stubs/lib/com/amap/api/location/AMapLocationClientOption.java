// Stand-in for the AMap location SDK's options (the served SDK needs AMap's key and servers and
// gives no fix here). AMapLocationClient reads the interval, once-location, need-address and
// location-cache settings; the others tune AMap's network positioning, which this GPS-only
// stand-in does not do, and are ignored (the protocol is only stored).
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public enum AMapLocationProtocol {
        HTTP
    }

    private static AMapLocationProtocol sLocationProtocol = AMapLocationProtocol.HTTP;

    private long mInterval = 2000;
    private boolean mOnceLocation;
    private boolean mNeedAddress = true;
    private boolean mLocationCacheEnable = true;

    public static void setLocationProtocol(AMapLocationProtocol protocol) {
        sLocationProtocol = protocol;
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    /** Milliseconds between two fixes. */
    public AMapLocationClientOption setInterval(long interval) {
        mInterval = interval;
        return this;
    }

    /** true: stop after the first fix. */
    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        mOnceLocation = onceLocation;
        return this;
    }

    /** true: fixes carry the street and city of a reverse-geocoded address. */
    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        mNeedAddress = needAddress;
        return this;
    }

    /** true: startLocation first reports the device's last known GPS fix, if any. */
    public AMapLocationClientOption setLocationCacheEnable(boolean enable) {
        mLocationCacheEnable = enable;
        return this;
    }

    public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
        return this;
    }

    public AMapLocationClientOption setHttpTimeOut(long httpTimeOut) {
        return this;
    }

    public AMapLocationClientOption setOnceLocationLatest(boolean onceLocationLatest) {
        return this;
    }

    public AMapLocationClientOption setSensorEnable(boolean sensorEnable) {
        return this;
    }

    public AMapLocationClientOption setWifiScan(boolean wifiScan) {
        return this;
    }

    long getInterval() {
        return mInterval;
    }

    boolean isOnceLocation() {
        return mOnceLocation;
    }

    boolean isNeedAddress() {
        return mNeedAddress;
    }

    boolean isLocationCacheEnable() {
        return mLocationCacheEnable;
    }
}
