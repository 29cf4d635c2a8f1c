/*
 * Shows the signed-in user's orders as a paged, pull-to-refresh list. onCreateView lets
 * PageListFragment build the view, then binds the list and no-data views. onCreateFragmentView
 * captures the activity and sends users whose id is "-1" to login. onStart calls setListModel,
 * which sends a signed request for currentpage. Results reach loadData, tagged with the layout id
 * as actionId. There they replace or extend listData, and initAdapter rebuilds the adapter each
 * time. Each row labels its order status and opens a detail screen chosen by that status.
 */
package com.dalribex.template.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.bean.OrderBean;
import com.dalribex.template.model.OrderModel;
import com.dalribex.template.ui.activity.LoginActivity;
import com.dalribex.template.ui.activity.OrderDetailActivity;
import com.dalribex.template.ui.activity.OrderDetailNewActivity;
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

/**
 * onItemClick is empty. Taps are handled by the click listener each row sets in convert.
 */
public class OrderListFragment extends PageListFragment implements AdapterView.OnItemClickListener {
    PullToRefreshListView refreshOrderList;
    NoDataView ndvOrderNodata;
    private View view;
    private FragmentActivity activity;
    /**
     * Holds every page loaded so far. A page-1 result clears it, and later pages are appended.
     */
    private List<OrderBean.DataEntity.ListEntity> listData = new ArrayList<>();
    private int pageNumber, pageSize, total;
    /**
     * The inner ListView of the pull-to-refresh widget. loadData uses it to move the selection
     * after loading more.
     */
    private ListView mListView;
    // 待取车
    private static final int WAIT_GET_CAR = 0;
    // 已取车
    private static final int ALREADY_GET_CAR = 10;
    // 已派车
    private static final int ALREADY_SEND_CAR = 20;
    // 待支付
    private static final int WAIT_PAY = 30;
    // 已报废
    private static final int ALREADY_SCRAP = 40;
    // 已完成
    private static final int ALREADY_COMLETE = 50;

