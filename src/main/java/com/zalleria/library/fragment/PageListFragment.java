/*
 * Paged list base. Pull-down reloads page 1, pull-up requests the next page until getTotalPage is
 * reached, and the first load happens in onActivityCreated. Requests go through refrestListModel
 * using currentpage, and loadNetData ends the refresh animation before passing the result to
 * loadData.
 */
package com.zalleria.library.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalleria.library.view.pulltorefresh.PullToRefreshBase;

import commonlibrary.model.AbstractModel;
import commonlibrary.response.InterfaceLoadData;

/**
 * 分页列表Fragment：下拉刷新第1页，上拉加载下一页(不超过getTotalPage())，页面创建后加载第1页。
 * 子类在refrestListModel()里按currentpage发请求(把this作为回调)，数据在loadData里处理。
 */
public abstract class PageListFragment extends BaseFragment implements InterfaceLoadData {

    /**
     * 当前页，从1开始
     */
    protected int currentpage = 1;

    private PullToRefreshBase mRefreshView;

    /**
     * 返回列表的刷新控件(此时onCreateFragmentView已经执行)
     */
    protected abstract PullToRefreshBase initRefreshIdView();

    protected abstract View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 按currentpage请求列表数据
     */
    public abstract AbstractModel refrestListModel();

    /**
     * 总页数
     */
    public abstract int getTotalPage();

    /**
     * 处理请求返回的数据
     */
    public abstract void loadData(Object data, int actionId);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must be inflated first, because initRefreshIdView looks up the refresh view
        // in it.
        View view = onCreateFragmentView(inflater, container, savedInstanceState);
        mRefreshView = initRefreshIdView();
        // BOTH enables pull-down and pull-up together.
        mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                currentpage = 1;
                refrestListModel();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Past the last page nothing is requested, but the spinner is still stopped. With
                // 3 pages, a pull-up on page 3 only ends the refresh.
                if (currentpage < getTotalPage()) {
                    // The page is advanced before the request, so the request and loadData see the
                    // new number in currentpage.
                    currentpage++;
                    refrestListModel();
                } else {
                    refreshView.onRefreshComplete();
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs on every onActivityCreated, so a recreated view reloads from page 1.
        currentpage = 1;
        refrestListModel();
    }

    @Override
    public void loadNetData(Object data, int actionId) {
        // Null if a response arrives before onCreateView has run.
        if (mRefreshView != null) {
            mRefreshView.onRefreshComplete();
        }
        loadData(data, actionId);
    }
}
