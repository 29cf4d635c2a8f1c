/*
 * Shows a paged, pull-to-refresh list of site messages with a swipe-to-delete menu and a
 * confirm-then-mark-all-read action. Each request is a RequestMap with an MD5-derived token,
 * handed to a model class that answers through loadData with an action id: the layout id for list
 * pages, DEL_ITEM_MODEL for deletions, READ_ALL_STATUS for read-all. loadData merges results into
 * websiteList, the one list behind the adapter, and initAdapter switches between the list and the
 * no-data view. initRefreshIdView dereferences refreshSwipListView, so it relies on bindView
 * having filled that field first, and the list is requested again on every onResume.
 */
package com.dalribex.template.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dalribex.template.R;
import com.dalribex.template.adapter.WebsiteLetterAdapter;
import com.dalribex.template.bean.DelWebsiteBean;
import com.dalribex.template.bean.WebsiteLetterBean;
import com.dalribex.template.bean.WebsiteLetterDetailBean;
import com.dalribex.template.model.WebsiteDelListModel;
import com.dalribex.template.model.WebsiteLetterModel;
import com.dalribex.template.model.WebsiteReadListModel;
import com.dalribex.template.ui.activity.WebsiteLetterDetailActivity;
import com.dalribex.template.userdata.UserData;
import com.dalribex.template.utils.MD5;
import com.dalribex.template.utils.ToastUtil;
import com.zalleria.library.dialog.CommonDialog;
import com.zalleria.library.fragment.PageListFragment;
import com.zalleria.library.view.NoDataView;
import com.zalleria.library.view.pulltorefresh.PullToRefreshBase;
import com.zalleria.library.view.pulltorefresh.internal.PullToRefreshSwipListView;
import com.zalleria.library.view.swipemenulistview.SwipeMenu;
import com.zalleria.library.view.swipemenulistview.SwipeMenuCreator;
import com.zalleria.library.view.swipemenulistview.SwipeMenuItem;
import com.zalleria.library.view.swipemenulistview.SwipeMenuListView;

import commonlibrary.event.EventBus;
import commonlibrary.model.AbstractModel;
import commonlibrary.volley.RequestMap;

import java.util.ArrayList;
import java.util.List;

public class WebsiteSwipLetterFragment extends PageListFragment implements AdapterView.OnItemClickListener {

    //用于删除的状态码
    private static final int DEL_ITEM_MODEL = 111;
    /**
     * Action id for the read-all response, kept distinct from DEL_ITEM_MODEL and the layout id
     * used for list pages so loadData can tell the three responses apart.
     */
    private static final int READ_ALL_STATUS = 19;
    /**
     * Paging values copied from the latest list response.
     */
    private String pageSize, pageNub;
    private List<WebsiteLetterBean.DataEntity.ListEntity> websiteList = new ArrayList<>();
    private View view;
    /**
     * Row chosen in the swipe menu, kept in a field so the later DEL_ITEM_MODEL response removes
     * that same entry from websiteList.
     */
    public WebsiteLetterBean.DataEntity.ListEntity item;
    private WebsiteLetterAdapter websiteLetterAdapter;
    private WebsiteLetterBean.DataEntity entry;
    PullToRefreshSwipListView refreshSwipListView;
    SwipeMenuListView swipList;
    NoDataView ndv_website_nodata;
    /**
     * True until a list page arrives; while true, list requests show the network dialog.
     * refrestListModel sets it back to true on pull-to-refresh.
     */
    private boolean isFirst = true;

    @Override
    protected PullToRefreshBase initRefreshIdView() {
        // The swipe menu and click listeners go on the inner list, not on the pull-to-refresh
        // wrapper.
        swipList = refreshSwipListView.getRefreshableView();
        swipList.setOnItemClickListener(WebsiteSwipLetterFragment.this);
        setSwipMenu();
        setSwipListListener();
        return refreshSwipListView;
    }