    @Override
    protected PullToRefreshBase initRefreshIdView() {
        // Image loading pauses during both scroll and fling, so the list scrolls without decoding
        // work.
        PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), true, true);
        refreshOrderList.setOnScrollListener(listener);
        mListView = refreshOrderList.getRefreshableView();
        mListView.setOnItemClickListener(this);
        return refreshOrderList;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so returning to this fragment requests the current page again
        // with a progress dialog.
        setListModel();
    }

    @Override
    public void bindView(View v) {
        // Both onCreateFragmentView and onCreateView call this. Each call simply looks the views
        // up again in the hierarchy it is given.
        refreshOrderList = (PullToRefreshListView) v.findViewById(R.id.refresh_order_list);
        ndvOrderNodata = (NoDataView) v.findViewById(R.id.ndv_order_nodata);
    }

    @Override
    public void bindView() {
    }

    private void initAdapter() {
        // With no data, the no-data view replaces the list. The list is only hidden when the
        // no-data view exists.
        if (listData == null || listData.size() <= 0) {
            if (ndvOrderNodata != null) {
                ndvOrderNodata.setVisibility(View.VISIBLE);
                refreshOrderList.setVisibility(View.GONE);
            }
        } else {
            // Without a captured activity no adapter is built, and the list stays as it was.
            if (activity != null) {
                if (ndvOrderNodata != null) {
                    ndvOrderNodata.setVisibility(View.GONE);
                }
                if (refreshOrderList != null) {
                    refreshOrderList.setVisibility(View.VISIBLE);
                }
                // A new adapter over the shared listData is created on every load, and it replaces
                // the previous one.
                CommonAdapter<OrderBean.DataEntity.ListEntity> adapter = new CommonAdapter<OrderBean.DataEntity.ListEntity>(activity, listData, R.layout.item_order_list) {
                    @Override
                    public void convert(final ViewHolderHelper holder, final OrderBean.DataEntity.ListEntity entry) {
                        LinearLayout rlItem = (LinearLayout) holder.getView(R.id.rl_item);
                        rlItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Statuses 0, 10, 20 and 30 open OrderDetailActivity, while 40 and
                                // 50 open OrderDetailNewActivity. For example, "40" opens the new
                                // detail screen. Any other value does nothing, and a null status
                                // throws NullPointerException at equals.
                                final String orderId = entry.getId();
                                String orderStatus = entry.getOrderstatus();
                                if (orderStatus.equals(String.valueOf(WAIT_GET_CAR))) {
                                    OrderDetailActivity.skipToActivity(activity, orderId, false);
                                } else if (orderStatus.equals(String.valueOf(ALREADY_SCRAP))) {
                                    OrderDetailNewActivity.skipToActivity(activity, orderId, false);
                                } else if (orderStatus.equals(String.valueOf(ALREADY_COMLETE))) {
                                    OrderDetailNewActivity.skipToActivity(activity, orderId, false);
                                } else if (orderStatus.equals(String.valueOf(ALREADY_GET_CAR))) {
                                    OrderDetailActivity.skipToActivity(activity, orderId, false);
                                } else if (orderStatus.equals(String.valueOf(ALREADY_SEND_CAR))) {
                                    OrderDetailActivity.skipToActivity(activity, orderId, false);
                                } else if (orderStatus.equals(String.valueOf(WAIT_PAY))) {
                                    OrderDetailActivity.skipToActivity(activity, orderId, false);
                                }
                            }
                        });
                        final TextView textView = (TextView) holder.getView(R.id.tv_car_start_status);
                        // initStatus changes this label only for the six known status values.
                        initStatus(entry, textView);
                        String strCarNum = entry.getPlateNumber();//车牌
                        String strCategoryName = entry.getModelname();//车型
                        // A missing model name or plate number is replaced by a fixed placeholder
                        // text, and each is checked on its own.
                        if (!TextUtils.isEmpty(strCategoryName)) {
                            if (!TextUtils.isEmpty(strCarNum)) {
                                holder.setText(R.id.tv_car_type, strCategoryName);
                                holder.setText(R.id.tv_plate_number, strCarNum);
                            } else {
                                holder.setText(R.id.tv_car_type, strCategoryName);
                                holder.setText(R.id.tv_plate_number, "暂无车牌号");
                            }
                        } else {
                            if (!TextUtils.isEmpty(strCarNum)) {
                                holder.setText(R.id.tv_car_type, "暂无车名");
                                holder.setText(R.id.tv_plate_number, strCarNum);
                            } else {
                                holder.setText(R.id.tv_car_type, "暂无车名");
                                holder.setText(R.id.tv_plate_number, "暂无车牌号");
                            }
                        }
                        // The creation date is formatted with CommonUtil.timeToDateStamp and the
                        // given pattern. If it is empty, a placeholder meaning not yet picked up
                        // is shown.
                        String strGetCarTime = entry.getCreatedate();
                        entry.getReturnvehicledate();
                        if (!TextUtils.isEmpty(strGetCarTime)) {
                            String date = CommonUtil.timeToDateStamp(strGetCarTime, "yyyy-MM-dd HH:mm:ss");
                            holder.setText(R.id.tv_car_start_end_time, date);
                        } else {
                            holder.setText(R.id.tv_car_start_end_time, "未取车");
                        }
                        String rentBranchName = entry.getRentBranchName();
                        String returnBranchName = entry.getReturnBranchName();
                        // The return branch falls back to the rent branch. When the rent branch is
                        // empty, neither branch view is set.
                        if (!TextUtils.isEmpty(rentBranchName)) {
                            holder.setText(R.id.tv_rent_branch, rentBranchName);
                            if (!TextUtils.isEmpty(returnBranchName)) {
                                holder.setText(R.id.tv_return_branch, returnBranchName);
                            } else {
                                holder.setText(R.id.tv_return_branch, rentBranchName);
                            }
                        }

                    }
                };
                if (refreshOrderList != null) {
                    refreshOrderList.setAdapter(adapter);
                }
            }
        }
    }

    /**
     * The status string is parsed as an int. Non-numeric text throws NumberFormatException, and an
     * unknown number leaves the label unchanged. Statuses 20 and 30 get the same label text.
     */
    private void initStatus(OrderBean.DataEntity.ListEntity entry, TextView textView) {
        String orderStatus = entry.getOrderstatus();
        if (!TextUtils.isEmpty(orderStatus)) {
            int inOrderStatus = Integer.valueOf(orderStatus);
            switch (inOrderStatus) {
                case WAIT_GET_CAR:
                    textView.setText("待取车");
                    break;
                case ALREADY_SEND_CAR:
                    textView.setText("待支付");
                    break;
                case ALREADY_GET_CAR:
                    textView.setText("计费中");
                    break;
                case WAIT_PAY:
                    textView.setText("待支付");
                    break;
                case ALREADY_SCRAP:
                    textView.setText("已取消");
                    break;
                case ALREADY_COMLETE:
                    textView.setText("已完成");
                    break;
            }
        }
    }

    @Override
    protected View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                        Bundle savedInstanceState) {
        // Inflated with container false; the base class is responsible for attaching the view.
        this.view = inflater.inflate(R.layout.fragment_order_list, container, false);
        bindView(view);
        // activity stays null if the fragment is not attached, and initAdapter then builds
        // nothing.
        if (isAdded()) {
            activity = getActivity();
        }
        // The user id "-1" opens the login screen, but the list view is still returned.
        if (UserData.getUserID().equals("-1")) {
            gotoActivity(LoginActivity.class);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public AbstractModel refrestListModel() {
        // The token is computed when only customerId is in the map, so pageNumber and pageSize are
        // not covered by it.
        RequestMap requestMap = new RequestMap();
        requestMap.put("customerId", UserData.getUserID());
        requestMap.put("token", MD5.getToken("/order/getOrderList", requestMap));
        requestMap.put("pageNumber", String.valueOf(currentpage));
        // The page size is fixed at 10, independent of the pageSize field.
        requestMap.put("pageSize", "10");
        // The layout id doubles as the actionId that loadData checks.
        return new OrderModel(this, requestMap, R.layout.fragment_order_list);

    }

    /**
     * Builds the same request as refrestListModel, but with a network dialog. onStart ignores the
     * returned model.
     */
    public AbstractModel setListModel() {
        RequestMap requestMap = new RequestMap();
        requestMap.setShowNetDialog(getActivity());
        requestMap.put("customerId", UserData.getUserID());
        requestMap.put("token", MD5.getToken("/order/getOrderList", requestMap));
        requestMap.put("pageNumber", String.valueOf(currentpage));
        requestMap.put("pageSize", "10");
        return new OrderModel(this, requestMap, R.layout.fragment_order_list);
    }

    @Override
    public int getTotalPage() {
        // A constant, unrelated to the total field or to any server response.
        return 1000000;
    }

    @Override
    public void loadData(Object object, int actionId) {
        // Only responses tagged with this layout id are handled. The object is cast to OrderBean
        // without a type check.
        if (actionId == R.layout.fragment_order_list) {
            OrderBean orderBean = (OrderBean) object;
            // Only a response whose code string is "10000" is processed. Any other code is
            // silently ignored.
            if (orderBean.getCode().equals("10000")) {
                OrderBean.DataEntity entity = orderBean.getData();
                if (entity != null) {
                    List<OrderBean.DataEntity.ListEntity> list = entity.getList();
                    // An empty page beyond the first only shows a "no more data" toast. An empty
                    // first page clears the list and shows the no-data view.
                    if (list == null || list.size() <= 0) {
                        if (currentpage > 1) {
                            toast("没有更多数据");
                        } else {
                            listData.clear();
                            initAdapter();
                        }
                    } else {
                        if (currentpage == 1) {
                            //第一页搜索
                            listData.clear();
                            listData.addAll(list);
                            initAdapter();
                        } else {
                            //加载更多
                            listData.addAll(list);
                            initAdapter();
                            // The selection index is old size plus one. For example, with 10 rows
                            // already loaded and 10 more arriving, size 20 minus 10 plus 1 gives
                            // 11.
                            mListView.setSelection(listData.size() - list.size() + 1);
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
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the view hierarchy. Binding again here makes the fields point into
        // the view that is actually returned.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        bindView(v);
        return v;
    }
}
