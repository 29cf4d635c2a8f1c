/*
 * Departure tab of the airport rental panel: it collects a flight number, a flight date and a
 * car-use time, lets the user pick a car category from a gallery, and submits a fly order.
 * getArgumentBundle loads the car list from the parking item. createAdapter fills the car details
 * from the first entry, and onItemSelected refills them, including carid, for the chosen entry.
 * Two date dialogs report back through onDateCallBack, told apart by flags 4 and 6.
 * setOnRentalClick checks the three inputs, builds a token-signed RequestMap with leaveOrArrive
 * "0", and loadNetData opens the order detail screen when the reply code is "10000".
 */
package com.dalribex.template.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dalribex.template.adapter.ImageGalleryAdapter;
import com.dalribex.template.adapter.SetOutFlyAdapter;
import com.dalribex.template.bean.OpenParkBean;
import com.dalribex.template.bean.SubmitFlyBean;
import com.dalribex.template.model.SubmitFlyOrderModel;
import com.dalribex.template.ui.activity.OrderLineDetailActivity;
import com.dalribex.template.userdata.UserData;
import com.dalribex.template.utils.MD5;
import com.zalleria.library.view.wheel.JudgeDate;

import commonlibrary.response.InterfaceLoadData;
import commonlibrary.volley.RequestMap;

import java.util.List;