    @Override
    protected View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_website_swip_del_letter, null);
        // Must run before initAdapter, which changes the visibility of the two views looked up
        // here.
        bindView(view);
        if (isGetAct()) {
        }
        // websiteList starts empty, so this shows the no-data view until a page has loaded.
        initAdapter(websiteList);
        return view;
    }

    @Override
    public void bindView() {
    }

    @Override
    public void bindView(View v) {
        refreshSwipListView = ((PullToRefreshSwipListView) v.findViewById(R.id.swip_list));
        ndv_website_nodata = ((NoDataView) v.findViewById(R.id.ndv_website_nodata));
    }

    public boolean isGetAct() {
        return isAdded();
    }

    @Override
    public AbstractModel refrestListModel() {
        // A pull-to-refresh counts as a fresh start, so the next list request shows the network
        // dialog again.
        isFirst = true;
        return setSwipListModel();
    }

    /**
     * 设置监听
     */
    private void setSwipListListener() {
        swipList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Here position indexes websiteList directly, unlike onItemClick, which subtracts
                // one.
                item = websiteList.get(position);
                RequestMap requestMap = new RequestMap();
                requestMap.setShowNetDialog(getActivity());
                requestMap.put("messageId", item.getId());
                requestMap.put("type", "1");
                // The token is built from the entries already in the map, so messageId and type
                // have to be put before it.
                requestMap.put("token", MD5.getToken("/message/detail", requestMap));
                // The row stays in the list until the deletion response comes back with code
                // 10000.
                new WebsiteDelListModel(WebsiteSwipLetterFragment.this, requestMap, DEL_ITEM_MODEL);
                return false;
            }
        });
    }

    /**
     * 设置样式
     */
    private void setSwipMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity().getApplicationContext());
                // Each row gets a single white-on-red delete item, 90dp wide, so the menu index
                // passed to the click listener can only be 0.
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(14);
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem
                        .setBackground(new ColorDrawable(Color.rgb(0xEB,
                                0x5A, 0x39)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // add to menu
                menu.addMenuItem(deleteItem);

            }
        };
        // set creator
        swipList.setMenuCreator(creator);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public int getTotalPage() {
        // Whatever pageNub holds, the reported total is the fixed 10000000.
        if (!TextUtils.isEmpty(pageNub)) {
            int value = Integer.valueOf(pageNub);
        }
        return 10000000;
    }

    /**
     * 加载列表数据
     */
    public AbstractModel setSwipListModel() {
        RequestMap requestMap = new RequestMap();
        if (isFirst) {// 是否是第一次请求
            // The blocking network dialog appears only for the first load; later page loads run
            // without it.
            requestMap.setShowNetDialog(getActivity());
        }
        requestMap.put("customerId", UserData.getStrUserID());
        // The token covers customerId alone, because pageNumber and pageSize are added after it.
        requestMap.put("token", MD5.getToken("/message/list", requestMap));
        requestMap.put("pageNumber", String.valueOf(currentpage));
        // Page size is fixed at 10, and loadData uses that same 10 when trimming websiteList.
        requestMap.put("pageSize", "10");
        return new WebsiteLetterModel(this, requestMap, R.layout.fragment_website_swip_del_letter);
    }


    @Override
    public void loadData(Object data, int actionId) {
        if (actionId == R.layout.fragment_website_swip_del_letter) {
            // Responses that arrive after the fragment is detached are dropped.
            if (isAdded()) {
                isFirst = false;
                WebsiteLetterBean websiteLetterBean = (WebsiteLetterBean) data;
                // Only code 10000 counts as success; any other code leaves the list as it was.
                if (websiteLetterBean.getCode().equals("10000")) {
                    entry = websiteLetterBean.getData();
                    if (entry != null) {
                        pageSize = entry.getPageSize();
                        pageNub = entry.getPageNub();
                        List<WebsiteLetterBean.DataEntity.ListEntity> localList = entry.getList();
                        if (localList != null && localList.size() > 0) {
                            // The first page replaces the whole list.
                            if (currentpage == 1) {
                                websiteList.clear();
                                websiteList.addAll(localList);
                                initAdapter(websiteList);
                            } else {
                                // Cuts everything from this page's start onward before appending,
                                // so reloading a page replaces it instead of duplicating it.
                                // Example: currentpage 3 with 25 rows keeps rows 0 to 19 and
                                // appends the new page; with 15 rows, min gives 15 and nothing is
                                // cut.
                                websiteList.subList(Math.min((currentpage - 1) * 10, websiteList.size()), websiteList.size()).clear();
                                websiteList.addAll(localList);
                                initAdapter(websiteList);
                                //设置跳转的位置
                                refreshSwipListView.getRefreshableView().setSelection(websiteList.size() - localList.size() + 1);
                            }
                        } else if (currentpage <= 1) {
                            // An empty first page clears the list so the no-data view shows, while
                            // an empty later page leaves the loaded rows untouched.
                            websiteList.clear();
                            initAdapter(websiteList);
                        }
                    }
                }
            }
        } else if (actionId == DEL_ITEM_MODEL) {
            WebsiteLetterDetailBean statusBean = (WebsiteLetterDetailBean) data;
            if (statusBean.getCode().equals("10000")) {
                // Removes the first element equal to the item captured when the swipe menu was
                // tapped.
                websiteList.remove(item);
                initAdapter(websiteList);
            }
        } else if (actionId == READ_ALL_STATUS) {
            DelWebsiteBean del = (DelWebsiteBean) data;
            if (del.getCode().equals("10000")) {
                // Every loaded row is marked with state 1 locally instead of the list being
                // fetched again.
                for (int i = 0; i < websiteList.size(); i++) {
                    websiteList.get(i).setState("1");
                }
                // An existing adapter is only refreshed; a new one is built only when none exists
                // yet.
                if (websiteLetterAdapter == null) {
                    websiteLetterAdapter = new WebsiteLetterAdapter(getActivity(), websiteList, R.layout.fragment_website_list);
                    swipList.setAdapter(websiteLetterAdapter);
                } else {
                    websiteLetterAdapter.notifyDataSetChanged();
                }
                // Posts the string 1 on the event bus so its subscribers learn that all messages
                // were marked read.
                EventBus.getDefault().post("1");
            }
        }
    }

    private void initAdapter(List<WebsiteLetterBean.DataEntity.ListEntity> entryList) {
        // A null or empty list hides the list and shows the no-data view; otherwise a new adapter
        // is built on every call.
        if (entryList != null && entryList.size() > 0) {
            refreshSwipListView.setVisibility(View.VISIBLE);
            ndv_website_nodata.setVisibility(View.GONE);
            websiteLetterAdapter = new WebsiteLetterAdapter(getActivity(), entryList, R.layout.fragment_website_list);
            swipList.setAdapter(websiteLetterAdapter);
        } else {
            refreshSwipListView.setVisibility(View.GONE);
            ndv_website_nodata.setVisibility(View.VISIBLE);
        }
    }

    private int dp2px(int dp) {
        // Converts dp to pixels with the current display density; for example 90dp at density 2.0
        // gives 180px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Position 0 is skipped and position n opens websiteList entry n-1, so the list rows are
        // offset by one leading row.
        if (position == -1)
            return;
        if (position == 0)
            return;
        if (websiteList != null && websiteList.size() > 0) {
            final WebsiteLetterBean.DataEntity.ListEntity localItem = websiteList.get(position - 1);
            WebsiteLetterDetailActivity.skipTheActivity(getActivity(), localItem);
        }
    }

    /**
     * 全部已读
     */
    public void setOnClickRight() {
        // With no messages loaded, a toast is shown instead of the confirm dialog.
        if (this.websiteList != null && this.websiteList.size() > 0) {
            isReadAll();
        } else {
            ToastUtil.showToast(getActivity(), "暂无消息");
        }
    }


    private void isReadAll() {
        // The request is sent only after the user confirms; the cancel button has no callback.
        final CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setContent("确定全部已读吗?");
        dialog.setLeftButton("取消", null);
        dialog.setRightButton("确定", new CommonDialog.CallBackListener() {
            @Override
            public void callBack() {
                RequestMap requestMap = new RequestMap();
                requestMap.put("customerId", UserData.getStrUserID());
                // As with the list request, the token is built from customerId only.
                requestMap.put("token", MD5.getToken("/message/readAll", requestMap));
                new WebsiteReadListModel(WebsiteSwipLetterFragment.this, requestMap, READ_ALL_STATUS);
            }
        });
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume requests the current page again; the returned model is not kept.
        setSwipListModel();
    }
}
