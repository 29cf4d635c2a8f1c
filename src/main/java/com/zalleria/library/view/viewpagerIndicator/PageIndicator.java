/*
 * Indicator contract that binds to a ViewPager, optionally at a starting item, and follows its
 * page changes through the inherited OnPageChangeListener callbacks. A separate page-change
 * listener can also be set.
 */
package com.zalleria.library.view.viewpagerIndicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    /**
     * 将PageIndicator绑定到ViewPager
     *
     * @param view 要绑定的ViewPager
     */
    void setViewPager(ViewPager view);

    /**
     * 将PageIndicator绑定到ViewPager并设置起始位置
     *
     * @param view         要绑定的ViewPager
     * @param initialPosition 将用作初始位置的起始ViewPager项目的下标
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * 在PageIndicator上设置当前项目

     * @param item ViewPager项目的下标
     */
    void setCurrentItem(int item);

    /**
     * 设置页面切换监听器
     *
     * @param listener 将要绑定的ViewPager.OnPageChangeListener
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * Tells the indicator to refresh after the bound pager's data changes.
     */
    void notifyDataSetChanged();
}
