/*
 * ViewPager whose touch handling can be switched off. While the dispatch flag is set,
 * dispatchTouchEvent takes every event without passing it to the pager or its pages.
 */
package com.zalleria.library.view.wheel;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 描述:能够控制事件是否拦截的viewpager
 *
 */
public class ScrollControlViewPager extends ViewPager {
    /**
     * Defaults to false, so touches work as in a normal ViewPager until setDispatch(true) is
     * called.
     */
    private boolean mIsDispatch = false;

    public ScrollControlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollControlViewPager(Context context) {
        super(context);
    }

    /**
     * 设置是否拦截触摸事件，为true时事件不再分发给ViewPager及其子View
     */
    public void setDispatch(boolean touchEnable) {
        this.mIsDispatch = touchEnable;
    }

    public boolean getDispatch() {
        return mIsDispatch;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (getDispatch()) {
            // Returning true claims the event, so swipes and child clicks never get it.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
