/*
 * Weekly-rental booking screen for one parking lot. getArgumentBundle reads the lot address and
 * its car list from the inherited localItem. createAdapter feeds that list to the gallery, and
 * gallery selections refill the car details through initData, which also records the car id. The
 * date dialog stores selectedDate through onDateCallBack. setOnRentalClick then builds the signed
 * order request, and loadNetData opens the order detail screen when the reply reports success.
 */
package com.dalribex.template.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dalribex.template.adapter.ImageGalleryAdapter;
import com.dalribex.template.adapter.SuperValuesAdapter;
import com.dalribex.template.bean.CarReclerViewInfoBean;
import com.dalribex.template.bean.OpenParkBean;
import com.dalribex.template.bean.SubmitWeekOrderBean;
import com.dalribex.template.model.SubmitWeekOrderModel;
import com.dalribex.template.ui.activity.OrderLineDetailActivity;
import com.dalribex.template.userdata.UserData;
import com.dalribex.template.utils.MD5;
import com.zalleria.library.view.wheel.JudgeDate;

import commonlibrary.response.InterfaceLoadData;
import commonlibrary.volley.RequestMap;

import java.util.List;

public class SuperValuesFragment extends BaseWeekTabSuperBuinessFragment implements InterfaceLoadData, DateSelcetedDialogFragment.OnDateSelecttedListener {
    /**
     * 提交周租数据
     */
    private static final int SUBMIT_REATAL_CAT_DATA = 4;
    private List<CarReclerViewInfoBean> listData;
    private List<OpenParkBean.DataBean.ListBean> localList;
    private SuperValuesAdapter adapter;
    /**
     * Stays null until onDateCallBack sets it, and setOnRentalClick refuses to submit while it is
     * empty.
     */
    private String selectedDate; //选择的日期
    /**
     * The goods id of the car currently shown; initData sets it and the order request sends it.
     */
    private String carid;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public boolean isSendCar() {
        return isSendCar;
    }

