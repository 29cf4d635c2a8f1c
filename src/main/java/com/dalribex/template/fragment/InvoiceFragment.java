/*
 * Shows the customer's invoiceable orders as a paged pull-to-refresh list grouped by month. The
 * user can tick rows one by one or all at once, a running total of the ticked order costs is kept,
 * and ApplyInvoiceActivity is started with the joined order ids and that total. refrestListModel
 * builds the page request, and loadData receives the parsed response under the action id
 * R.layout.fragment_invoice, flattening each group's orders into listData. The inner adapter's
 * seleteds list holds positions into listData, and the row check boxes, the select-all image and
 * the next button all read or write it. A posted "apply_invoice_back" string reloads page one.
 */
package com.dalribex.template.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.bean.InvoiceNewListBean;
import com.dalribex.template.model.InvoiceFirstListModel;
import com.dalribex.template.ui.activity.ApplyInvoiceActivity;
import com.dalribex.template.userdata.UserData;
import com.dalribex.template.utils.MD5;
import com.dalribex.template.utils.UtilTools;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.zalleria.library.fragment.PageListFragment;
import com.zalleria.library.view.NoDataView;
import com.zalleria.library.view.pulltorefresh.PullToRefreshBase;
import com.zalleria.library.view.pulltorefresh.PullToRefreshListView;

