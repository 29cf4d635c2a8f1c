/*
 * Stand-in for the Baidu map SDK (not served by any registry): a map renderer is not rebuilt.
 * Initialising it does nothing.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType type) {
    }
}
