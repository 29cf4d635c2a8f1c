/*
 * Gallery that highlights the selected item. When setSelection runs, it resizes every visible
 * child: the selected child gets a wider layout and full alpha, and the others get a narrower
 * width and are faded. The item width comes from the screen width on the first setSelection and is
 * cached in itemWidth after that. Every child is cast to ImageView, so the adapter must supply
 * ImageView items. Touch events pass through to the Gallery unchanged.
 */
package com.zalleria.library.view.gallery;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import commonlibrary.utils.BaseCommonUtil;

/**
 * 突出显示选中项的Gallery
 */
public class GalleryFlow extends Gallery {

    private Rect rect = new Rect();

    /**
     * Base width in pixels for items that are not selected. It stays zero until the first
     * setSelection computes it, and is reused after that.
     */
    private int itemWidth;

    public GalleryFlow(Context context) {

        super(context);
        this.setStaticTransformationsEnabled(true);
    }

    public GalleryFlow(Context context, AttributeSet attrs) {

        super(context, attrs);
        this.setStaticTransformationsEnabled(true);
    }

    public GalleryFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setStaticTransformationsEnabled(true);
    }


    public int getCenterOfCoverflow() {
        // Center x of the rectangle that BaseCommonUtil.getRect returns for this Gallery.
        return getCenterOfCoverflowRect().centerX();
    }

    /**
     * 获取Gallery 中央区域
     */
    public Rect getCenterOfCoverflowRect() {

        return BaseCommonUtil.getRect(this);
    }


    /**
     * 获取ImageView中央区域
     */
    public int getCenterOfView(View view) {
        // Left edge plus half the width. For example, left 100 and width 250 give 225.
        return view.getLeft() + view.getWidth() / 2;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }


    /**
     * 放大选中项并降低其余项的透明度
     */
    @Override
    public void setSelection(int position) {
        super.setSelection(position);
        View selectedView = getSelectedView();
        if (itemWidth == 0) {
            // Example: a width of 1080 from BaseCommonUtil.getWidth gives 1080/4 - 20 = 250, so
            // the selected item is 350 wide and the others are 250.
            itemWidth = BaseCommonUtil.getWidth(getContext()) / 4 - 20;
        }
        for (int i = 0, count = getChildCount(); i < count; i++) {
            ImageView childSelected = (ImageView) getChildAt(i);
            // Compares each child with equals, so only the selected child takes the wider layout.
            if (selectedView.equals(childSelected)) {
                childSelected.setLayoutParams(new LayoutParams(itemWidth+100, LayoutParams.WRAP_CONTENT));
                // ImageView.setAlpha(int) takes 0 to 255, so 255 is opaque and 70 leaves the other
                // items at about a quarter opacity.
                childSelected.setAlpha(255);

            } else {
                childSelected.setLayoutParams(new LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT));
                childSelected.setAlpha(70);
            }
        }
        // Redraw and lay out again so the new widths and alpha show at once.
        invalidate();
        requestLayout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float downX = 0;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                if (ev.getX() - downX > 0) {

                }
                break;
        }
        // Every event still reaches the Gallery, so scrolling and selection work as usual.
        return super.dispatchTouchEvent(ev);
    }


}