    /**
     * 点击立即预约 逻辑
     */
    @Override
    public void setOnRentalClick() {
        // An empty date only shows a toast; no request is built.
        if (TextUtils.isEmpty(selectedDate)) {
            toast("请选择日期");
        } else {
            String cityId = UserData.getCityId();
            String parkId = localItem.getId();
            String userId = UserData.getUserID();
            RequestMap requestMap = new RequestMap();
            requestMap.setShowNetDialog(getActivity());
            requestMap.put("cityId", cityId);
            requestMap.put("customerId", userId);
            requestMap.put("parkId", parkId);
            requestMap.put("weekType", "0");
            requestMap.put("goodsId", carid);
            requestMap.put("reserveDate", JudgeDate.getWeekRentalDate(selectedDate, "yyyy-MM-dd HH:mm"));
            // Each of the three switches is sent as "1" when checked and "0" otherwise.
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
            } else {
                requestMap.put("sendCarService", "0");
            }
            // The token is added after every other field so that MD5.getToken receives the
            // complete map; a field put after this line would not be part of what getToken saw.
            requestMap.put("token", MD5.getToken("interface/weekorder/submitWeekOrder", requestMap));
            // Constructing the model sends the request, and the reply arrives in loadNetData under
            // SUBMIT_REATAL_CAT_DATA.
            new SubmitWeekOrderModel(this, requestMap, SUBMIT_REATAL_CAT_DATA);
        }
    }


    @Override
    public void selectedDate() {
        // Passes 1 as the dialog type together with the current selection. Because this fragment
        // is registered as the listener, the chosen date comes back through onDateCallBack.
        DateSelcetedDialogFragment weekDialogFragment = DateSelcetedDialogFragment.instanceFragment(1, selectedDate);
        weekDialogFragment.setOnDateSelecttedListener(this);
        weekDialogFragment.showFragmentDialog(getActivity(), weekDialogFragment);

    }


    /**
     * 设置停车场地址和车型列表
     */
    @Override
    public void getArgumentBundle() {
        // The address label is only overwritten when the lot has a non-empty address.
        String detaileAdress = localItem.getDetailLocation();
        if (isNotEmpty(detaileAdress)) {
            tvAdressPark.setText(detaileAdress);
        }
        // localList is replaced on every call, and createAdapter reads it afterwards.
        localList = localItem.getList();
    }

    @Override
    protected ImageGalleryAdapter createAdapter() {
        // With a null or empty car list no adapter is created, so null is returned.
        if (localList != null && localList.size() > 0) {
            if (adapter == null) {
                // The first time the adapter is built, the details of the first car are also
                // filled in, so carid is set before any selection happens. On later calls only the
                // adapter data is swapped and the details are not refreshed.
                initData(localList.get(0));
                adapter = new SuperValuesAdapter(getActivity(), localList);
            } else {
                adapter.setAdatperData(localList);
            }
        }
        return adapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Keeps the gallery selection and the shown details in step. The position indexes
        // localList directly.
        gallerySupervalues.setSelection(position);
        initData(localList.get(position));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Fills the car panel and passes the item to setBaseData. Prices are parsed with
     * Double.valueOf and cut to an int, so "99.8" is shown as 99. A string that is not a number
     * throws NumberFormatException.
     */
    private void initData(OpenParkBean.DataBean.ListBean localItem) {
        String introduction = localItem.getIntroduction();
        String driverInsuaceprice = localItem.getDriverInsurancePrice();
        String weekPrice = localItem.getWeek7price();//获取周租金额
        carid = localItem.getGoodsId();
        String categoryName = localItem.getCategoryName();
        this.setBaseData(localItem);
        if (isNotEmpty(categoryName)) {
            tvCarName.setText(categoryName);
        }
        String color = localItem.getCategoryColor();
        if (isNotEmpty(color)) {
            tvCarColorRental.setText(color);
        }
        String strNondeDuctPrice = localItem.getNondeductiblePrice();
        if (isNotEmpty(strNondeDuctPrice)) {
            double money = Double.valueOf(strNondeDuctPrice);
            tvCarInsurance.setText("保险 ¥" + (int) money + "/单(24小时)");
        } else {
            tvCarInsurance.setText("保险");
        }
        if (isNotEmpty(introduction)) {
            tvCarInfo.setText(introduction);
        }
        if (isNotEmpty(weekPrice)) {
            double price = Double.valueOf(weekPrice);
            tvPrice.setText("¥" + (int) price);
        }

        String isEnterprise = UserData.getIsEnterPrise();
        String enterPriseName = UserData.getEnterprisename();
        if (isNotEmpty(isEnterprise)) {
            // Only the value "1" shows the company row. In that case an empty company name leaves
            // just the "企业用户 " prefix.
            if (isEnterprise.equals("1")) {
                tvEnterpriseName.setText("企业用户 " + (isNotEmpty(enterPriseName) ? enterPriseName : ""));
                setVisibleqy(true);
            } else {
                setVisibleqy(false);
            }
        } else {
            setVisibleqy(false);
        }
        if (isNotEmpty(driverInsuaceprice)) {
            double money = Double.valueOf(driverInsuaceprice);
            tvInsurance.setText("司乘险¥" + (int) money + "/单(24小时)");
        } else {
            tvInsurance.setText("司乘险");
        }

    }

    /**
     * Shows or hides the company row and its divider line together.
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
        // Only the submit reply is handled; any other actionId is ignored.
        switch (actionId) {
            case SUBMIT_REATAL_CAT_DATA:
                SubmitWeekOrderBean submitWeekOrderBean = (SubmitWeekOrderBean) o;
                // Success is recognised only by code "10000". Any other code shows the server
                // message as a toast.
                if (submitWeekOrderBean.getCode().equals("10000")) {
                    SubmitWeekOrderBean.DataEntity orderBeanData = submitWeekOrderBean.getData();
                    if (orderBeanData != null) {
                        String orderId = orderBeanData.getOrderId();
                        // A missing or empty order id leaves the screen as it is, with no message.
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

    @Override
    public void bindView() {

    }

    @Override
    public void onDateCallBack(String date, int type) {
        // The dialog type is ignored. The date is stored as given and shown in tvDate.
        selectedDate = date;
        tvDate.setText(selectedDate);
    }

    @Override
    public void onWalkInfoListener(int duration, int distance) {

    }
}
