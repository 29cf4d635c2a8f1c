/*
 * Shows the enterprise weekly-rental screen for one parking lot and submits a weekly order for the
 * car chosen there. getArgumentBundle fills in the address and keeps the lot's car list from the
 * inherited localItem. createAdapter then feeds that list to the gallery and loads the first car,
 * and onItemSelected reloads the details when another car is picked. initData leaves the chosen
 * car's goods id in carid and the reservation start in nextWeekDate, and setOnRentalClick sends
 * both with the switch states in a submit request. loadNetData receives the reply under
 * SUBMIT_REATAL_CAT_DATA and opens the order detail on success or shows the server message.
 */
package com.dalribex.template.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dalribex.template.adapter.BaseShowTabFragmentAdapter;
import com.dalribex.template.adapter.BuinessRentalAdapter;
import com.dalribex.template.adapter.ImageGalleryAdapter;
import com.dalribex.template.bean.OpenParkBean;
import com.dalribex.template.bean.SubmitWeekOrderBean;
import com.dalribex.template.model.SubmitWeekOrderModel;
import com.dalribex.template.ui.activity.OrderLineDetailActivity;
import com.dalribex.template.userdata.UserData;
import com.dalribex.template.utils.MD5;
import com.zalleria.library.view.wheel.JudgeDate;

