// Stand-in for AMap's search SDK DrivePath (AMap's route server is not reachable here): a
// computed driving route - its length in metres, its time in seconds and its steps.
package com.amap.api.services.route;

import java.util.List;

public class DrivePath {

    private final float mDistance;
    private final long mDuration;
    private final List<DriveStep> mSteps;

    DrivePath(float distance, long duration, List<DriveStep> steps) {
        mDistance = distance;
        mDuration = duration;
        mSteps = steps;
    }

    public float getDistance() {
        return mDistance;
    }

    public long getDuration() {
        return mDuration;
    }

    public List<DriveStep> getSteps() {
        return mSteps;
    }
}
