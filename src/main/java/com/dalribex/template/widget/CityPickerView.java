/*
 * Binds the generic wheel picker to city entries. Each entry's city name is its label, and a
 * selection is passed to the listener as the name plus the entry itself.
 */
package com.dalribex.template.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dalribex.template.bean.CityBean;

/**
 * 城市选择器，竖直滚动：中间一行为选中项，上下拖动、快速滑动或点击上下的行来选择
 */
public class CityPickerView extends WheelPickerView<CityBean.DataEntity.ListEntity> {

    private onSelectListener mSelectListener;

    public interface onSelectListener {
        void onSelect(String text, CityBean.DataEntity.ListEntity item);
    }

    public CityPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    @Override
    protected String textOf(CityBean.DataEntity.ListEntity item) {
        // Text drawn for each row of the wheel.
        return item.getCityName();
    }

    @Override
    protected void onSelected(CityBean.DataEntity.ListEntity item) {
        // Without a listener, the selection still happens but nobody is told about it.
        if (mSelectListener != null) {
            mSelectListener.onSelect(item.getCityName(), item);
        }
    }
}
