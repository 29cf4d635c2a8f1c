/*
 * Maps a screen density to a marker offset by stepping through fixed density bands.
 */
package com.dalribex.template.utils;

public class DIsplayUtil {
    //根据屏幕密度返回标记点的偏移量
    public static int getMarkerOffset(int currentDensity) {
        int longitude;
        // Upper bounds are inclusive: 160 gives 5000, 161 gives 20000, 420 falls in 401 to 480 and
        // gives 60000, and anything above 480 gives 75000.
        if (currentDensity <= 160) {
            longitude = 5000;
        } else if (currentDensity > 160 && currentDensity <= 240) {
            longitude = 20000;
        } else if (currentDensity > 240 && currentDensity <= 320) {
            longitude = 35000;
        } else if (currentDensity > 320 && currentDensity <= 400) {
            longitude = 50000;
        } else if (currentDensity > 400 && currentDensity <= 480) {
            longitude = 60000;
        } else {
            longitude = 75000;
        }
        return longitude;
    }
}
