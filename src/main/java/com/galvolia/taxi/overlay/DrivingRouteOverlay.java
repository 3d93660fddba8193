/*
 * Draws a driving route on an AMap map as one polyline with start and end markers, and can move
 * the camera to show it. The constructor keeps the map, the path and the two endpoints converted
 * to LatLng. addToMap draws from those, removeFromMap takes the drawn objects off again, and
 * zoomToSpan frames the same points. The two setters have empty bodies, so every route is drawn in
 * ROUTE_COLOR without step markers.
 */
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
 * 驾车路线图层：把路线各段连成一条线画到地图上，加起点、终点标记
 */
public class DrivingRouteOverlay {
    private static final int ROUTE_COLOR = Color.parseColor("#537EDC");

    private AMap mAMap;
    private DrivePath mDrivePath;
    private LatLng mStartPoint;
    private LatLng mEndPoint;
    private Polyline mPolyline;
    /**
     * Markers added by addToMap, kept so removeFromMap can remove each one.
     */
    private List<Marker> mMarkers = new ArrayList<>();
    private List<LatLng> mLatLngs = new ArrayList<>();

    /** Both callers pass no through points (null). */
    public DrivingRouteOverlay(Context context, AMap aMap, DrivePath path, LatLonPoint start,
                               LatLonPoint end, List<LatLonPoint> throughPointList) {
        this.mAMap = aMap;
        this.mDrivePath = path;
        this.mStartPoint = toLatLng(start);
        this.mEndPoint = toLatLng(end);
    }

    /**
     * 每段路的起点标记：两处调用都关掉，不画
     */
    public void setNodeIconVisibility(boolean visible) {
    }

    /**
     * 按拥堵着色：路线结果里没有路况，线一律用路线色
     */
    public void setIsColorfulline(boolean colorful) {
    }

    public void addToMap() {
        // Cleared first so a repeated call rebuilds the point list instead of appending a second
        // copy of the route.
        mLatLngs.clear();
        mLatLngs.add(mStartPoint);
        // Point order is start, then every step's points in step order, then end, so the line runs
        // continuously from origin to destination.
        for (DriveStep step : mDrivePath.getSteps()) {
            for (LatLonPoint point : step.getPolyline()) {
                mLatLngs.add(toLatLng(point));
            }
        }
        mLatLngs.add(mEndPoint);

        // The returned polyline is kept so removeFromMap can take it off the map.
        mPolyline = mAMap.addPolyline(new PolylineOptions().addAll(mLatLngs).width(18).color(ROUTE_COLOR));

        mMarkers.add(mAMap.addMarker(new MarkerOptions().position(mStartPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.start)).title("起点")));
        mMarkers.add(mAMap.addMarker(new MarkerOptions().position(mEndPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.end)).title("终点")));
    }

    public void removeFromMap() {
        if (mPolyline != null) {
            mPolyline.remove();
            // Nulling the handle makes a second removeFromMap call skip the line.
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
        // The bounds use the same points that addToMap draws, so the whole line fits on screen.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(mStartPoint);
        builder.include(mEndPoint);
        for (DriveStep step : mDrivePath.getSteps()) {
            for (LatLonPoint point : step.getPolyline()) {
                builder.include(toLatLng(point));
            }
        }
        // 100 is the padding in pixels kept between the route bounds and the map edges.
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
