/*
 * Stand-in for the Baidu location SDK (not served by any registry): how a LocationClient locates.
 * The stand-in heeds the interval (scanSpan), GPS on/off and whether the address (city) is
 * wanted; the mode, coordinate type and GPS notify switch change nothing in it.
 */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    int scanSpan;
    boolean openGps;
    boolean needAddress;

    public void setLocationMode(LocationMode mode) {
    }

    // Fixes are handed on as the device gives them, in no other coordinate system.
    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setLocationNotify(boolean notify) {
    }
}