import commonlibrary.response.InterfaceLoadData;
import commonlibrary.volley.RequestMap;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class BuinessRentalFragment extends BaseWeekTabSuperBuinessFragment implements InterfaceLoadData {

    /**
     * Action id passed to SubmitWeekOrderModel and matched again in loadNetData to recognise the
     * submit reply.
     */
    private static final int SUBMIT_REATAL_CAT_DATA = 1;
    private BuinessRentalAdapter adapter;
    /**
     * 选中的车辆id
     */
    private String carid;
    private HashMap<Integer, BaseShowTabFragmentAdapter.MyViewHolder> hashMap = new LinkedHashMap<>();
    /**
     * Cars of the current parking lot, taken from localItem in getArgumentBundle; gallery
     * positions index this list.
     */
    private List<OpenParkBean.DataBean.ListBean> localList;
    /**
     * Reservation start computed in initData and formatted again as reserveDate when the order is
     * submitted.
     */
    private String nextWeekDate;

    /**
     * 加载fragment 数据
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean isSendCar() {
        return isSendCar;
    }

    @Override
    public void bindView() {

    }

    @Override
    public void onWalkInfoListener(int time, int mileage) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Builds the submit request from the lot in localItem, the car id in carid and nextWeekDate,
     * so initData must have run for a car first.
     */
    @Override
    public void setOnRentalClick() {

        //城市id
        String cityId = UserData.getCityId();
        //停车场id
        String parkId = localItem.getId();
        //客户id
        String userId = UserData.getUserID();

        RequestMap requestMap = new RequestMap();
        requestMap.setShowNetDialog(getActivity());
        requestMap.put("cityId", cityId);
        requestMap.put("customerId", userId);
        requestMap.put("parkId", parkId);
        requestMap.put("weekType", "1");//周期订单类型（1为企业版）
        requestMap.put("goodsId", carid);
        requestMap.put("reserveDate", JudgeDate.getWeekRentalDate(nextWeekDate,"yyyy-MM-dd HH:mm"));//租车时间

        // Each switch becomes a "1" or "0" flag, so all three keys are always sent.
        if (switchCompany.isChecked()) {
            requestMap.put("isEnterprise", "1");
        } else {
            requestMap.put("isEnterprise", "0");
        }

        if (switchCarInsurance.isChecked()) {
            requestMap.put("driverInsurance", "1");
        } else {
            requestMap.put("driverInsurance", "0");
        }
        if (switchSendCarService.isChecked()) {
            requestMap.put("sendCarService", "1");
        }else {
            requestMap.put("sendCarService", "0");
        }



        // The token is computed after every other parameter has been put, from the map as it
        // stands at that point.
        requestMap.put("token", MD5.getToken("interface/weekorder/submitWeekOrder", requestMap));//token
        // The model sends the request and replies through loadNetData with SUBMIT_REATAL_CAT_DATA.
        new SubmitWeekOrderModel(this, requestMap, SUBMIT_REATAL_CAT_DATA);


    }

    @Override
    public void selectedDate() {
        //用户选择日期
    }

    @Override
    public void getArgumentBundle() {
        // Clears the date until initData writes the week range for the first car.
        tvDate.setText("");
        //获取父类传过来的要租的电车信息
        String detailLocation = localItem.getDetailLocation();
        if (isNotEmpty(detailLocation)) {
            tvAdressPark.setText(detailLocation);
        }
        // Must be set before createAdapter runs, since the adapter is only built from a non-empty
        // localList.
        localList = localItem.getList();
    }

    @Override
    protected ImageGalleryAdapter createAdapter() {

        // With no cars, nothing is built or updated and the current adapter, possibly null, is
        // returned. The first call with cars loads the details of car 0; later calls hand the new
        // list to the existing adapter without reloading details.
        if (localList != null && localList.size() > 0) {

            if (adapter == null) {
                initData(localList.get(0));
                adapter = new BuinessRentalAdapter(getActivity(), localList);
            } else {
                adapter.setAdatperData(localList);
            }
        }
        return adapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // Keeps the gallery on the chosen position and shows that car's details, which also
        // updates carid for the next submit.
        gallerySupervalues.setSelection(position);
        initData(localList.get(position));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Fills the detail views from one car and records its goods id. Views whose value is empty
     * keep their previous text, except the two insurance labels, which fall back to a bare title.
     */
    private void initData(OpenParkBean.DataBean.ListBean localItem) {

        String introduction = localItem.getIntroduction();
        String driverInsuaceprice = localItem.getDriverInsurancePrice();
        String weekPrice = localItem.getWeek5price();
        String strNondeDuctPrice = localItem.getNondeductiblePrice();
        String categoryName = localItem.getCategoryName();

        setBaseData(localItem);
        //设置车名
        if (isNotEmpty(categoryName)) {
            tvCarName.setText(categoryName);
        }
        //设置保险费
        if (isNotEmpty(strNondeDuctPrice)) {
            tvCarInsurance.setText("保险 ¥" + strNondeDuctPrice + "/单(24小时)");
        } else {
            tvCarInsurance.setText("保险");
        }
        if (isNotEmpty(introduction)) {
            tvCarInfo.setText(introduction);
        }
        carid = localItem.getGoodsId();

        //设置车说明
        if (isNotEmpty(introduction)) {
            tvCarInfo.setText(introduction);
        }

        //设置车颜色
        String color = localItem.getCategoryColor();
        if (isNotEmpty(color)) {
            tvCarColorRental.setText(color);
        }

        //设置价格
        if (isNotEmpty(weekPrice)) {
            // The week price is parsed and truncated, not rounded: "199.9" shows as ¥199.
            double price = Double.valueOf(weekPrice);
            tvPrice.setText("¥" + (int) price);
        }
        
        //判断是否是企业版
        String isEnterprise = UserData.getIsEnterPrise();
        String enterPriseName = UserData.getEnterprisename();
        if (isNotEmpty(isEnterprise)) {
            if (isEnterprise.equals("1")) {
                tvEnterpriseName.setText("企业用户 " + (isNotEmpty(enterPriseName) ? enterPriseName : ""));
                setVisibleqy(true);
            } else {
                setVisibleqy(false);
            }
        } else {
            setVisibleqy(false);
        }
        //设置司乘险
        if (isNotEmpty(driverInsuaceprice)) {
            double money = Double.valueOf(driverInsuaceprice);
            tvInsurance.setText("司乘险¥" + (int) money + "/单(24小时)");
        } else {
            tvInsurance.setText("司乘险");
        }

        //@功能:设置租车时间
        nextWeekDate = JudgeDate.getNextMondayBuiness(7);
        String nextFive = JudgeDate.getNextFiveBuiness(7);
        String nextMonday = JudgeDate.getNextMondayBuinessNoHour(7);

        tvDate.setText(nextMonday + "~ " + nextFive);

    }


    /**
     * Shows or hides the company row and its divider together.
     */
    protected void setVisibleqy(boolean isvisible) {
        if (isvisible) {
            rlCompany.setVisibility(View.VISIBLE);
            viewLineCompany.setVisibility(View.VISIBLE);
        } else {
            rlCompany.setVisibility(View.GONE);
            viewLineCompany.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadNetData(Object o, int actionId) {

        switch (actionId) {

            case SUBMIT_REATAL_CAT_DATA:
                SubmitWeekOrderBean submitWeekOrderBean = (SubmitWeekOrderBean) o;
                // "10000" is the success code. A success without data or without an order id does
                // nothing, and any other code shows the server message.
                if (submitWeekOrderBean.getCode().equals("10000")) {
                    SubmitWeekOrderBean.DataEntity data = submitWeekOrderBean.getData();
                    if (data != null) {
                        String orderId = data.getOrderId();
                        if (isNotEmpty(orderId)) {
                            OrderLineDetailActivity.skipToOrderLineDetailActivity(getActivity(), orderId);
                        }
                    }
                } else {
                    toast(submitWeekOrderBean.getMessage());
                }
                break;

        }
    }

}
