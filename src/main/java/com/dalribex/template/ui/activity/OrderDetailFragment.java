/*
 * Shows one in-progress order. onCreateView inflates the layout, binds the views, reads orderId
 * from the arguments and posts the detail request. loadNetData fills status, model and plate,
 * branch, position and creation time, or toasts the server message on failure. A host that sets an
 * OnLatLon through setLatLon receives the car's coordinates after each successful load, so the
 * listener must be set before the reply arrives.
 */
package com.dalribex.template.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.bean.OrderDetailNewBean;
import com.dalribex.template.model.SetOrderDetailNewModel;
import com.dalribex.template.utils.CommonUtil;
import com.dalribex.template.utils.MD5;
import com.zalleria.library.fragment.BaseFragment;

import commonlibrary.response.InterfaceLoadData;
import commonlibrary.volley.RequestMap;

/**
 * 进行中订单的详情（参数 orderId），放在 OrderDetailActivity、OrderLineFragment 的地图下方和
 * OrderLineDetailDialogFragment 里
 */
public class OrderDetailFragment extends BaseFragment implements InterfaceLoadData {

    private View view;
    private ImageView ivCar;
    private TextView tvStatus;
    private TextView tvModelPlate;
    private TextView tvRentBranch;
    private TextView tvRentPosition;
    private TextView tvCreateDate;
    private String orderId;
    /**
     * Optional; when null, no position callback is made.
     */
    private OnLatLon onLatLon;

    /**
     * 车辆位置回调
     */
    public interface OnLatLon {
        /**
         * Receives latitude and longitude as the strings the server sent, without parsing.
         */
        void getCarLatLon(String lat, String lon);
    }

    /**
     * Packs orderId under the key that onCreateView reads back.
     */
    public static OrderDetailFragment getInstanceFragment(Activity activity, String orderId) {
        OrderDetailFragment fragment = new OrderDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setLatLon(OnLatLon onLatLon) {
        this.onLatLon = onLatLon;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order_detail, container, false);
        // Views are bound before the request goes out, so initData finds them set when the reply
        // arrives.
        bindView(view);
        if (getArguments() != null) {
            orderId = getArguments().getString("orderId");
        }
        setOrderDetailModel();
        return view;
    }

    private void setOrderDetailModel() {
        RequestMap requestMap = new RequestMap();
        requestMap.setShowNetDialog(getActivity());
        requestMap.put("orderId", orderId);
        // Token goes in last because it is computed over the map as filled so far.
        requestMap.put("token", MD5.getToken("/order/getOrderDetail", requestMap));
        new SetOrderDetailNewModel(this, requestMap, R.layout.fragment_order_detail);
    }

    @Override
    public void bindView(View v) {
        ivCar = (ImageView) v.findViewById(R.id.iv_order_detail_car);
        tvStatus = (TextView) v.findViewById(R.id.tv_order_detail_status);
        tvModelPlate = (TextView) v.findViewById(R.id.tv_order_detail_model_plate);
        tvRentBranch = (TextView) v.findViewById(R.id.tv_order_detail_rent_branch);
        tvRentPosition = (TextView) v.findViewById(R.id.tv_order_detail_rent_position);
        tvCreateDate = (TextView) v.findViewById(R.id.tv_order_detail_create_date);
    }

    @Override
    public void bindView() {

    }

    @Override
    public void loadNetData(Object o, int actionId) {
        if (actionId == R.layout.fragment_order_detail) {
            OrderDetailNewBean bean = (OrderDetailNewBean) o;
            // The code is turned into a string first, so both a numeric 10000 and the string
            // "10000" count as success.
            if (String.valueOf(bean.getCode()).equals("10000")) {
                initData(bean.getData());
            } else {
                toast(bean.getMessage());
            }
        }
    }

    private void initData(OrderDetailNewBean.DataBean data) {
        // Skips filling when the reply carries no data payload.
        if (data == null || view == null) {
            return;
        }
        String imgUrl = data.getImgurl();
        if (isNotEmpty(imgUrl)) {
            CommonUtil.loadNetImageOption(imgUrl, ivCar, CommonUtil.OPTIONS_DEAFAULT);
        }
        tvStatus.setText(data.getOrderstatusname());
        // Joins model and plate with a slash: model "A" and plate "B123" show as "A/B123".
        tvModelPlate.setText(data.getModelname() + "/" + data.getPlatenumber());
        // An empty branch or position shows "--" instead of a blank line.
        tvRentBranch.setText(isNotEmpty(data.getRentBranch()) ? data.getRentBranch() : "--");
        tvRentPosition.setText(isNotEmpty(data.getRentPosition()) ? data.getRentPosition() : "--");
        // The creation time is turned into a string with + "" and formatted by
        // CommonUtil.timeToDateStamp using the given pattern.
        tvCreateDate.setText(CommonUtil.timeToDateStamp(data.getCreatedate() + "", "yyyy-MM-dd HH:mm:ss"));
        if (onLatLon != null) {
            onLatLon.getCarLatLon(data.getLatitude(), data.getLongitude());
        }
    }
}
