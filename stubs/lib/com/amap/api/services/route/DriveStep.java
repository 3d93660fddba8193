// Stand-in for AMap's search SDK DriveStep (AMap's route server is not reachable here): one leg
// of a computed driving route, as the points of its line.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DriveStep {

    private final List<LatLonPoint> mPolyline;

    DriveStep(List<LatLonPoint> polyline) {
        mPolyline = polyline;
    }

    public List<LatLonPoint> getPolyline() {
        return mPolyline;
    }
}
