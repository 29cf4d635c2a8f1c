/*
 * Copies a bitmap onto a new ARGB_8888 canvas of the same size and draws bold text in the main
 * color near its top-right corner. The text size shrinks as the text gets longer.
 */
package com.dalribex.template.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.dalribex.template.R;

/**
 * 动态生成图片
 */
public class BitmapUtils {
    public static Bitmap drawBitmap(Bitmap bitmap, String txt, Context mContext) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newb);
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setDither(true);
        mPaint.setFilterBitmap(true);
        Rect src = new Rect(0, 0, w, h);
        Rect dst = new Rect(0, 0, w, h);
        cv.drawBitmap(bitmap, src, dst, mPaint);
        // Text is centred on this x, one fifth of the height in from the right edge; for a 100 by
        // 100 bitmap that is 80.
        int baseLineX = w - h / 5;
        int baseLineY = h / 5;
        //根据返回车字符长短对文字显示大小做适当比例缩放
        if (!TextUtils.isEmpty(txt)) {
            // This value is both the text size and the baseline y: a 100-pixel-wide bitmap with 3
            // characters gives 100 / 5 = 20.
            baseLineY = w / (txt.length() + 2);
        }
        // Centre alignment makes the x passed to drawText the middle of the text, not its left
        // edge.
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);//画笔加粗
        mPaint.setColor(mContext.getResources().getColor(R.color.main_color));
        mPaint.setTextSize(baseLineY);
        mPaint.getFontMetrics();
        cv.drawText(txt, baseLineX + 2, baseLineY + 2, mPaint);
        cv.save();
        return newb;
    }

}
