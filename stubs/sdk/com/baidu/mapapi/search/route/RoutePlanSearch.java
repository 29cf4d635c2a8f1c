/*
 * Stand-in for the Baidu search SDK (not served by any registry): walking route planning. Holding
 * no road data, the stand-in answers one straight route from start to end: its length is the
 * great-circle (haversine) distance in whole metres, its time that length at a walking speed of 5
 * km/h in whole seconds. The answer reaches the listener later on the main looper, as the SDK's
 * does; a destroyed search answers nothing.
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.Collections;

public class RoutePlanSearch {
    private static final double EARTH_RADIUS = 6371000;
    private static final double WALKING_SPEED = 5000 / 3600.0; // metres a second

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        if (destroyed || option.from == null || option.to == null
                || option.from.getLocation() == null || option.to.getLocation() == null) {
            return false;
        }
        LatLng start = option.from.getLocation();
        LatLng end = option.to.getLocation();
        double distance = haversine(start, end);
        WalkingRouteLine line = new WalkingRouteLine(new RouteNode(start), new RouteNode(end),
                (int) Math.round(distance), (int) Math.round(distance / WALKING_SPEED));
        final WalkingRouteResult result = new WalkingRouteResult(Collections.singletonList(line));
        handler.post(() -> {
            if (!destroyed && listener != null) {
                listener.onGetWalkingRouteResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
    }

    private static double haversine(LatLng a, LatLng b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLon = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
