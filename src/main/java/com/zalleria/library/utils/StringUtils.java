/*
 * Null-or-empty check; a string of only spaces counts as not empty.
 */
package com.zalleria.library.utils;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * 判断字符串是否为null或""
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
