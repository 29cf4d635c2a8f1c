/*
 * Wrapper around View.postOnAnimation, which needs API 16, so callers can run a runnable on the
 * next animation frame.
 */
package com.zalleria.library.view.gesture;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {

    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
