/*
 * Stand-in for glide-transformations' BlurTransformation for Glide 3 (not served by any
 * registry): a Glide bitmap transformation that really blurs. As the library does, it first
 * shrinks the image by `sampling` (each pixel the average of its block), then blurs it with a
 * box blur of `radius` pixels (one horizontal and one vertical pass of a window average, edges
 * clamped). It works on the pixel values alone.
 */
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class BlurTransformation extends BitmapTransformation {
    private final int radius;
    private final int sampling;

    public BlurTransformation(Context context, int radius, int sampling) {
        super(context);
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int sourceWidth = toTransform.getWidth();
        int sourceHeight = toTransform.getHeight();
        int[] source = new int[sourceWidth * sourceHeight];
        toTransform.getPixels(source, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);

        // Shrink: each pixel of the small image is the average of its block of the source.
        int width = Math.max(1, sourceWidth / sampling);
        int height = Math.max(1, sourceHeight / sampling);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                long a = 0, r = 0, g = 0, b = 0;
                int count = 0;
                for (int sy = y * sourceHeight / height; sy < (y + 1) * sourceHeight / height; sy++) {
                    for (int sx = x * sourceWidth / width; sx < (x + 1) * sourceWidth / width; sx++) {
                        int pixel = source[sy * sourceWidth + sx];
                        a += pixel >>> 24;
                        r += (pixel >> 16) & 0xff;
                        g += (pixel >> 8) & 0xff;
                        b += pixel & 0xff;
                        count++;
                    }
                }
                pixels[y * width + x] = argb(a, r, g, b, count);
            }
        }

        int[] buffer = new int[width * height];
        blurPass(pixels, buffer, width, height, true);
        blurPass(buffer, pixels, width, height, false);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    // Each pixel becomes the average of the pixels within `radius` along a row or a column.
    private void blurPass(int[] in, int[] out, int width, int height, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int from = Math.max(0, i - radius);
                int to = Math.min(length - 1, i + radius);
                long a = 0, r = 0, g = 0, b = 0;
                for (int k = from; k <= to; k++) {
                    int pixel = in[horizontal ? line * width + k : k * width + line];
                    a += pixel >>> 24;
                    r += (pixel >> 16) & 0xff;
                    g += (pixel >> 8) & 0xff;
                    b += pixel & 0xff;
                }
                out[horizontal ? line * width + i : i * width + line] = argb(a, r, g, b, to - from + 1);
            }
        }
    }

    private static int argb(long a, long r, long g, long b, int count) {
        return (int) (a / count) << 24 | (int) (r / count) << 16 | (int) (g / count) << 8 | (int) (b / count);
    }

    @Override
    public String getId() {
        return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }
}
