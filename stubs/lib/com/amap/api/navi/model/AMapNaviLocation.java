// Stand-in for AMap's navigation SDK AMapNaviLocation (AMap's navigation page is not available
// here): the type of INaviInfoCallback.onLocationChange. No navigation runs in this stand-in, so
// none is ever created and it carries nothing.
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
