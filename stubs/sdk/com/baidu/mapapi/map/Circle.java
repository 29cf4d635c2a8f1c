/*
 * Stand-in for the Baidu map SDK (not served by any registry): a circle on the map.
 */
package com.baidu.mapapi.map;

public final class Circle extends Overlay {
    final CircleOptions options;

    Circle(CircleOptions options) {
        this.options = options;
    }
}
