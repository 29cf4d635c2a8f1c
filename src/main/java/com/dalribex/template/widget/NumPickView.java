/*
 * Wheel picker over plain strings. Each string is its own label, and the listener receives it as
 * both text and item; setSelected moves the wheel to a given string.
 */
package com.dalribex.template.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 数字等文字的竖直滚动选择器
 */
public class NumPickView extends WheelPickerView<String> {

    private onSelectListener mSelectListener;

    public interface onSelectListener {
        void onSelect(String text, String item);
    }

    public NumPickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    /**
     * 选中与item相同的项；没有时不变
     */
    public void setSelected(String item) {
        // indexOf compares with equals, so when there are duplicates the first equal entry is
        // chosen.
        int index = mDataList.indexOf(item);
        if (index >= 0) {
            select(index);
        }
    }

    @Override
    protected String textOf(String item) {
        return item;
    }

    @Override
    protected void onSelected(String item) {
        if (mSelectListener != null) {
            // Both arguments are the same string, so the callback keeps the same (text, item)
            // shape as CityPickerView's.
            mSelectListener.onSelect(item, item);
        }
    }
}
