/*
 * ListView subclass that asks for its full content height so a surrounding ScrollView does the
 * scrolling.
 */
package com.zalleria.library.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌在ScrollView里的ListView：按全部条目的高度测量，不自己滚动
 */
public class InnerListViewOfScrollView extends ListView {

    public InnerListViewOfScrollView(Context context) {
        super(context);
    }

    public InnerListViewOfScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerListViewOfScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the size is shifted right by two to
        // fit; AT_MOST with this large limit makes ListView measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
