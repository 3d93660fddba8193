// Stand-in for AMap's navigation SDK AmapNaviPage. AMap's own navigation page (its route screen,
// voice guidance and navi engine) cannot exist here, so showRouteActivity hands the destination
// on to whatever navigation/map app the phone has, through a standard geo: intent; with none
// installed it reports onInitNaviFailure. No other callback is ever made.
package com.amap.api.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amap.api.maps.model.LatLng;

public class AmapNaviPage {

    private static AmapNaviPage sInstance;

    public static synchronized AmapNaviPage getInstance() {
        if (sInstance == null) {
            sInstance = new AmapNaviPage();
        }
        return sInstance;
    }

    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback) {
        Intent intent = null;
        if (params.mEnd != null && params.mEnd.getCoordinate() != null) {
            LatLng end = params.mEnd.getCoordinate();
            String point = end.latitude + "," + end.longitude;
            String name = params.mEnd.getName() != null ? params.mEnd.getName() : "";
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("geo:" + point + "?q=" + point + "(" + Uri.encode(name) + ")"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent != null && intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else if (callback != null) {
            callback.onInitNaviFailure();
        }
    }
}
