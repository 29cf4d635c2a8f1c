/*
 * Helpers for photo files: decode a downsampled Bitmap, read the EXIF rotation, rotate a Bitmap,
 * and write a Bitmap as a JPEG into the application cache directory. readPictureDegree's result
 * can feed rotateBitmap, and the rotated Bitmap can feed bitmap2File. The methods share no state.
 */
package com.zalleria.library.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import commonlibrary.application.BaseApplication;

/**
 * 图片工具类：压缩读取、旋转角度、保存成文件
 */
public class ImageUtils {

    private static final int MAX_WIDTH = 480;
    private static final int MAX_HEIGHT = 800;

    /**
     * 按480x800的尺寸缩小读取图片，读不到时返回null
     */
    public static Bitmap getSmallBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size into outWidth and outHeight without allocating
        // pixels, and the second pass decodes with the computed sample size. If the file can't be
        // read, the sizes are not above the limits, the sample size stays 1 and the second decode
        // returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, MAX_WIDTH, MAX_HEIGHT);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // Takes the smaller of the two rounded ratios, so one side may stay above its limit.
        // Example: 1080x1920 gives round(2.4)=2 and round(2.25)=2, so 2; 1000x4000 gives 5 and 2,
        // so 2, about 500x2000. Images within 480x800 keep 1.
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = Math.min(heightRatio, widthRatio);
        }
        return inSampleSize;
    }

    /**
     * 读取照片EXIF中的旋转角度：0、90、180、270
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Flipped or transposed orientations match no case and stay 0, as do a missing tag and
            // an unreadable file.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 把图片旋转指定角度
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degress) {
        if (bitmap == null) {
            return null;
        }
        Matrix m = new Matrix();
        m.postRotate(degress);
        // Filtering is on for smoother rotation; the input Bitmap is not recycled here and still
        // belongs to the caller.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /**
     * 把图片存成缓存目录下的jpg文件，失败返回null
     */
    public static File bitmap2File(Bitmap bitmap) {
        // The name comes from the current millisecond, so two calls within one millisecond write
        // the same file.
        File file = new File(BaseApplication.getMyApplication().getCacheDir(),
                "img_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Only IOException is caught, so a null bitmap throws NullPointerException out of this
            // method.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing in finally releases the stream on both paths; a failed close is only logged
            // and does not change the returned file.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
