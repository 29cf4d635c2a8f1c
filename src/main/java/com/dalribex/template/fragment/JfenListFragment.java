/*
 * Shows the customer's point balance, a pull-to-refresh list of coupons that can be bought with
 * points, and an exchange button. refrestListModel builds a coupon-list request whose reply comes
 * back through loadData with the layout id as its action id, and initAdapter then shows the
 * balance and fills the list. One selected coupon is kept in map, keyed by its list index;
 * onItemClick replaces it and the adapter reads it to show the tick icon. The exchange button
 * sends that coupon's id with count, the quantity picked in NumDialogFragment, and a reply with
 * action id 1 builds a fresh list request.
 */
package com.dalribex.template.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.bean.CouponListBean;
import com.dalribex.template.bean.CouponSpendListBean;
import com.dalribex.template.bean.StatusBean;
import com.dalribex.template.iconstant.ICallBackNum;
import com.dalribex.template.model.CouponSpendListModel;
import com.dalribex.template.model.SendCouponModel;
import com.dalribex.template.userdata.UserData;
import com.dalribex.template.utils.MD5;
import com.dalribex.template.widget.JfenView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.zalleria.library.adapter.CommonAdapter;
import com.zalleria.library.fragment.PageListFragment;
import com.zalleria.library.helper.ViewHolderHelper;
import com.zalleria.library.view.pulltorefresh.PullToRefreshBase;
import com.zalleria.library.view.pulltorefresh.PullToRefreshListView;

