/*
 * Stand-in for the Baidu map SDK (not served by any registry): gesture switches. The stand-in's map
 * only pans and takes taps; it has no rotate or tilt gestures to switch off.
 */
package com.baidu.mapapi.map;

public final class UiSettings {
    UiSettings() {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
    }
}
