// Stand-in for AMap's navigation SDK AmapNaviParams (AMap's navigation page is not available
// here): keeps only the end, the one thing the stand-in AmapNaviPage hands on.
package com.amap.api.navi;

import com.amap.api.maps.model.Poi;

import java.util.List;

public class AmapNaviParams {

    final Poi mEnd;

    public AmapNaviParams(Poi start, List<Poi> ways, Poi end, AmapNaviType naviType) {
        mEnd = end;
    }
}
