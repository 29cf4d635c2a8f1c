/*
 * Converts objects to and from JSON through one shared Gson instance; fromJson returns null for
 * null or empty text instead of passing it to Gson.
 */
package com.zalleria.library.utils;

import com.google.gson.Gson;

/**
 * Gson工具类
 */
public class GsonUtil {

    private static Gson gson = new Gson();

    /**
     * 对象转json
     */
    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * json转对象，json为空时返回null
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        return gson.fromJson(json, cls);
    }
}
