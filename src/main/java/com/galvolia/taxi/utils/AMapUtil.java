/*
 * Converts AMap search coordinates to map coordinates and formats seconds and meters into short
 * Chinese display strings.
 */
package com.galvolia.taxi.utils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.text.DecimalFormat;

/**
 * 高德地图相关的转换和显示工具
 */
public class AMapUtil {

    /**
     * 搜索用的LatLonPoint转成地图用的LatLng
     */
    public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    /**
     * 秒数转成显示的时长，如 3900 -> "1小时5分钟"，720 -> "12分钟"，45 -> "45秒"
     */
    public static String getFriendlyTime(int second) {
        // Leftover seconds are dropped in the hour and minute cases: 3659 gives 1小时0分钟, and 119
        // gives 1分钟.
        if (second >= 3600) {
            return second / 3600 + "小时" + second % 3600 / 60 + "分钟";
        }
        if (second >= 60) {
            return second / 60 + "分钟";
        }
        return second + "秒";
    }

    /**
     * 米数转成显示的距离，如 1200 -> "1.2公里"，800 -> "800米"
     */
    public static String getFriendlyLength(int lenMeter) {
        if (lenMeter >= 1000) {
            // Rounds to one decimal place: 1999 becomes 1.999 and is shown as 2.0公里.
            return new DecimalFormat("0.0").format(lenMeter / 1000.0) + "公里";
        }
        return lenMeter + "米";
    }
}
