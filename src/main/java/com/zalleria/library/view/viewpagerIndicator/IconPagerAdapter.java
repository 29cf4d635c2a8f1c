/*
 * Pager adapter contract that gives an icon resource for each page index, plus the page count.
 */
package com.zalleria.library.view.viewpagerIndicator;

public interface IconPagerAdapter {
    /**
     * 获取特定位置的页数图标
     *
     * @param index The index to get the icon for.
     * @return Resource ID of the icon
     */
    int getIconResId(int index);

    // From PagerAdapter
    int getCount();
}
