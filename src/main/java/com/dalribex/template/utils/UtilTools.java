/*
 * Static helpers for the app's file directory, network state, double-click suppression, phone
 * number checks, money formatting and launching the camera. The double-click check keeps the last
 * click time and view id in static fields shared by every caller.
 */
package com.dalribex.template.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

import commonlibrary.application.BaseApplication;
import commonlibrary.utils.ImageUtil;

public class UtilTools {

    /** 系统相机拍照的requestCode */
    private static final int REQUEST_CODE_CAMERA = 2;
    /** 两次点击的最小间隔 */
    private static final long FAST_CLICK_TIME = 500;

    private static long lastClickTime;
    private static int lastClickViewId;

    /**
     * 获取应用的文件目录（优先外部存储的应用目录）
     */
    public static File getFileDir(String dirName) {
        // Uses the application context, so it works without any activity.
        Context context = BaseApplication.getMyApplication();
        File root = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is not available, so internal
        // storage is used instead.
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 网络是否可用
     */
    public static boolean isOpenNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 当前是否是WiFi网络
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Checks only the type of the active network; for example, mobile data gives false.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 是否快速重复点击同一个View
     */
    public static boolean isFastDoubleClick(int viewId) {
        long time = System.currentTimeMillis();
        // Each call records its time and id, including fast ones. Example for one view: calls at
        // t=1000, 1300 and 1900 return false, true and false, since the gaps are 300 and 600 ms. A
        // different id always returns false.
        boolean isFast = viewId == lastClickViewId && time - lastClickTime < FAST_CLICK_TIME;
        lastClickTime = time;
        lastClickViewId = viewId;
        return isFast;
    }

    /**
     * 是否是手机号
     */
    public static boolean isCellphone(String phone) {
        // Same rule as CommonUtil.isValidMobiNumber: eleven digits, a leading 1, and a second
        // digit from 3 to 9.
        return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone);
    }

    /**
     * 金额保留两位小数
     */
    public static String formatMoney(double money) {
        // Always two decimals: 3.5 gives "3.50" and 2 gives "2.00". DecimalFormat rounds HALF_EVEN
        // by default.
        return new DecimalFormat("0.00").format(money);
    }

    /**
     * 调用系统相机拍照，图片保存在ImageUtil.getTempPhotoPath()
     */
    public static void getImageFromCamera(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full-size photo to this file, so the caller reads it from
        // ImageUtil.getTempPhotoPath() once the result arrives.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(ImageUtil.getTempPhotoPath())));
        activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }
}
