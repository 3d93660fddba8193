// Stand-in for AMap's search SDK RouteSearch (AMap's route server is not reachable here): a
// driving route is worked out on the phone as straight legs from the start through any passed-by
// points to the end - one DrivePath whose distance is the great-circle (haversine) length in
// metres and whose duration assumes a steady town speed of 30 km/h, with one DriveStep holding
// the line. Roads, the strategy (mode) and avoid areas/roads are unknown to it. The result is
// delivered on the main thread with AMap's success code 1000.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteSearch {

    /** Driving strategy: AMap's default (fastest). */
    public static final int DrivingDefault = 0;

    private static final int CODE_SUCCESS = 1000;
    /** The query lacks its start or end point. */
    private static final int CODE_INVALID_PARAMS = 1901;
    private static final double EARTH_RADIUS_M = 6371000.0;
    private static final double TOWN_SPEED_M_PER_S = 30 * 1000 / 3600.0;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener mListener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        mListener = listener;
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        final DriveRouteResult result;
        final int code;
        FromAndTo fromAndTo = query.getFromAndTo();
        if (fromAndTo == null || fromAndTo.getFrom() == null || fromAndTo.getTo() == null) {
            result = null;
            code = CODE_INVALID_PARAMS;
        } else {
            List<LatLonPoint> line = new ArrayList<>();
            line.add(fromAndTo.getFrom());
            if (query.getPassedByPoints() != null) {
                line.addAll(query.getPassedByPoints());
            }
            line.add(fromAndTo.getTo());
            double distance = 0;
            for (int i = 1; i < line.size(); i++) {
                distance += haversine(line.get(i - 1), line.get(i));
            }
            long duration = Math.round(distance / TOWN_SPEED_M_PER_S);
            DrivePath path = new DrivePath((float) distance, duration,
                    Collections.singletonList(new DriveStep(line)));
            result = new DriveRouteResult(Collections.singletonList(path), fromAndTo.getFrom(), fromAndTo.getTo());
            code = CODE_SUCCESS;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onDriveRouteSearched(result, code);
                }
            }
        });
    }

    /** Great-circle distance in metres. */
    private static double haversine(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    public static class FromAndTo {

        private final LatLonPoint mFrom;
        private final LatLonPoint mTo;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            mFrom = from;
            mTo = to;
        }

        public LatLonPoint getFrom() {
            return mFrom;
        }

        public LatLonPoint getTo() {
            return mTo;
        }
    }

    public static class DriveRouteQuery {

        private final FromAndTo mFromAndTo;
        private final List<LatLonPoint> mPassedByPoints;

        /** mode, avoidpolygons and avoidRoad need road data this stand-in does not have. */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidpolygons, String avoidRoad) {
            mFromAndTo = fromAndTo;
            mPassedByPoints = passedByPoints;
        }

        public FromAndTo getFromAndTo() {
            return mFromAndTo;
        }

        public List<LatLonPoint> getPassedByPoints() {
            return mPassedByPoints;
        }
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }
}
