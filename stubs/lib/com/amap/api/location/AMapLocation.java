// Stand-in for the AMap location SDK's AMapLocation (the served SDK needs AMap's key and servers
// and gives no fix here): a device fix (android.location.Location) with an error code (0 = a good
// fix) and the street and city of the last reverse-geocoded address ("" while unknown).
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

public class AMapLocation extends Location {

    private int mErrorCode;
    private String mErrorInfo = "";
    private String mStreet = "";
    private String mCity = "";

    public AMapLocation(Location location) {
        super(location);
    }

    /** A failed location: no coordinates, errorCode != 0 and the reason. */
    AMapLocation(String provider, int errorCode, String errorInfo) {
        super(provider);
        mErrorCode = errorCode;
        mErrorInfo = errorInfo;
    }

    void setAddress(Address address) {
        if (address != null) {
            mStreet = address.getThoroughfare() != null ? address.getThoroughfare() : "";
            mCity = address.getLocality() != null ? address.getLocality() : "";
        }
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorInfo() {
        return mErrorInfo;
    }

    public String getStreet() {
        return mStreet;
    }

    public String getCity() {
        return mCity;
    }
}
