/*
 * Empty-state view: a vertical, centered LinearLayout that inflates lib_view_no_data with itself
 * as the parent, so that layout's views become its own children.
 */
package com.zalleria.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zalleria.library.R;

/**
 * 列表无数据时显示的空白页：图标加“暂无数据”
 */
public class NoDataView extends LinearLayout {

    public NoDataView(Context context) {
        this(context, null);
    }

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.lib_view_no_data, this);
    }
}
