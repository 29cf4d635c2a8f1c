/*
 * Stateless helpers shared across screens. It provides two image-loader option sets, image loading
 * that prefixes server paths with AbstractApi.IMAGE_URL, regex checks for form input, and duration
 * and timestamp formatting. Each validator returns false for null before it tries a match.
 */
package com.dalribex.template.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

import commonlibrary.ApiRequest.AbstractApi;

public class CommonUtil {

    /** 默认图片加载配置 */
    public static DisplayImageOptions OPTIONS_DEAFAULT = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /** 头像（车辆图片）加载配置 */
    public static DisplayImageOptions OPTIONS_HEADPHOTO = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * 加载网络图片，url为服务器返回的图片路径
     */
    public static void loadNetImageOption(String url, ImageView imageView, DisplayImageOptions options) {
        // The path is appended to IMAGE_URL unchanged, so callers pass the server's relative image
        // path, not a full URL.
        ImageLoader.getInstance().displayImage(AbstractApi.IMAGE_URL + url, imageView, options);
    }

    /**
     * 加载网络图片并监听加载结果
     */
    public static void loadNetImageOptionListener(String url, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener) {
        // Same URL building as loadNetImageOption; the listener receives the loader's start,
        // completion, failure and cancel callbacks.
        ImageLoader.getInstance().displayImage(AbstractApi.IMAGE_URL + url, imageView, options, listener);
    }

    /**
     * 获取屏幕宽度（px）
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 是否是整数
     */
    public static boolean isInteger(String str) {
        // Pattern.matches must match the whole string. "007" passes, while "", "-1" and "1.5"
        // fail. There is no length limit, so a passing string can still be too large for
        // Integer.parseInt.
        return str != null && Pattern.matches("^\\d+$", str);
    }

    /**
     * 是否是身份证号码（15位，或18位且最后一位可为X）
     */
    public static boolean isPersonToken(String str) {
        // Checks only length and characters: 15 digits, or 17 digits followed by a digit, X or x.
        // No checksum or date check is done.
        return str != null && Pattern.matches("^(\\d{15}|\\d{17}[\\dXx])$", str);
    }

    /**
     * 是否是手机号
     */
    public static boolean isValidMobiNumber(String str) {
        // Eleven digits, where the first is 1 and the second is 3 to 9. For example, "13800000000"
        // passes and "12800000000" fails.
        return str != null && Pattern.matches("^1[3-9]\\d{9}$", str);
    }

    /**
     * 是否是邮编（6位数字）
     */
    public static boolean isValidPostCode(String str) {
        return str != null && Pattern.matches("^\\d{6}$", str);
    }

    /**
     * 密码长度为6-8位
     */
    public static boolean isValidPwdLenght(String password) {
        // Counts characters: "123456" gives true and "123456789" gives false.
        return password != null && password.length() >= 6 && password.length() <= 8;
    }

    /**
     * 秒数转为"X小时X分钟"
     */
    public static String secondtohour(int second) {
        int hour = second / 3600;
        // Example: for 3725 s, the hour is 3725 / 3600 = 1 and the remainder is 3725 % 3600 = 125,
        // so the minute is 125 / 60 = 2, giving "1小时2分钟". Leftover seconds are dropped.
        int minute = second % 3600 / 60;
        return hour + "小时" + minute + "分钟";
    }

    /**
     * 毫秒时间戳转为"yyyy-MM-dd HH:mm"
     */
    public static String timeToDateStamp(String time) {
        return timeToDateStamp(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * 毫秒时间戳按pattern格式化
     */
    public static String timeToDateStamp(String time, String pattern) {
        // time is epoch milliseconds as text. Long.parseLong throws NumberFormatException for
        // non-numeric input or null. The result uses the device's default time zone and locale.
        return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(time)));
    }

    /**
     * 毫秒时间戳转为"yyyy-MM-dd"
     */
    public static String timeToDateStamp2(String time) {
        return timeToDateStamp(time, "yyyy-MM-dd");
    }
}
