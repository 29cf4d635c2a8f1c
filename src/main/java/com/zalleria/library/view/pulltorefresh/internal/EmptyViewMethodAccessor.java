/*
 * Two ways to set an empty view: an internal method and the public setEmptyView.
 */
package com.zalleria.library.view.pulltorefresh.internal;

import android.view.View;

/**
 * 当添加空视图的时候，用于访问底层的ListView
 */
public interface EmptyViewMethodAccessor {

    void setEmptyViewInternal(View emptyView);

    void setEmptyView(View emptyView);

}
