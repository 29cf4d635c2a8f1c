/*
 * Static wrapper over one private preferences file; init must run before any write, or sp is still
 * null.
 */
package com.zalleria.library.tools.sharedata;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences数据保存
 */
public class ShareData {

    private static final String SP_NAME = "share_data";

    private static SharedPreferences sp;

    public static void init(Context context) {
        // Uses the application context so the static field does not hold an activity.
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存int数据
     */
    public static void setShareIntData(String key, int value) {
        // commit writes synchronously on the calling thread.
        sp.edit().putInt(key, value).commit();
    }
}
