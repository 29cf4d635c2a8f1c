/*
 * Stand-in for the Baidu map SDK (not served by any registry): a map renderer is not rebuilt.
 * Initialising it keeps the application, which the search stand-ins ask the platform with.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    /** The application given at initialisation. */
    public static Context context;

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext();
    }

    public static void setCoordType(CoordType type) {
    }
}
