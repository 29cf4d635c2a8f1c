/*
 * Shows the customer's invoice history as a paged pull-to-refresh list; each row shows the open
 * date, the amount and an application status, and tapping it opens InvoiceDetailActivity for that
 * entry. refrestListModel builds the page request, and loadData receives the parsed response under
 * the action id R.layout.fragment_invoice. loadData appends rows to listData or replaces them,
 * then initAdapter rebuilds the list. An empty first page swaps the list for the no-data view.
 */
package com.dalribex.template.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalribex.template.R;
import com.dalribex.template.bean.InvoiceListBean;
import com.dalribex.template.model.InvoiceListModel;
import com.dalribex.template.ui.activity.InvoiceDetailActivity;
import com.dalribex.template.userdata.UserData;
import com.dalribex.template.utils.CommonUtil;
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

public class InvoiceHistoryFragment extends PageListFragment implements AdapterView.OnItemClickListener {
    PullToRefreshListView refreshList;
    NoDataView ndvInvoiceNodata;
    private View view;

    /**
     * Data part of the latest response; loadData reads the paging fields and the row list from it.
     */
    private InvoiceListBean.DataEntity dataEntry;

    private List<InvoiceListBean.DataEntity.ListEntity> listData = new ArrayList<>();


    private ListView mListView;

    /**
     * Page number and page size as returned by the server in the latest response.
     */
    private int pageNumber;
    private int pageSize;
    private int total;


    @Override
    protected PullToRefreshBase initRefreshIdView() {
        PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), true, true);
        refreshList.setOnScrollListener(listener);
        mListView = refreshList.getRefreshableView();
        mListView.setOnItemClickListener(this);
        return refreshList;
    }


    private void initAdapter() {

        // A new adapter is built on every call, including for later pages, so the list shows all
        // of listData; visibility switches back to the list in case an earlier empty load hid it.
        if (listData != null && listData.size() > 0) {
            refreshList.setVisibility(View.VISIBLE);
            ndvInvoiceNodata.setVisibility(View.GONE);
            CommonAdapter<InvoiceListBean.DataEntity.ListEntity> adapter = new CommonAdapter<InvoiceListBean.DataEntity.ListEntity>(getActivity(), listData, R.layout.invoice_item) {
                @Override
                public void convert(ViewHolderHelper holder, final InvoiceListBean.DataEntity.ListEntity item) {
                    LinearLayout relativeLayout = holder.getView(R.id.rl_invoice_item);
                    relativeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            InvoiceDetailActivity.skipToActivity(getActivity(), item);
                        }
                    });
                    String money = item.getMoney();
                    item.getInname();
                    String isOpen = item.getIsopen();
                    String data = item.getOpenDate();
                    if (!TextUtils.isEmpty(data)) {
                        // The open date is converted through CommonUtil.timeToDateStamp before it
                        // is displayed.
                        String dates = CommonUtil.timeToDateStamp(data);
                        holder.setText(R.id.tv_date, dates);
                    }
                    if (!TextUtils.isEmpty(money)) {
                        holder.setText(R.id.tv_money, "" + money);
                    }
                    if (!TextUtils.isEmpty(isOpen)) {
                        // An isopen of "0" shows the in-application label; any other non-empty
                        // value shows the issued label.
                        if (isOpen.equals("0")) {
                            holder.setText(R.id.tv_apply_status, "申请中");
                        } else {
                            holder.setText(R.id.tv_apply_status, "已开具");
                        }
                    }
                }
            };
            mListView.setAdapter(adapter);
        } else {
            refreshList.setVisibility(View.GONE);
            ndvInvoiceNodata.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_invoice_history, null);
        bindView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public AbstractModel refrestListModel() {
        RequestMap requestMap = new RequestMap();
        requestMap.setShowNetDialog(getActivity());
        requestMap.put("customerId", UserData.getStrUserID());
        // The token is computed for the history endpoint after customerId is put and before the
        // paging keys are added.
        requestMap.put("token", MD5.getToken("/customerInvoice/invoiceHisDetail", requestMap));
        requestMap.put("pageNumber", String.valueOf(currentpage));
        requestMap.put("pageSize", "10");
        // Uses the same action id as the invoice list screen, which is the case loadData matches
        // on.
        return new InvoiceListModel(this, requestMap, R.layout.fragment_invoice);
    }


    @Override
    public int getTotalPage() {
        // A fixed page count; the end of the history is recognised in loadData when a later page
        // comes back empty.
        return 100000;
    }

    @Override
    public void loadData(Object data, int actionId) {
        switch (actionId) {
            case R.layout.fragment_invoice:
                InvoiceListBean invoiceNewListBean = ((InvoiceListBean) data);

                dataEntry = invoiceNewListBean.getData();

                pageNumber = dataEntry.getPageNumber();
                pageSize = dataEntry.getPageSize();

                List<InvoiceListBean.DataEntity.ListEntity> localList = dataEntry.getList();

                // A null list counts as zero rows and takes the empty branch.
                int size = localList != null ? localList.size() : 0;
                if (localList != null && size > 0) {
                    if (currentpage == 1) {
                        listData.clear();
                        listData.addAll(localList);
                        initAdapter();
                    } else {
                        listData.addAll(localList);
                        initAdapter();
                        // initAdapter replaced the adapter, so the list is scrolled back near the
                        // first new row: 10 old rows plus 10 new ones give index 20 - 10 + 1 = 11.
                        mListView.setSelection(listData.size() - localList.size() + 1);
                    }

                } else {
                    // An empty later page only shows a no-more-data toast; an empty first page
                    // clears the list and shows the no-data view.
                    if (currentpage > 1) {
                        toast("没有更多数据");
                    } else {
                        listData.clear();
                        initAdapter();
                    }
                }
                break;

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindView also runs on the root view returned by the base class, reassigning refreshList
        // and ndvInvoiceNodata from that view.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        bindView(rootView);
        return rootView;
    }

    @Override
    public void bindView(View v) {
        refreshList = (PullToRefreshListView) v.findViewById(R.id.refresh_invoice);
        ndvInvoiceNodata = (NoDataView) v.findViewById(R.id.ndv_invoice_nodata);
    }

    @Override
    public void bindView() {
    }
}
