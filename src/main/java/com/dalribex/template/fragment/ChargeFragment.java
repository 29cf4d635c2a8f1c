/*
 * Shows the customer's account bill records as a paged pull-to-refresh list and opens a record's
 * detail when a row is tapped. refrestListModel builds the request for the page in currentpage.
 * loadData receives the reply under the layout id used as action id, replacing listData on page 1
 * and appending on later pages. initAdapter then rebuilds the list adapter from listData, or swaps
 * the list for the no-data view when listData is empty. bindView must have found refreshList and
 * ndvChongzhiNodata before initRefreshIdView or initAdapter use them.
 */
package com.dalribex.template.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.bean.AccountDetailsBean;
import com.dalribex.template.bean.InvoiceListBean;
import com.dalribex.template.model.AccountMoneyModel;
import com.dalribex.template.ui.activity.ChargeDetail2Activity;
import com.dalribex.template.userdata.UserData;
import com.dalribex.template.utils.MD5;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.zalleria.library.adapter.CommonAdapter;
import com.zalleria.library.fragment.PageListFragment;
import com.zalleria.library.helper.ViewHolderHelper;
import com.zalleria.library.view.NoDataView;
import com.zalleria.library.view.pulltorefresh.PullToRefreshBase;
import com.zalleria.library.view.pulltorefresh.PullToRefreshListView;

import commonlibrary.model.AbstractModel;
import commonlibrary.volley.RequestMap;

import java.util.ArrayList;
import java.util.List;

/**
 * @功能: 充值记录Fragment
 */

public class ChargeFragment extends PageListFragment implements AdapterView.OnItemClickListener {


    NoDataView ndvChongzhiNodata;
    PullToRefreshListView refreshList;
    private View view;
    private ListView mListView;
    private int pageNumber;
    private int pageSize;
    private int total;
    private int red;
    private int black;
    private InvoiceListBean.DataEntity dataEntry;
    /**
     * All rows loaded so far across pages; list rows map to it shifted by one position, as
     * onItemClick shows.
     */
    private List<AccountDetailsBean.DataBean> listData = new ArrayList<>();
    /**
     * Lets only the first request show the network dialog; refrestListModel clears it after use.
     */
    private boolean isShowDialog = true;

