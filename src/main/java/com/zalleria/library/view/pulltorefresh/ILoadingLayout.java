/*
 * Contract for a pull-to-refresh loading layout: callers set the labels for the pull, release,
 * refreshing and last-updated states, the loading icon and the typeface.
 */
package com.zalleria.library.view.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

    /**
     * @param text TextView「下拉刷新」内容
     */
    public void setPullLabel(CharSequence text);

    /**
     * @param text TextView「正在刷新」内容
     */
    public void setRefreshingLabel(CharSequence text);

    /**
     * @param text TextView「松开刷新」内容
     */
    public void setReleaseLabel(CharSequence text);

    /**
     * @param imageDrawable 加载图标
     */
    public void setLoadingDrawable(Drawable imageDrawable);

    /**
     * @param text TextView「最后刷新」内容
     */
    public void setLastUpdatedLabel(CharSequence text);

    /**
     * Typeface for the layout's label text.
     */
    public void setTextTypeface(Typeface tf);

}
