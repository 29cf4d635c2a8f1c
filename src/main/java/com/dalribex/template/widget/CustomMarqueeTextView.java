/*
 * Makes a TextView always report focus, so marquee ellipsizing, which only scrolls for a focused
 * or selected view, keeps running. Several such views can scroll at the same time.
 */
package com.dalribex.template.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 一直处于焦点状态的TextView，文字过长时跑马灯滚动
 */
public class CustomMarqueeTextView extends TextView {

    public CustomMarqueeTextView(Context context) {
        super(context);
    }

    public CustomMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
