// Stand-in for AMap's navigation SDK AmapNaviType (AMap's navigation page is not available here).
package com.amap.api.navi;

public enum AmapNaviType {
    DRIVER
}
