/*
 * Stand-in for the Baidu map SDK (not served by any registry): a geographic point.
 */
package com.baidu.mapapi.model;

public class LatLng {
    public final double latitude;
    public final double longitude;
    public final double longitudeE6;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.longitudeE6 = longitude * 1e6;
    }
}