import commonlibrary.model.AbstractModel;
import commonlibrary.volley.RequestMap;
import commonlibrary.volley.VolleyLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class JfenListFragment extends PageListFragment implements AdapterView.OnItemClickListener {
    private PullToRefreshListView refreshList;
    private ListView mListView;
    private View view;
    private String pageNumber;
    private LinearLayout llDuiH;
    private TextView tvNumCompon;
    /**
     * Coupons from the latest list reply; onItemClick indexes into it with the row position minus
     * two.
     */
    private List<CouponSpendListBean.DataBean.ListBean> listCoupon;
    private MyCouponListAdapter myCouponListAdapter;
    JfenView flContent;
    private CouponListBean couponListBean;
    Button btnDh;

    private CouponListBean.DataEntity dataEntry;
    private List<CouponListBean.DataEntity.ListEntity> entry = new ArrayList<>();
    /**
     * Selected coupon keyed by its index in listCoupon; every writer clears it before putting, so
     * it holds at most one entry.
     */
    private HashMap<Integer, CouponSpendListBean.DataBean.ListBean> map = new HashMap<>();

    @Override
    protected PullToRefreshBase initRefreshIdView() {
        PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), true, true);
        refreshList.setOnScrollListener(listener);
        mListView.setOnItemClickListener(this);
        return refreshList;
    }

    @Override
    protected View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         // bindView has to run before flContent is read on the next lines, since it assigns
         // flContent from this layout.
         view = inflater.inflate(R.layout.fragment_jf, null);
        bindView(view);
        refreshList = flContent.getRefreshListView();
        mListView = refreshList.getRefreshableView();
        return view;
    }

    @Override
    public AbstractModel refrestListModel() {
        RequestMap requestMap = new RequestMap();
        requestMap.setShowNetDialog(getActivity());
        requestMap.put("customerId", UserData.getStrUserID());
        // customerId is put before the token is computed, so the token covers a map that already
        // holds it; the token is then added to that same map.
        requestMap.put("token", MD5.getToken("/integral/couponSpendList", requestMap));
        // The layout id doubles as the action id, which is how loadData tells this reply apart.
        return new CouponSpendListModel(this, requestMap, R.layout.fragment_jf);
    }


    @Override
    public int getTotalPage() {
        return 1000000;
    }

    @Override
    public void loadData(Object data, int actionId) {
        // Two replies arrive here: the coupon list under the layout id and the exchange result
        // under SEND_COUPONLIST (1); each is used only when its code is "10000".
        if (actionId == R.layout.fragment_jf) {
            CouponSpendListBean couponSpendListBean = (CouponSpendListBean) data;
            if (couponSpendListBean.getCode().equals("10000")) {
                CouponSpendListBean.DataBean listItem = couponSpendListBean.getData();
                initAdapter(listItem);
            }
        } else if (actionId == 1) {
            StatusBean status = (StatusBean) data;
            if (status.getCode().equals("10000")) {
                // After a successful exchange a fresh list request is built, so the balance and
                // list can show the spend.
                refrestListModel();
            }
        }
    }

    private void initAdapter(CouponSpendListBean.DataBean listItem) {

        String pointValues = listItem.getPointValue();
        if(isNotEmpty(pointValues)){
            // The balance string is parsed as a double and truncated, e.g. "12.7" shows as 12.
            int dPointValues = (int) Double.parseDouble(pointValues);
            flContent.setJFText(String.valueOf(dPointValues));
        }

        // Each list reply resets the selection to the first coupon, dropping any earlier pick.
        if (!map.isEmpty()) {
            map.clear();
        }
        listCoupon = listItem.getList();
        // On a null or empty list the map stays empty, so no row is ticked and the exchange button
        // sends nothing.
        if(listCoupon!=null&&listCoupon.size()>0){
            map.put(0, listCoupon.get(0));
            // The adapter is created once and later given the new data; it is set on the list
            // again either way.
            if(myCouponListAdapter==null) {
                myCouponListAdapter = new MyCouponListAdapter(getActivity(), listCoupon, R.layout.item_coupon_spend);
            }else {
                myCouponListAdapter.setmDatas(listCoupon);
            }
            mListView.setAdapter(myCouponListAdapter);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VolleyLog.e("JF++++++++++++++" + position);

        // Taps before the first list reply are ignored.
        if(listCoupon==null){
            return;
        }
        // the first two list rows are headers, coupon items start at position 2
        if (position != -1 && position != 0 && position != 1) {
            if (!map.isEmpty()) {
                map.clear();
            }
            // For example, position 3 selects listCoupon index 1, which becomes the only map key.
            map.put(position - 2, listCoupon.get(position - 2));
        }
        if (myCouponListAdapter != null) {
            // Rebinds the visible rows so the tick moves to the new selection.
            myCouponListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindView runs again on the root returned by the base class, so flContent and btnDh refer
        // to that hierarchy when the listener below is set.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        bindView(rootView);

        flContent.setOnDuiHuan(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on the current count, so the picker starts at the last chosen
                // quantity.
                showNumDialog(count);
            }
        });

        return rootView;
    }

    /**
     * Quantity to exchange; starts at "1", is replaced by the dialog callback, and is sent as the
     * count parameter.
     */
    private String count="1";
    private void showNumDialog(String data) {
        NumDialogFragment dialog = NumDialogFragment.getInstanceNumDialogFragment(data);
         dialog.setcallBackNum(new ICallBackNum() {
             @Override
             public void onCallBackNum(String itemMiddle) {
                 count=itemMiddle;
                 // Shows the picked quantity in the header view as well as storing it.
                 flContent.setCountCompon(count);
             }
         });
         dialog.showFragmentDialog(getActivity(),dialog);
     }


    private static final int SEND_COUPONLIST=1;
    public void _onClick() {

        // With no selection nothing is sent. The loop keeps the id of the last value, which is the
        // only one since map holds at most one entry.
        if(!map.isEmpty()){
            String id =null;
            Collection<CouponSpendListBean.DataBean.ListBean> values = map.values();
            for(CouponSpendListBean.DataBean.ListBean item:values){
                id = item.getId();
            }

            if(id!=null){
                RequestMap requestMap = new RequestMap();
                requestMap.setShowNetDialog(getActivity());
                requestMap.put("customerId", UserData.getStrUserID());
                requestMap.put("count",count);
                requestMap.put("ruleDetailID",id);
                requestMap.put("token",MD5.getToken("/integral/couponSpend", requestMap));
                // The reply arrives in loadData with action id SEND_COUPONLIST.
                new SendCouponModel(this,requestMap,SEND_COUPONLIST);
            }
        }


    }

    @Override
    public void bindView(View v) {
        flContent = (JfenView) v.findViewById(R.id.fl_content);
        btnDh = (Button) v.findViewById(R.id.btn_dh);
        btnDh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _onClick();
            }
        });
    }

    @Override
    public void bindView() {

    }


    class MyCouponListAdapter extends CommonAdapter<CouponSpendListBean.DataBean.ListBean> {

        public MyCouponListAdapter(Context context, List<CouponSpendListBean.DataBean.ListBean> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        /**
         * Left empty; rows are filled by the overload below, which also receives the position.
         */
        @Override
        public void convert(ViewHolderHelper holder, CouponSpendListBean.DataBean.ListBean listBean) {
        }

        @Override
        public void convert(ViewHolderHelper holder, CouponSpendListBean.DataBean.ListBean object, int position) {
            TextView textView = (TextView) holder.getView(R.id.tv_coupon_num_spend);
            ImageView imageView = (ImageView) holder.getView(R.id.iv_selected_coupon);

            String money = object.getMoney();
            String spend = object.getSpend();

            // The label needs both fields; money is truncated to a whole number, e.g. "20.5" gives
            // 20, followed by the spend in points.
            if(isNotEmpty(money)&&isNotEmpty(spend)){
                double dMoney = Double.valueOf(money);
                textView.setText("¥"+(int)dMoney+"优惠券("+spend+"积分兑换)");
            }
            // The tick shows only on the row whose position is the map key; every other row is set
            // to GONE.
            if (!map.isEmpty()) {
                if (map.get(position) != null) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }

}
