/*
 * Draws a walking route on a Baidu map as one straight polyline from the route's start to its end.
 * It keeps the overlays it added so they can be removed together, and it can fit the map view to
 * the route. setData must be called before addToMap or zoomToSpan. With no route set, both return
 * early, although addToMap still clears any earlier line first.
 */
package com.dalribex.template.overlayutil;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 步行路线图层（百度地图示例的路线图层）：把一条步行路线画成从起点到终点的线，
 * 可整体移除，也可把地图缩放到正好看全这条路线
 */
public class WalkingRouteOverlay {

    private final BaiduMap baiduMap;
    private WalkingRouteLine routeLine;
    /**
     * Holds the overlays this object has put on the map; removeFromMap removes each one and then
     * empties the list.
     */
    private final List<Overlay> overlays = new ArrayList<>();

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(WalkingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    public void addToMap() {
        // Clearing first means repeated calls leave a single line on the map rather than piling up
        // copies.
        removeFromMap();
        if (routeLine == null) {
            return;
        }
        // The alpha of 178 out of 255 makes the 10-pixel line partly see-through over the map.
        overlays.add(baiduMap.addOverlay(new PolylineOptions()
                .points(getPoints())
                .width(10)
                .color(Color.argb(178, 88, 208, 0))));
    }

    public void removeFromMap() {
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
    }

    public void zoomToSpan() {
        if (routeLine == null) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : getPoints()) {
            builder.include(point);
        }
        // The camera is fitted to the box spanning just the start and end points gathered by
        // getPoints.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    /**
     * Returns only two points, the start location and the terminal location, so the drawn line is
     * straight; callers must first check that routeLine is not null.
     */
    private List<LatLng> getPoints() {
        List<LatLng> points = new ArrayList<>();
        points.add(routeLine.getStarting().getLocation());
        points.add(routeLine.getTerminal().getLocation());
        return points;
    }
}