public class AirportSetOutFragment extends BaseAirportSetOutArriveFragment
        implements InterfaceLoadData,
        DateSelcetedDialogFragment.OnDateSelecttedListener{

    /**
     * Flight date from the dialog with flag 6.
     */
    private String numDate;
    /**
     * Car-use time from the dialog with flag 4.
     */
    private String reserveDate;
    /**
     * goodsId of the car category currently shown; sent as goodsId with the order.
     */
    private String carid;
    /**
     * Handed to the model with the request and matched in loadNetData to recognise the reply.
     */
    private static final int SUBMIT_REATAL_CAT_DATA = 4;
    private List<OpenParkBean.DataBean.ListBean> localList;
    private SetOutFlyAdapter adapter;

    @Override
    public boolean isSendCar() {
        return isSendCar;
    }

    @Override
    public void setOnRentalClick() {
        // Inputs are checked in order (flight number, flight date, car-use time); the first
        // missing one shows a toast and returns before any request is built.
        String clearString=clearEditText.getText().toString();
        if(!isNotEmpty(clearString)) {
            toast("您还没有输入航班号");
            return;
        }

        if(!isNotEmpty(numDate)){
            toast("您还没有选择航班日期");
            return;
        }
        if(!isNotEmpty(reserveDate)){
            toast("您还没有选择用车时间");
            return;
        }

        String cityid = UserData.getCityId();
        String mainlyparkcode = localItem.getId();
        String customerId = UserData.getUserID();
        RequestMap params = new RequestMap();
        params.setShowNetDialog(getActivity());
        params.put("cityId",cityid);
        params.put("customerId",customerId);
        params.put("parkId",mainlyparkcode);
        // "0" marks the order as a departure.
        params.put("leaveOrArrive","0");
        params.put("goodsId",carid);
        params.put("flightNo",clearString);
        // Both dates are reformatted by JudgeDate.getTransTime using the patterns given here.
        params.put("planDate",JudgeDate.getTransTime(numDate,"yyyy-MM-dd "));
        params.put("reserveDate",JudgeDate.getTransTime(reserveDate,"yyyy-MM-dd HH:mm"));


        // Each switch maps to "1" when checked and "0" otherwise.
        if(switchCompany.isChecked())
        {
            params.put("isEnterprise","1");
        }else{
            params.put("isEnterprise","0");
        }

        if(switchCarInsurance.isChecked())
        {
            params.put("driverInsurance","1");
        }else{
            params.put("driverInsurance","0");
        }

        if(switchSendCarService.isChecked())
        {
            params.put("sendCarService","1");
        }else{
            params.put("sendCarService","0");
        }

        // the token covers all the parameters added above
        String token = MD5.getToken("/interface/flyOrder/submitFlyOrder", params);
        // Added only after getToken has run, so the params it hashed did not yet include a token.
        params.put("token", token);
        // Receives this fragment and the request code so the reply can be matched in loadNetData.
        new SubmitFlyOrderModel(this,params, SUBMIT_REATAL_CAT_DATA);


    }

    @Override
    public void getArgumentBundle() {
        // An empty address leaves the label as it is; localList is later read by createAdapter and
        // onItemSelected.
        String adress=localItem.getDetailLocation();
        if(isNotEmpty(adress)) {
            tvAdressPark.setText(adress);
        }
        localList = localItem.getList();
    }

    @Override
    protected ImageGalleryAdapter createAdapter() {

        // For a null or empty list, the current adapter is returned, which is null if none has
        // been built yet.
        if(localList!=null&&localList.size()>0) {

            // Only the first build fills the details from entry 0; later calls swap the data
            // without refreshing the shown details.
            if (adapter == null) {
                initData(localList.get(0));
                adapter = new SetOutFlyAdapter(getActivity(), localList);
            } else {
                adapter.setAdatperData(localList);
            }
            return adapter;
        }
        return adapter;
    }

    @Override
    public void createUseCarTime() {
        // Flag 4 marks the car-use time; the current value is passed so the dialog can start from
        // it.
        DateSelcetedDialogFragment dateDialog = DateSelcetedDialogFragment.instanceFragment(4, reserveDate);
        dateDialog.setOnDateSelecttedListener(this);
        dateDialog.showFragmentDialog(getActivity(), dateDialog);
    }

    @Override
    public void createAirPort() {
        // Flag 6 marks the flight date.
        DateSelcetedDialogFragment dateDialog = DateSelcetedDialogFragment.instanceFragment(6, numDate);
        dateDialog.setOnDateSelecttedListener(this);
        dateDialog.showFragmentDialog(getActivity(), dateDialog);
    }

    private void initData(OpenParkBean.DataBean.ListBean item) {
        String introduction=item.getIntroduction();
        String driverInsuaceprice=item.getDriverInsurancePrice();
        String strNondeDuctPrice=item.getNondeductiblePrice();
        String categorName = item.getCategoryName();
        setBaseData(item);


        if (isNotEmpty(categorName)) {
            tvCarName.setText(categorName);
        }

        // The price is parsed as a double and truncated for display, e.g. "35.8" shows 35;
        // non-numeric text makes Double.valueOf throw.
        if(isNotEmpty(strNondeDuctPrice)) {
            double nondPriceDefa = Double.valueOf(strNondeDuctPrice);
            tvCarInsurance.setText("保险" + " ¥" + (int) nondPriceDefa+ "/单(24小时)");
        }else{
            tvCarInsurance.setText("保险");
        }
        carid=item.getGoodsId();
        if (isNotEmpty(introduction)) {
            tvCarInfo.setText(introduction);
        }

        String isEnterPrise=UserData.getIsEnterPrise();
        String enterprisename=UserData.getEnterprisename();


        // The enterprise row is shown only when the stored flag is "1"; the company name is
        // appended when present.
        if(isNotEmpty(isEnterPrise)) {
            if(isEnterPrise.equals("1"))
            {
                tvEnterpriseName.setText("企业用户 "+(isNotEmpty(enterprisename)?enterprisename:""));
                setVisibleqy(true);
            }
            else{
                setVisibleqy(false);
            }
        }else{
            setVisibleqy(false);
        }

        if(isNotEmpty(driverInsuaceprice)) {
            double driverinsurace = Double.valueOf(driverInsuaceprice);
            tvInsurance.setText("司乘险" + "¥" + (int) driverinsurace+ "/单(24小时)");
        }else{
            tvInsurance.setText("司乘险");
        }
    }
    /**
     * Hides the company row and its divider together; GONE also frees their space.
     */
    protected void setVisibleqy(boolean visible)
    {
        if(visible)
        {
            rlCompany.setVisibility(View.VISIBLE);
            viewLineCompany.setVisibility(View.VISIBLE);
        }else{
            rlCompany.setVisibility(View.GONE);
            viewLineCompany.setVisibility(View.GONE);
        }
    }


    @Override
    public void loadNetData(Object modelLayer, int what) {
        switch (what) {
            case SUBMIT_REATAL_CAT_DATA:
                SubmitFlyBean submitFlyBean = (SubmitFlyBean) modelLayer;
                // "10000" is the success code; any other code shows the server message. A success
                // without an order id does nothing.
                if (submitFlyBean.getCode().equals("10000")) {
                    SubmitFlyBean.DataEntity dataEntity = submitFlyBean.getData();
                    if(dataEntity!=null)
                    {
                        String orderid=dataEntity.getOrderId();
                        if(isNotEmpty(orderid))
                        {
                          OrderLineDetailActivity.skipToOrderLineDetailActivity(getActivity(),orderid);
                        }
                    }

                }else {
                    toast(submitFlyBean.getMessage());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDateCallBack(String date, int flag) {

        // These flags match the ones passed in createUseCarTime and createAirPort.
        switch (flag)
        {

            case 4:
                reserveDate=date;
                tvUserCarDate.setText(reserveDate);
                break;
            case  6:
                numDate=date;
                tvHangbanDate.setText(numDate);
                break;

            default:
                break;
        }
    }



    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes localList, the same list given to the adapter, so the gallery and the
        // details stay in step.
        recySetoutArrive.setSelection(position);
        initData(localList.get(position));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onWalkInfoListener(int duration, int distance) {

    }

    @Override
    public void bindView() {

    }
}
