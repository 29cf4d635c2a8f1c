/*
 * Reads the default display's pixel height once, when built from an activity, and returns that
 * stored value afterwards.
 */
package com.zalleria.library.view.wheel;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕信息
 */
public class ScreenInfo {

    private final int height;

    public ScreenInfo(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.height = metrics.heightPixels;
    }

    /**
     * 屏幕高度(像素)
     */
    public int getHeight() {
        return height;
    }
}
