/*
 * ListView for use inside a scrolling parent: it measures itself to the height of all its rows
 * instead of scrolling.
 */
package com.dalribex.template.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌在ScrollView里的ListView：按全部条目的高度测量，不自己滚动
 */
public class EVListView extends ListView {

    public EVListView(Context context) {
        super(context);
    }

    public EVListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EVListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits MeasureSpec's size bits. With
        // AT_MOST, ListView measures every row and takes their total height rather than a
        // scrolling viewport.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
