/*
 * Stand-in for the Baidu map SDK (not served by any registry): a marker icon, from a bitmap or a
 * drawable resource (measured when a marker is made from it).
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public final class BitmapDescriptor {
    private Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    // Size in pixels; a drawable without its own size (a plain shape) counts as 32dp square.
    Point size(Context context) {
        if (bitmap != null) {
            return new Point(bitmap.getWidth(), bitmap.getHeight());
        }
        int fallback = Math.round(32 * context.getResources().getDisplayMetrics().density);
        Drawable drawable = resourceId != 0 ? ContextCompat.getDrawable(context, resourceId) : null;
        if (drawable == null) {
            return new Point(fallback, fallback);
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        return new Point(width > 0 ? width : fallback, height > 0 ? height : fallback);
    }
}
