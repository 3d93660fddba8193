// Stand-in for the AMap location SDK's listener (the served SDK needs AMap's key and servers and
// gives no fix here): receives every fix or error of an AMapLocationClient on the main thread.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
