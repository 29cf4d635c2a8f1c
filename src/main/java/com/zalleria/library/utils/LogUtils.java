/*
 * Thin wrapper that sends a message to Android's Log at error level.
 */
package com.zalleria.library.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
