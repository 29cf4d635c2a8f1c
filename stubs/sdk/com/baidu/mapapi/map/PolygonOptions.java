/*
 * Stand-in for the Baidu map SDK (not served by any registry): corners and colours of a polygon.
 */
package com.baidu.mapapi.map;

import android.content.Context;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions extends OverlayOptions {
    List<LatLng> points;
    int fillColor;
    Stroke stroke;

    public PolygonOptions points(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        return this;
    }

    public PolygonOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public PolygonOptions stroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }

    @Override
    Overlay createOverlay(Context context) {
        return new Overlay();
    }
}
