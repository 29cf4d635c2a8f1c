/*
 * A plain holder for one menu button's title, text size, colour, background and width, which are
 * read once when a row's menu views are built.
 */
package com.zalleria.library.view.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单的一项：文字、文字大小(sp)、文字颜色、背景、宽度(像素)
 */
public class SwipeMenuItem {

    private String title;
    /**
     * Used as a size in scaled pixels.
     */
    private int titleSize = 14;
    /**
     * The default 0 is a fully transparent ARGB colour, so the title stays invisible until a
     * colour is set.
     */
    private int titleColor;
    private Drawable background;
    /**
     * In pixels. The default 0 gives a zero-width button, and a menu whose widths add up to 0
     * cannot be swiped.
     */
    private int width;

    public SwipeMenuItem(Context context) {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
