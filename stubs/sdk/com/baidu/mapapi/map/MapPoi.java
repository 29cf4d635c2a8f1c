/*
 * Stand-in for the Baidu map SDK (not served by any registry): a place label tapped on the map.
 * The stand-in draws no labels, so none is ever tapped.
 */
package com.baidu.mapapi.map;

public final class MapPoi {
    private MapPoi() {
    }
}