import commonlibrary.event.EventBus;
import commonlibrary.model.AbstractModel;
import commonlibrary.volley.RequestMap;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class InvoiceFragment extends PageListFragment implements AdapterView.OnItemClickListener {
    PullToRefreshListView refreshList;
    NoDataView ndvInvoiceNodata;

    private View view;
    private Button btnNext;
    private ImageView imgSelectAll;

    /**
     * Selected order ids joined with "&", built by the next button's click handler and sent as the
     * "orderid" extra.
     */
    private String orderid;
    /**
     * Flattened orders of every loaded page; the adapter keeps this same list object, so the
     * positions in seleteds index into it.
     */
    private List<InvoiceNewListBean.DataBean.InvoiceListBean.ListBean> listData = new ArrayList<>();
    private TextView txtKekaiJine;

    private TextView txtTotalMoney;

    private ListView mListView;
    private MyAdapter madapter;
    /**
     * Select-all toggle state: 0 means the next tap selects every row, 1 means it clears them;
     * only the select-all image changes it.
     */
    private int flag = 0;

    @Override
    protected PullToRefreshBase initRefreshIdView() {
        // Pauses image loading while the list scrolls and while it flings.
        PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), true, true);
        refreshList.setOnScrollListener(listener);
        mListView = refreshList.getRefreshableView();
        mListView.setOnItemClickListener(this);
        return refreshList;
    }

    /**
     * Builds a fresh adapter over listData when it has rows, which also starts with an empty
     * selection; with no rows it hides the list and shows the no-data view.
     */
    private void initAdapter() {
        if (listData != null && listData.size() > 0) {
            madapter = new MyAdapter(listData);
            mListView.setAdapter(madapter);
        } else {
            refreshList.setVisibility(View.GONE);
            ndvInvoiceNodata.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so onEventMainThread receives posted
        // strings only while the view exists.
        EventBus.getDefault().register(this);
        view = inflater.inflate(R.layout.fragment_invoice, null);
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
        // The token is computed from the endpoint path and the map after customerId is put and
        // before the paging keys are added, so moving these puts changes what feeds the token.
        requestMap.put("token", MD5.getToken("/customerInvoice/invoiceQuery", requestMap));
        requestMap.put("pageNumber", String.valueOf(currentpage));
        requestMap.put("pageSize", "10");
        // The layout id doubles as the action id that loadData switches on.
        return new InvoiceFirstListModel(this, requestMap, R.layout.fragment_invoice);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(String event) {
        if (event.equals("apply_invoice_back")) {
            Log.e("tttt", "发票申请");

            RequestMap requestMap = new RequestMap();
            requestMap.setShowNetDialog(getActivity());
            requestMap.put("customerId", UserData.getStrUserID());
            requestMap.put("token", MD5.getToken("/customerInvoice/invoiceQuery", requestMap));
            // currentpage is set to 1 before the page number is put, so loadData takes its
            // replace-the-list branch for this response.
            currentpage = 1;
            requestMap.put("pageNumber", String.valueOf(currentpage));
            requestMap.put("pageSize", "10");
            new InvoiceFirstListModel(this, requestMap, R.layout.fragment_invoice);

            txtTotalMoney.setText("0.0");

        }
    }

    @Override
    public int getTotalPage() {
        // A fixed page count is reported instead of one from the server; the end of the data is
        // recognised in loadData when a later page comes back empty.
        return 100000;
    }

    @Override
    public void loadData(Object data, int actionId) {
        switch (actionId) {
            case R.layout.fragment_invoice:
                InvoiceNewListBean invoiceNewListBean = ((InvoiceNewListBean) data);
                InvoiceNewListBean.DataBean dataEntry = invoiceNewListBean.getData();
                if (dataEntry != null && dataEntry.getInvoiceList() != null) {
                    // The response holds a list of groups, each with its own list of orders; they
                    // are flattened in group order into listbeans.
                    List<InvoiceNewListBean.DataBean.InvoiceListBean> localList = dataEntry.getInvoiceList();

                    List<InvoiceNewListBean.DataBean.InvoiceListBean.ListBean> listbeans = new ArrayList<>();
                    listbeans.clear();
                    for (int i = 0; i < localList.size(); i++) {
                        listbeans.addAll(localList.get(i).getList());
                    }

                    // Emptiness is judged by the number of groups, not by the number of flattened
                    // orders.
                    int size = localList.size();
                    if (localList != null && size > 0) {
                        // Page one replaces listData and builds a new adapter, which drops any
                        // previous selection; later pages append and refresh the existing adapter.
                        if (currentpage == 1) {
                            listData.clear();
                            listData.addAll(listbeans);
                            initAdapter();
                        } else {
                            listData.addAll(listbeans);
                            madapter.notifyDataSetChanged();
                            // Scrolls near the first appended row: with 10 rows already shown and
                            // 10 new ones, the size is 20 and the selection goes to index 20 - 10
                            // + 1 = 11.
                            mListView.setSelection(listData.size() - listbeans.size() + 1);
                        }

                    } else {
                        // An empty later page only shows a no-more-data toast; an empty first page
                        // clears the list and lets initAdapter show the no-data view.
                        if (currentpage > 1) {
                            toast("没有更多数据");
                        } else {
                            listData.clear();
                            initAdapter();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sums getOrderCost over the selected positions and writes the sum through
     * UtilTools.formatMoney; for example, positions 0 and 2 with costs 12.5 and 30 give 42.5. With
     * nothing selected it writes "0.0", the string the button colour checks look for.
     */
    private void calCostMoney(List<Integer> seleteds) {
        double costMoney = 0;
        if (seleteds.size() > 0) {
            for (int i = 0; i < seleteds.size(); i++) {
                int mposition = seleteds.get(i);
                costMoney += listData.get(mposition).getOrderCost();
            }
            txtTotalMoney.setText(UtilTools.formatMoney(costMoney));
        } else {
            costMoney = 0;
            txtTotalMoney.setText("" + costMoney);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateFragmentView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindView also runs here on the root view returned by the base class, in addition to the
        // call in onCreateFragmentView; each call reassigns the view fields and their listeners.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        bindView(rootView);
        return rootView;
    }

    @Override
    public void bindView(View v) {
        txtKekaiJine = (TextView) v.findViewById(R.id.txt_kekai_jine);
        // The billAmount entry of the stored version info is placed inside a fixed free-shipping
        // sentence.
        String can = UserData.getVersionInfoMsg("billAmount");
        txtKekaiJine.setText("(满" + can + "包邮)");

        refreshList = (PullToRefreshListView) v.findViewById(R.id.refresh_invoice);
        ndvInvoiceNodata = (NoDataView) v.findViewById(R.id.ndv_invoice_nodata);

        txtTotalMoney = (TextView) v.findViewById(R.id.txt_total_money);
        btnNext = (Button) v.findViewById(R.id.btn_next_to_kaipiao);
        // The next button is grey while the total reads "0.0" or "0.00" and in the main colour
        // otherwise; the same test is repeated after every selection change.
        if (txtTotalMoney.getText().toString().trim().equals("0.0") || txtTotalMoney.getText().toString().trim().equals("0.00")) {
            btnNext.setBackgroundColor(getResources().getColor(R.color.background_gray_color));
        } else {
            btnNext.setBackgroundColor(getResources().getColor(R.color.main_color));
        }

        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing happens unless rows are loaded and at least one of them is selected.
                if (listData.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    if (madapter.seleteds.size() > 0) {
                        for (int i = 0; i < madapter.seleteds.size(); i++) {
                            int mposition = madapter.seleteds.get(i);
                            // Order ids of the selected rows are joined in selection order with
                            // "&"; for example, ids 12 then 15 give "12&15".
                            sb.append(listData.get(mposition).getOrderId());
                            if (i < madapter.seleteds.size() - 1) {
                                sb.append("&");
                            }
                        }
                        orderid = sb.toString();
                        Log.e("tttt", orderid + "订单id");

                        Intent intent = new Intent(getActivity(), ApplyInvoiceActivity.class);
                        intent.putExtra("fapiao_jine", txtTotalMoney.getText().toString().trim());
                        intent.putExtra("orderid", orderid);
                        // REORDER_TO_FRONT brings an already running ApplyInvoiceActivity forward
                        // instead of starting a second instance.
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                    }
                }
            }
        });
        imgSelectAll = (ImageView) v.findViewById(R.id.img_select_all);

        imgSelectAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listData != null && listData.size() > 0) {
                    // With flag 0, the tap clears the selection, adds every position from 0 to
                    // size-1, totals their costs and formats the sum with "#.00", so 12.5 and 30
                    // give "42.50". With flag 1, it clears the selection and shows "0.00".
                    if (flag == 0) {
                        flag = 1;
                        // madapter is null when the first load returned no rows; in that case the
                        // tap only flips flag.
                        if (madapter != null) {
                            madapter.removeselected();
                            double orderCost = 0;
                            for (int i = 0; i < listData.size(); i++) {
                                madapter.addSelected(i);
                                madapter.notifyDataSetChanged();
                                orderCost += listData.get(i).getOrderCost();
                            }
                            DecimalFormat df = new DecimalFormat("#.00");
                            txtTotalMoney.setText(df.format(orderCost));
                            imgSelectAll.setImageResource(R.drawable.icon_selected);
                        }
                    } else {
                        flag = 0;
                        if (madapter != null) {
                            madapter.removeselected();
                            madapter.notifyDataSetChanged();
                            txtTotalMoney.setText("0.00");
                            imgSelectAll.setImageResource(R.drawable.icon_unselected);
                        }

                    }
                } else {
                    toast("没有可开具的发票");
                }
                if (txtTotalMoney.getText().toString().trim().equals("0.0") || txtTotalMoney.getText().toString().trim().equals("0.00")) {
                    btnNext.setBackgroundColor(getResources().getColor(R.color.background_gray_color));
                } else {
                    btnNext.setBackgroundColor(getResources().getColor(R.color.main_color));
                }
            }
        });
    }

    @Override
    public void bindView() {
    }

    private class MyAdapter extends BaseAdapter {
        /**
         * There are two row layouts, so getItemViewType must return only TYPE_1 or TYPE_2, both of
         * which are below VIEW_TYPE.
         */
        final int VIEW_TYPE = 2;
        final int TYPE_1 = 0;
        final int TYPE_2 = 1;
        private List<InvoiceNewListBean.DataBean.InvoiceListBean.ListBean> mlistBeens = new ArrayList<>();
        /**
         * Positions in mlistBeens that are currently ticked, held in tap order; only
         * removeselected or a new adapter empties it.
         */
        private List<Integer> seleteds;

        public MyAdapter(List<InvoiceNewListBean.DataBean.InvoiceListBean.ListBean> listBeen) {
            // Keeps the caller's list object itself, so rows appended to listData show up after
            // notifyDataSetChanged without rebuilding the adapter.
            mlistBeens = listBeen;
            seleteds = new ArrayList<Integer>();
        }

        @Override
        public int getCount() {
            return mlistBeens.size();
        }

        public void addSelected(int position) {
            seleteds.add(position);
        }


        /**
         * Takes an Integer so that List.remove(Object) is chosen, which removes the entry equal to
         * the position; an int argument would remove the element at that index instead.
         */
        public void removeSelected(Integer position) {
            if (seleteds.contains(position)) {
                seleteds.remove(position);
            }
        }

        public void removeselected() {
            seleteds.clear();
        }

        public boolean isItemSelected(int position) {
            return seleteds.contains(position);
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_TYPE;
        }

        // The first item of each month uses the layout with a month header
        @Override
        public int getItemViewType(int position) {
            int type;
            // For months "A", "A", "B" the types are TYPE_1, TYPE_2, TYPE_1, so header rows appear
            // at positions 0 and 2.
            if (position == 0) {
                type = TYPE_1;
            } else {
                String month = mlistBeens.get(position).getMonth();
                String preMonth = mlistBeens.get(position - 1).getMonth();
                if (month.equals(preMonth)) {
                    type = TYPE_2;
                } else {
                    type = TYPE_1;
                }
            }
            return type;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            Holder holder = null;
            switch (type) {
                case TYPE_1:
                    // The framework hands back only recycled views of the same type, so a reused
                    // view here carries a holder that has txtMonth set.
                    if (convertView == null) {
                        holder = new Holder();
                        convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_invoice_one, parent, false);
                        holder.txtMonth = (TextView) convertView.findViewById(R.id.txt_fapiao_month);
                        holder.check = (ImageView) convertView.findViewById(R.id.img_check_box);
                        holder.txtCarNo = (TextView) convertView.findViewById(R.id.txt_car_no_and_type);
                        holder.txtStart = (TextView) convertView.findViewById(R.id.txt_car_first_time);
                        holder.txtEnd = (TextView) convertView.findViewById(R.id.txt_car_end_time);
                        holder.txtMoney = (TextView) convertView.findViewById(R.id.txt_car_pay_money);
                        convertView.setTag(holder);
                    } else {
                        holder = (Holder) convertView.getTag();
                    }
                    // Reset to unselected first, because a recycled view may still show the tick
                    // of the row it displayed before.
                    holder.check.setImageResource(R.drawable.icon_unselected);
                    if (seleteds.contains(position)) {
                        holder.check.setImageResource(R.drawable.icon_selected);
                    }
                    // A new listener is set on each bind so that it captures this row's position;
                    // a tap toggles that position, recomputes the total and the button colour, and
                    // redraws the list so the ticks follow seleteds.
                    holder.check.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isItemSelected(position)) {
                                removeSelected(position);
                            } else {
                                addSelected(position);
                            }
                            calCostMoney(seleteds);
                            if (txtTotalMoney.getText().toString().trim().equals("0.0") || txtTotalMoney.getText().toString().trim().equals("0.00")) {
                                btnNext.setBackgroundColor(getResources().getColor(R.color.background_gray_color));
                            } else {
                                btnNext.setBackgroundColor(getResources().getColor(R.color.main_color));
                            }
                            MyAdapter.this.notifyDataSetChanged();
                        }
                    });
                    holder.txtMonth.setText(mlistBeens.get(position).getMonth());
                    holder.txtCarNo.setText(mlistBeens.get(position).getModelName() + "/" + mlistBeens.get(position).getPlateNumber());
                    holder.txtStart.setText(mlistBeens.get(position).getChargingStartDate());
                    holder.txtEnd.setText(mlistBeens.get(position).getPaymentDate());
                    holder.txtMoney.setText("¥" + mlistBeens.get(position).getOrderCost());
                    break;
                case TYPE_2:
                    // TYPE_2 rows use the layout without a month header, so txtMonth stays unset
                    // in their holders.
                    if (convertView == null) {
                        holder = new Holder();
                        convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_invoice_two, parent, false);
                        holder.check = (ImageView) convertView.findViewById(R.id.img_check_box);
                        holder.txtCarNo = (TextView) convertView.findViewById(R.id.txt_car_no_and_type);
                        holder.txtStart = (TextView) convertView.findViewById(R.id.txt_car_first_time);
                        holder.txtEnd = (TextView) convertView.findViewById(R.id.txt_car_end_time);
                        holder.txtMoney = (TextView) convertView.findViewById(R.id.txt_car_pay_money);
                        convertView.setTag(holder);
                    } else {
                        holder = (Holder) convertView.getTag();
                    }
                    holder.check.setImageResource(R.drawable.icon_unselected);
                    if (seleteds.contains(position)) {
                        holder.check.setImageResource(R.drawable.icon_selected);
                    }
                    holder.check.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isItemSelected(position)) {
                                removeSelected(position);
                            } else {
                                addSelected(position);
                            }
                            calCostMoney(seleteds);
                            if (txtTotalMoney.getText().toString().trim().equals("0.0") || txtTotalMoney.getText().toString().trim().equals("0.00")) {
                                btnNext.setBackgroundColor(getResources().getColor(R.color.background_gray_color));
                            } else {
                                btnNext.setBackgroundColor(getResources().getColor(R.color.main_color));
                            }
                            MyAdapter.this.notifyDataSetChanged();
                        }
                    });
                    holder.txtCarNo.setText(mlistBeens.get(position).getModelName() + "/" + mlistBeens.get(position).getPlateNumber());
                    holder.txtStart.setText(mlistBeens.get(position).getChargingStartDate());
                    holder.txtEnd.setText(mlistBeens.get(position).getPaymentDate());
                    holder.txtMoney.setText("¥" + mlistBeens.get(position).getOrderCost());
                    break;
            }
            return convertView;
        }

        /**
         * Cached child views of one row, stored as the row view's tag.
         */
        class Holder {
            TextView txtMonth;
            ImageView check;
            TextView txtCarNo;
            TextView txtStart;
            TextView txtEnd;
            TextView txtMoney;
        }
    }


}
