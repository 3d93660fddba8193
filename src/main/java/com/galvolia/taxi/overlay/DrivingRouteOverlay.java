package com.galvolia.taxi.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.galvolia.taxi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线图层：把路线各段连成一条线画到地图上，加起点、终点(、途经点、各段起点)标记
 */
public class DrivingRouteOverlay {
    private static final int ROUTE_COLOR = Color.parseColor("#537EDC");
    // 彩色线从起点的绿色渐变到终点的红色
    private static final int START_COLOR = Color.parseColor("#2BC44A");
    private static final int END_COLOR = Color.parseColor("#E8413B");

    private AMap mAMap;
    private DrivePath mDrivePath;
    private LatLng mStartPoint;
    private LatLng mEndPoint;
    private List<LatLonPoint> mThroughPointList;
    private boolean mNodeIconVisible = true;
    private boolean mIsColorfulline = true;
    private Polyline mPolyline;
    private List<Marker> mMarkers = new ArrayList<>();
    private List<LatLng> mLatLngs = new ArrayList<>();

    public DrivingRouteOverlay(Context context, AMap aMap, DrivePath path, LatLonPoint start,
                               LatLonPoint end, List<LatLonPoint> throughPointList) {
        this.mAMap = aMap;
        this.mDrivePath = path;
        this.mStartPoint = toLatLng(start);
        this.mEndPoint = toLatLng(end);
        this.mThroughPointList = throughPointList;
    }

    /**
     * 是否显示每段路的起点标记
     */
    public void setNodeIconVisibility(boolean visible) {
        this.mNodeIconVisible = visible;
    }

    /**
     * 是否用彩色(渐变)线
     */
    public void setIsColorfulline(boolean colorful) {
        this.mIsColorfulline = colorful;
    }

    public void addToMap() {
        mLatLngs.clear();
        mLatLngs.add(mStartPoint);
        for (DriveStep step : mDrivePath.getSteps()) {
            List<LatLonPoint> polyline = step.getPolyline();
            if (mNodeIconVisible && polyline.size() > 0) {
                mMarkers.add(mAMap.addMarker(new MarkerOptions()
                        .position(toLatLng(polyline.get(0)))
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))));
            }
            for (LatLonPoint point : polyline) {
                mLatLngs.add(toLatLng(point));
            }
        }
        mLatLngs.add(mEndPoint);

        PolylineOptions options = new PolylineOptions().addAll(mLatLngs).width(18);
        if (mIsColorfulline) {
            List<Integer> colors = new ArrayList<>();
            int last = mLatLngs.size() - 1;
            for (int i = 0; i <= last; i++) {
                colors.add(blend(START_COLOR, END_COLOR, last == 0 ? 0f : (float) i / last));
            }
            options.colorValues(colors).useGradient(true);
        } else {
            options.color(ROUTE_COLOR);
        }
        mPolyline = mAMap.addPolyline(options);

        mMarkers.add(mAMap.addMarker(new MarkerOptions().position(mStartPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.start)).title("起点")));
        mMarkers.add(mAMap.addMarker(new MarkerOptions().position(mEndPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.end)).title("终点")));
        if (mThroughPointList != null) {
            for (LatLonPoint point : mThroughPointList) {
                mMarkers.add(mAMap.addMarker(new MarkerOptions().position(toLatLng(point))
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE))
                        .title("途经点")));
            }
        }
    }

    public void removeFromMap() {
        if (mPolyline != null) {
            mPolyline.remove();
            mPolyline = null;
        }
        for (Marker marker : mMarkers) {
            marker.remove();
        }
        mMarkers.clear();
    }

    /**
     * 移动镜头，让整条路线都在屏幕内
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(mStartPoint);
        builder.include(mEndPoint);
        for (DriveStep step : mDrivePath.getSteps()) {
            for (LatLonPoint point : step.getPolyline()) {
                builder.include(toLatLng(point));
            }
        }
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    private static int blend(int from, int to, float ratio) {
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * ratio);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * ratio);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * ratio);
        return Color.rgb(r, g, b);
    }
}
