/*
 * Stand-in for the Baidu map SDK (not served by any registry): the point and icon of a marker.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    @Override
    Overlay createOverlay(Context context) {
        if (position == null || icon == null) {
            throw new IllegalStateException("when you add a marker, you must set its position and icon");
        }
        return new Marker(position, icon.size(context));
    }
}
