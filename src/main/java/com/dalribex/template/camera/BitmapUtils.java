/*
 * Prepares camera photos. compressToResolution decodes a file within a pixel budget,
 * rotateToCorrectUseMaxPixels uses it to rewrite a tilted photo upright in place, and crop cuts
 * out the centred card frame. cardFrame is the one place that computes the frame, and
 * CameraActivity sizes its overlay with it too, so the box on screen and the crop match whenever
 * the surface and the photo share the same proportions.
 */
package com.dalribex.template.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 相机照片的压缩、裁剪、旋转
 */
public class BitmapUtils {

    /** 证件框的宽高比（身份证 85.6mm × 54mm） */
    static final float CARD_RATIO = 85.6f / 54f;
    /** 证件框最多占画面宽、高的比例 */
    static final float CARD_SCALE = 0.8f;

    /**
     * 读取图片，像素数不超过maxPixels
     */
    public static Bitmap compressToResolution(File file, int maxPixels) {
        // The first pass reads only the dimensions, without allocating any pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sampleSize = 1;
        // Doubles the power-of-two sample size until the decoded area is at most four times the
        // budget, which leaves an exact resize for later; the long cast keeps the product from
        // overflowing. Example: 4000x3000 with a budget of 2073600 has a limit of 8294400; sample
        // 1 gives 12000000, sample 2 gives 2000x1500 = 3000000, so the loop stops.
        while ((long) (options.outWidth / sampleSize) * (options.outHeight / sampleSize) > maxPixels * 4L) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // The second pass decodes with the chosen sample size; decodeFile returns null for an
        // unreadable file, which is handled next.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return null;
        }
        long pixels = (long) bitmap.getWidth() * bitmap.getHeight();
        if (pixels <= maxPixels) {
            return bitmap;
        }
        // Scales both sides by the square root of the area ratio, so the area rather than each
        // side drops to the budget. Continuing the example: sqrt(2073600/3000000) ≈ 0.831, which
        // gives 1662x1247.
        double scale = Math.sqrt((double) maxPixels / pixels);
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale),
                (int) (bitmap.getHeight() * scale), true);
        // The intermediate bitmap is recycled because only the scaled copy is returned.
        bitmap.recycle();
        return scaled;
    }

    /**
     * 裁出画面中间的证件框部分（与CameraActivity里显示的框一致）
     */
    public static Bitmap crop(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The frame comes from the bitmap's own size, so any input gives a centred crop with the
        // card's ratio.
        int[] frame = cardFrame(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, frame[0], frame[1], frame[2], frame[3]);
    }

    /**
     * 按照片EXIF里的方向把图片转正后写回原文件，像素数不超过maxPixels
     */
    public static void rotateToCorrectUseMaxPixels(File file, int maxPixels) throws IOException {
        // A missing orientation tag counts as normal. Normal, flipped and undefined values all
        // fall to the default branch and return without touching the file.
        int orientation = new ExifInterface(file.getAbsolutePath())
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        int degree;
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
            default:
                return;
        }
        // The image is also downscaled to maxPixels here, so only a photo that needs rotating is
        // shrunk; an upright photo keeps its full size.
        Bitmap bitmap = compressToResolution(file, maxPixels);
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // Overwrites the source file with a new JPEG at quality 90. The new file carries no
        // orientation tag from the original, so it already shows upright.
        OutputStream out = new FileOutputStream(file);
        rotated.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    /**
     * 宽width、高height的画面中，居中的证件框：{left, top, width, height}
     */
    static int[] cardFrame(int width, int height) {
        // Tries 80% of the width first, takes the height from the card ratio, and falls back to
        // 80% of the height if that is too tall. Example: 1920x1080 gives width 1536 and height
        // 968, which is above 864, so the height becomes 864 and the width 1369; the result is
        // {275, 108, 1369, 864}.
        int frameWidth = (int) (width * CARD_SCALE);
        int frameHeight = (int) (frameWidth / CARD_RATIO);
        if (frameHeight > height * CARD_SCALE) {
            frameHeight = (int) (height * CARD_SCALE);
            frameWidth = (int) (frameHeight * CARD_RATIO);
        }
        // Integer division centres the frame, and any odd leftover pixel goes to the right or
        // bottom edge.
        return new int[]{(width - frameWidth) / 2, (height - frameHeight) / 2, frameWidth, frameHeight};
    }
}
