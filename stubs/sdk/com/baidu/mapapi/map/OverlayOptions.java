/*
 * Stand-in for the Baidu map SDK (not served by any registry): what an overlay is made from.
 */
package com.baidu.mapapi.map;

import android.content.Context;

public abstract class OverlayOptions {
    abstract Overlay createOverlay(Context context);
}
