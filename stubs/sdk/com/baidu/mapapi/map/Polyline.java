/*
 * Stand-in for the Baidu map SDK (not served by any registry): a line through points on the map.
 */
package com.baidu.mapapi.map;

public final class Polyline extends Overlay {
    final PolylineOptions options;

    Polyline(PolylineOptions options) {
        this.options = options;
    }
}
