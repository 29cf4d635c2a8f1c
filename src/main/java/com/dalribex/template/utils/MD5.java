/*
 * Builds a request signature from an API path and its parameters. The path and the parameters
 * sorted by key are joined into one string, IConfig.SING_KEY is appended, and the result is hashed
 * to lowercase hexadecimal MD5.
 */
package com.dalribex.template.utils;

import com.zalleria.library.IConfig;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import commonlibrary.volley.RequestMap;

/**
 * 接口签名
 */
public class MD5 {

    /**
     * 生成接口token：接口路径（去掉开头的/）+ 按key升序的"&key=value"（不含token）+ "&key=" + SING_KEY，再取MD5（小写）
     */
    public static String getToken(String apiPath, RequestMap map) {
        StringBuilder sb = new StringBuilder();
        int start = 0;
        // Removes every leading slash, so "//user/info" becomes "user/info".
        while (start < apiPath.length() && apiPath.charAt(start) == '/') {
            start++;
        }
        sb.append(apiPath.substring(start));
        // TreeMap sorts the keys, so the signed text does not depend on the map's own order.
        // Example: "/user/info" with {b=2, a=1, token=x} signs "user/info&a=1&b=2&key=" followed
        // by SING_KEY.
        TreeMap<String, String> params = new TreeMap<String, String>(map.getUrlParams());
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Leaves out any token already present, so a signature never covers its own value.
            if ("token".equals(entry.getKey())) {
                continue;
            }
            sb.append("&").append(entry.getKey()).append("=").append(entry.getValue());
        }
        sb.append("&key=").append(IConfig.SING_KEY);
        return md5(sb.toString());
    }

    private static String md5(String str) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // The mask turns a negative byte into 0–255, and single digits get a leading zero
                // (0x0a becomes "0a"), so the output is always 32 characters.
                String h = Integer.toHexString(b & 0xff);
                if (h.length() == 1) {
                    hex.append("0");
                }
                hex.append(h);
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Returns "" instead of throwing if hashing or the UTF-8 encoding fails.
            return "";
        }
    }
}
