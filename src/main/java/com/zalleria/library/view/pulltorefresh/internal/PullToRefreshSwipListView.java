/*
 * Plugs a SwipeMenuListView in as the refreshable child of the pull-to-refresh base, so a list
 * whose rows slide out menus also gets pull-down refresh and pull-up loading. The list is built
 * from the wrapper's layout attributes and is given the platform list id.
 */
package com.zalleria.library.view.pulltorefresh.internal;

import android.content.Context;
import android.util.AttributeSet;

import com.zalleria.library.view.pulltorefresh.PullToRefreshBase;
import com.zalleria.library.view.swipemenulistview.SwipeMenuListView;

/**
 * 可下拉刷新、上拉加载、条目可侧滑出菜单的列表
 */
public class PullToRefreshSwipListView extends PullToRefreshBase<SwipeMenuListView> {

    public PullToRefreshSwipListView(Context context) {
        super(context);
    }

    public PullToRefreshSwipListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected SwipeMenuListView createRefreshableView(Context context, AttributeSet attrs) {
        SwipeMenuListView listView = new SwipeMenuListView(context, attrs);
        listView.setId(android.R.id.list);
        return listView;
    }
}
