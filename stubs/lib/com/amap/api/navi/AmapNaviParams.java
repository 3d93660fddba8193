// Stand-in for AMap's navigation SDK AmapNaviParams (AMap's navigation page is not available
// here): the start, the way points, the end and the kind of navigation asked for (the stand-in
// AmapNaviPage hands on only the end).
package com.amap.api.navi;

import com.amap.api.maps.model.Poi;

import java.util.List;

public class AmapNaviParams {

    final Poi mStart;
    final List<Poi> mWays;
    final Poi mEnd;
    final AmapNaviType mNaviType;

    public AmapNaviParams(Poi start, List<Poi> ways, Poi end, AmapNaviType naviType) {
        mStart = start;
        mWays = ways;
        mEnd = end;
        mNaviType = naviType;
    }
}
