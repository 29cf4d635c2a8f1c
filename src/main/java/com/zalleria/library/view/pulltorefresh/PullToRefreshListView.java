/*
 * Supplies a plain ListView as the scrollable child of the pull-to-refresh base. It forwards
 * adapter and scroll-listener calls to that inner list, so callers set up the list through the
 * wrapper. The list is built from the same layout attributes as the wrapper.
 */
package com.zalleria.library.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的ListView
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // 列表使用布局里的属性(分割线等)，id换成android.R.id.list，不和外层重复
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        // Only the inner list gets the adapter; the wrapper itself holds no data.
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        getRefreshableView().setOnScrollListener(listener);
    }
}
