/*
 * Converts screen corners to map coordinates through the map's Projection, giving the top-right
 * and bottom-left points of the visible area. Both use the full screen size from ScreenUtils, so
 * the points match the map edges only when the map fills the screen.
 */
package com.dalribex.template.utils;

import android.content.Context;
import android.graphics.Point;

import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;

public class BaiduMapUtils {

    public static LatLng getRightTopLatLng(Projection projection, Context mContext) {
        Point pt = new Point();
        pt.x = ScreenUtils.getScreenWidth(mContext);
        pt.y = 0;
        return projection.fromScreenLocation(pt);
    }

    public static LatLng getLeftBottomLatLng(Projection projection, Context mContext) {
        Point pt = new Point();
        pt.x = 0;
        pt.y = ScreenUtils.getScreenHeight(mContext);
        return projection.fromScreenLocation(pt);
    }
}