    @Override
    protected PullToRefreshBase initRefreshIdView() {
        // PauseOnScrollListener pauses ImageLoader work while the list is scrolled or flung.
        PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), true, true);
        refreshList.setOnScrollListener(listener);
        mListView = refreshList.getRefreshableView();
        mListView.setOnItemClickListener(this);
        return refreshList;
    }


    /**
     * Builds a new adapter over listData on each call, so both a fresh page and appended pages
     * redraw the whole list.
     */
    private void initAdapter() {

        if (listData != null && listData.size() > 0) {
            ndvChongzhiNodata.setVisibility(View.GONE);
            refreshList.setVisibility(View.VISIBLE);
            CommonAdapter<AccountDetailsBean.DataBean> adapter = new CommonAdapter<AccountDetailsBean.DataBean>(getActivity(), listData, R.layout.item_charge_detail) {
                @Override
                public void convert(ViewHolderHelper holder, AccountDetailsBean.DataBean item) {
                    TextView mTvDate = holder.getView(R.id.tv_charge_date);
                    TextView mTvType = holder.getView(R.id.tv_charge_type);
                    TextView mTvCount = holder.getView(R.id.tv_charge_count);
                    TextView mTvSucess = holder.getView(R.id.txt_is_pay_sucess_orno);
                    String money = item.getPayMoney();
                    String createDate = item.getPayDate();
                    // Concatenation turns the pay type into text: 1 shows top-up, 2 shows
                    // consumption and any other value shows top-up bonus.
                    String type = "" + item.getPayType();
                    int isSuccess = item.getIsSuccess();
                    // 1 shows paid in green and 0 shows failed in red; any other value leaves the
                    // label as it was.
                    if (isSuccess == 1) {
                        mTvSucess.setText("支付成功");
                        mTvSucess.setTextColor(Color.parseColor("#00b678"));
                    } else if (isSuccess == 0) {
                        mTvSucess.setText("支付失败");
                        mTvSucess.setTextColor(Color.parseColor("#d0021b"));
                    }
                    if (!TextUtils.isEmpty(type)) {
                        if (type.equals("1")) {
                            mTvType.setText("充值");
                        } else if (type.equals("2")) {
                            mTvType.setText("消费");
                        } else {
                            mTvType.setText("充值赠送");
                        }
                    }
                    mTvCount.setText("¥" + money);
                    if (!TextUtils.isEmpty(createDate)) {
                        mTvDate.setText(createDate);
                    }

                }
            };


            mListView.setAdapter(adapter);
        } else {
            ndvChongzhiNodata.setVisibility(View.VISIBLE);
            refreshList.setVisibility(View.GONE);

        }


    }


    @Override
    protected View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_charge_detail, null);
        bindView(view);
        // getResources needs the fragment attached to an activity, so the colors are read only
        // when isAdded.
        if (isAdded()) {
            red = getResources().getColor(R.color.main_color);
            black = getResources().getColor(R.color.black);
        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void bindView() {

    }


    @Override
    public AbstractModel refrestListModel() {
        RequestMap param = new RequestMap();


        if (isShowDialog) {
            param.setShowNetDialog(getActivity());
            isShowDialog = false;
        }
        param.put("customerId", UserData.getUserID());
        // The token is computed before pageIndex and pageSize are put, from the map holding only
        // customerId.
        param.put("token", MD5.getToken("/customer/billDetail", param));
        param.put("pageIndex", String.valueOf(currentpage));
        param.put("pageSize", "10");
        // The layout id doubles as the action id that loadData checks.
        return new AccountMoneyModel(this, param, R.layout.fragment_charge_detail);

    }

    @Override
    public int getTotalPage() {
        // Returns a fixed large number instead of a count from the server; the end of the data
        // shows up in loadData as an empty later page.
        return 1000000;
    }

    @Override
    public void loadData(Object data, int actionId) {
        if (actionId == R.layout.fragment_charge_detail) {
            AccountDetailsBean evrentalMoneyBean = (AccountDetailsBean) data;
            String code = evrentalMoneyBean.getCode();
            // Replies whose code is empty or not "10000" are ignored, leaving the list unchanged.
            if (!TextUtils.isEmpty(code) && code.equals("10000")) {
                if (evrentalMoneyBean != null) {
                    pageNumber = Integer.valueOf(1);
                    List<AccountDetailsBean.DataBean> localList = evrentalMoneyBean.getData();
                    if (localList != null && localList.size() > 0) {
                        if (currentpage == 1) {
                            listData.clear();
                            listData.addAll(localList);
                            initAdapter();
                        } else {
                            listData.addAll(localList);
                            initAdapter();
                            // Scrolls to the first new row. With 10 rows already shown and 10 new
                            // ones, listData holds 20, and position 20 - 10 + 1 = 11 maps to
                            // listData element 10.
                            mListView.setSelection(listData.size() - localList.size() + 1);
                        }

                    } else {
                        // An empty later page only shows a toast that there is no more data; an
                        // empty first page clears the list so the no-data view shows.
                        if (currentpage > 1) {
                            toast("没有更多数据");
                        } else {
                            listData.clear();
                            initAdapter();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ChargeDetail2Activity.class);
        // Subtracts one from the row position to index listData, matching the +1 used in loadData.
        intent.putExtra("id", "" + listData.get(position - 1).getId());
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds again against the root returned by the superclass, so the fields point into that
        // root.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        bindView(rootView);
        return rootView;
    }

    @Override
    public void bindView(View view) {
        refreshList = (PullToRefreshListView) view.findViewById(R.id.lv_charge_detail);
        ndvChongzhiNodata = (NoDataView) view.findViewById(R.id.ndv_chongzhi_nodata);
    }
}
