/*
 * Stand-in for the Baidu map SDK (not served by any registry): something added to a BaiduMap,
 * kept by the map until it is removed.
 */
package com.baidu.mapapi.map;

public class Overlay {
    BaiduMap map;

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }
}
