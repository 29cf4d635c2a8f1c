/*
 * Shows the user's site letters in a pull-to-refresh list, ten per page, and opens a detail screen
 * on tap. refrestListModel builds the request for the page held in currentpage. loadData takes the
 * reply, restarts or extends websiteList and rebuilds the adapter. initRefreshIdView uses
 * refreshList, which only bindView(View) in onCreateFragmentView sets, so it has to run after
 * that.
 */
package com.dalribex.template.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalribex.template.R;
import com.dalribex.template.adapter.WebsiteLetterAdapter;
import com.dalribex.template.bean.WebsiteLetterBean;
import com.dalribex.template.model.WebsiteLetterModel;
import com.dalribex.template.ui.activity.WebsiteLetterDetailActivity;
import com.dalribex.template.userdata.UserData;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.zalleria.library.fragment.PageListFragment;
import com.zalleria.library.view.pulltorefresh.PullToRefreshBase;
import com.zalleria.library.view.pulltorefresh.PullToRefreshListView;

import commonlibrary.model.AbstractModel;
import commonlibrary.volley.RequestMap;

import java.util.List;

/**
 * 网站信
 */
public class WebsiteLetterFragment extends PageListFragment implements AdapterView.OnItemClickListener {

    private String pageSize;
    private ListView mListView;
    private String pageNub;
    private List<WebsiteLetterBean.DataEntity.ListEntity> websiteList;

    PullToRefreshListView refreshList;
    private View view;
    private WebsiteLetterBean.DataEntity entry;

    @Override
    protected PullToRefreshBase initRefreshIdView() {
        // Image loading pauses while the list is scrolled and while it is flung.
        PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), true, true);
        refreshList.setOnScrollListener(listener);
        mListView = refreshList.getRefreshableView();
        mListView.setOnItemClickListener(this);
        return refreshList;
    }

    private void initAdapter(List<WebsiteLetterBean.DataEntity.ListEntity> entryList) {

        // A new adapter is set on every load, so the list is redrawn with the whole accumulated
        // websiteList.
        WebsiteLetterAdapter websiteLetterAdapter = new WebsiteLetterAdapter(getActivity(), entryList, R.layout.fragment_website_list);
        mListView.setAdapter(websiteLetterAdapter);
    }


    @Override
    protected View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_website_letter, null);
        bindView(view);
        return view;
    }

    @Override
    public void bindView() {

    }

    @Override
    public AbstractModel refrestListModel() {
        RequestMap requestMap = new RequestMap();
        requestMap.put("customerId", UserData.getStrUserID());
        // The page number comes from currentpage. The layout id passed as the action id is what
        // loadData checks to recognise this reply.
        requestMap.put("pageNumber", String.valueOf(currentpage));
        requestMap.put("pageSize", "10");
        return new WebsiteLetterModel(this, requestMap, R.layout.fragment_website_letter);
    }

    @Override
    public int getTotalPage() {
        // Returns a constant rather than a count taken from the reply.
        return 1000;
    }

    @Override
    public void loadData(Object data, int actionId) {
        if (actionId == R.layout.fragment_website_letter) {
            WebsiteLetterBean websiteLetterBean = (WebsiteLetterBean) data;
            entry = websiteLetterBean.getData();
            pageSize = entry.getPageSize();
            pageNub = entry.getPageNub();
            // Page 1 replaces the list, and so does any page when no list is held yet. Later pages
            // are appended, and a null page list leaves the held list unchanged.
            if (currentpage == 1 || websiteList == null) {
                websiteList = entry.getList();
            } else if (entry.getList() != null) {
                websiteList.addAll(entry.getList());
            }
            // A null or empty result skips the adapter, so the rows already shown stay in place.
            if (websiteList != null && websiteList.size() > 0) {
                initAdapter(websiteList);
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are shifted down by one, so tapping position 1 opens websiteList index 0.
        WebsiteLetterBean.DataEntity.ListEntity listEntity = websiteList.get(position - 1);
        if (listEntity != null) {
            WebsiteLetterDetailActivity.skipTheActivity(getActivity(), listEntity);
        }
    }

    @Override
    public void bindView(View v) {
        // This is the only place refreshList is assigned.
        refreshList = (PullToRefreshListView) v.findViewById(R.id.refresh_list);
    }

}
