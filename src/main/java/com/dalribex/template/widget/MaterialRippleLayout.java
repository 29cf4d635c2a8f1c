/*
 * FrameLayout that draws the tpl_ripple_foreground drawable as a foreground over its children. It
 * also takes on its children's pressed and other states, so the press feedback shows even when a
 * child is the one touched.
 */
package com.dalribex.template.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dalribex.template.R;

/**
 * 按下时显示水波纹（前景）的容器，点击事件设在它自己身上
 */
public class MaterialRippleLayout extends FrameLayout {

    public MaterialRippleLayout(Context context) {
        this(context, null);
    }

    public MaterialRippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set in the two-argument constructor; the one-argument constructor delegates here, so
        // both paths get the foreground.
        setForeground(getResources().getDrawable(R.drawable.tpl_ripple_foreground));
        // 子控件被按下时也显示波纹
        setAddStatesFromChildren(true);
    }
}
