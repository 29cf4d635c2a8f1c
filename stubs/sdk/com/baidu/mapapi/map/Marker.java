/*
 * Stand-in for the Baidu map SDK (not served by any registry): a point with an icon on the map.
 * Its icon's size, anchored at the bottom centre on the point, is the area a tap hits.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private LatLng position;
    private final int iconWidth;
    private final int iconHeight;

    Marker(LatLng position, Point iconSize) {
        this.position = position;
        this.iconWidth = iconSize.x;
        this.iconHeight = iconSize.y;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    boolean covers(Point anchor, float x, float y) {
        return x >= anchor.x - iconWidth / 2f && x <= anchor.x + iconWidth / 2f
                && y >= anchor.y - iconHeight && y <= anchor.y;
    }
}
