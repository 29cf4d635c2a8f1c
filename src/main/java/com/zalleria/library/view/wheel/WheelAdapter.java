/*
 * Source of wheel text: item text by index, item count and maximum length.
 */
package com.zalleria.library.view.wheel;

/**
 * 滚轮适配器接口
 */

public interface WheelAdapter {
    String getItem(int index);
    int getItemsCount();
    int getMaximumLength();
}
