// Stand-in for the AMap location SDK's client (the served SDK needs AMap's key and servers and
// gives no fix here): the device's GPS through Android's LocationManager, every fix reported on
// the main thread as an AMapLocation with error code 0. With need-address set, street and city
// come from android.location.Geocoder, looked up off the main thread after a fix and carried by
// the fixes that follow.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {

    /** errorCode of a client that cannot use the GPS (no permission, no GPS provider, GPS off). */
    private static final int ERROR_NO_GPS = 12;

    private final Context mContext;
    private final LocationManager mLocationManager;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private boolean mStarted;
    private Address mLastAddress;
    private boolean mGeocoding;

    private final LocationListener mGpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // only the fixes and the provider switching off matter here
        }

        @Override
        public void onProviderEnabled(String provider) {
            // fixes follow by themselves once the provider is back
        }

        @Override
        public void onProviderDisabled(String provider) {
            reportError("GPS is switched off");
        }
    };

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    /** Takes effect at once when locating is already running. */
    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
        if (mStarted) {
            startLocation();
        }
    }

    public void startLocation() {
        mLocationManager.removeUpdates(mGpsListener);
        mStarted = true;
        try {
            final Location last = mOption.isLocationCacheEnable()
                    ? mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, mOption.getInterval(), 0,
                    mGpsListener, Looper.getMainLooper());
            if (last != null) {
                // posted like every other fix, so it arrives after the caller of startLocation returns
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        report(last);
                    }
                });
            }
        } catch (SecurityException e) {
            mStarted = false;
            reportError("no location permission: " + e.getMessage());
        } catch (IllegalArgumentException e) {
            mStarted = false;
            reportError("no GPS provider: " + e.getMessage());
        }
    }

    public void stopLocation() {
        mStarted = false;
        mLocationManager.removeUpdates(mGpsListener);
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    private void report(Location fix) {
        if (!mStarted) {
            return;
        }
        AMapLocation location = new AMapLocation(fix);
        if (mOption.isNeedAddress()) {
            location.setAddress(mLastAddress);
            lookUpAddress(fix.getLatitude(), fix.getLongitude());
        }
        if (mOption.isOnceLocation()) {
            stopLocation();
        }
        if (mListener != null) {
            mListener.onLocationChanged(location);
        }
    }

    private void reportError(final String info) {
        final AMapLocation location = new AMapLocation(LocationManager.GPS_PROVIDER, ERROR_NO_GPS, info);
        // posted, so a listener set after startLocation still hears it
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onLocationChanged(location);
                }
            }
        });
    }

    /** One reverse-geocoding lookup at a time; its answer is carried by the next fixes. */
    private void lookUpAddress(final double latitude, final double longitude) {
        if (mGeocoding || !Geocoder.isPresent()) {
            return;
        }
        mGeocoding = true;
        final Geocoder geocoder = new Geocoder(mContext);
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Address> found = null;
                try {
                    found = geocoder.getFromLocation(latitude, longitude, 1);
                } catch (IOException | IllegalArgumentException e) {
                    // no geocoder answer: the last address stays
                }
                final Address address = found != null && !found.isEmpty() ? found.get(0) : null;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mGeocoding = false;
                        if (address != null) {
                            mLastAddress = address;
                        }
                    }
                });
            }
        }, "AMapLocationClient-geocoder").start();
    }
}
