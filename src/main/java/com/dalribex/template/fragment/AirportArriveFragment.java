/*
 * Handles a car booking tied to a flight: the user enters a flight number and picks a flight date
 * and a car-use time through date dialogs. Choosing a vehicle entry reloads the car name,
 * insurance prices and enterprise row for that entry. On submit, the inputs are validated, packed
 * into a signed request map with switch states as "1"/"0", and handed to SubmitFlyOrderModel. A
 * success code in the reply opens the order detail screen. getArgumentBundle fills localList,
 * which createAdapter reads to build or refresh the vehicle adapter.
 */
package com.dalribex.template.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalribex.template.adapter.AirportArriceOutAdapter;
import com.dalribex.template.adapter.ImageGalleryAdapter;
import com.dalribex.template.bean.OpenParkBean;
import com.dalribex.template.bean.SubmitFlyBean;
import com.dalribex.template.iconstant.ICWalkInfoListener;
import com.dalribex.template.iconstant.IRefreshWeekData;
import com.dalribex.template.model.SubmitFlyOrderModel;
import com.dalribex.template.ui.activity.OrderLineDetailActivity;
import com.dalribex.template.userdata.UserData;
import com.dalribex.template.utils.MD5;
import com.zalleria.library.view.wheel.JudgeDate;

import commonlibrary.response.InterfaceLoadData;
import commonlibrary.volley.RequestMap;

import java.util.List;

public class AirportArriveFragment extends BaseAirportSetOutArriveFragment implements DateSelcetedDialogFragment.OnDateSelecttedListener,
		InterfaceLoadData, ICWalkInfoListener, IRefreshWeekData, AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener {
	/**
	 * Both dates stay empty until onDateCallBack sets them, and an empty value blocks submission.
	 */
	private String numDate = "";
	private String reserveDate = "";
	/**
	 * Set by initData from the selected vehicle entry and sent as goodsId.
	 */
	private String carid;
	private final int SUBMIT_REATAL_CAT_DATA =1;
	private AirportArriceOutAdapter adapter;
	private List<OpenParkBean.DataBean.ListBean> localList;

	@Override
	public boolean isSendCar() {
		return isSendCar;
	}

	@Override
	public void setOnRentalClick() {
		// Checks run in order (flight number, flight date, use time); the first missing value
		// shows a toast and stops the submit.
		final String airNum = clearEditText.getText().toString();
		if (!isNotEmpty(airNum)) {
			toast("您还没有输入航班号");
			return;
		}
		if (!isNotEmpty(numDate)) {
			toast("您还没有选择航班日期");
			return;
		}
		if (!isNotEmpty(reserveDate)) {
			toast("您还没有选择用车时间");
			return;
		}
		String cityId = UserData.getCityId();
		String parkId = localItem.getId();//园区ID
		String userId = UserData.getUserID();
		RequestMap map = new RequestMap();
		map.setShowNetDialog(getActivity());
		map.put("cityId", cityId);
		map.put("customerId", userId);
		map.put("parkId", parkId);
		// Fixed value "1" for every request from this fragment.
		map.put("leaveOrArrive", "1");
		map.put("goodsId", carid);
		map.put("flightNo", airNum);//航线号
		map.put("planDate", JudgeDate.getTransTime(numDate, "yyyy-MM-dd "));//计划出行时间
		map.put("reserveDate", JudgeDate.getTransTime(reserveDate, "yyyy-MM-dd HH:mm"));//用车时间
		//传送参数
		if (switchCompany.isChecked()) {
			map.put("isEnterprise", "1");
		} else {
			map.put("isEnterprise", "0");
		}
		if (switchCarInsurance.isChecked()) {
			map.put("driverInsurance", "1");
		} else {
			map.put("driverInsurance", "0");
		}
		if (switchSendCarService.isChecked()) {
			map.put("sendCarService", "1");
		} else {
			map.put("sendCarService", "0");
		}
		// The token is built from the endpoint path and the map as filled so far, then added last,
		// so it is not part of its own input.
		String token = MD5.getToken("/interface/flyOrder/submitFlyOrder", map);
		map.put("token", token);//加密
		// The model gets this fragment as the InterfaceLoadData callback together with the action
		// id that loadNetData checks.
		SubmitFlyOrderModel model = new SubmitFlyOrderModel(this, map, SUBMIT_REATAL_CAT_DATA);
	}

	@Override
	public void loadNetData(Object result, int actionId) {
		if (actionId == SUBMIT_REATAL_CAT_DATA) {
			SubmitFlyBean submitFlyBean = (SubmitFlyBean) result;
			// Only "10000" counts as success, and navigation also needs a non-empty order id; any
			// other code shows the server message.
			if (submitFlyBean.getCode().equals("10000")) {
				SubmitFlyBean.DataEntity dataEntity = submitFlyBean.getData();
				if (dataEntity != null && isNotEmpty(dataEntity.getOrderId())) {
					OrderLineDetailActivity.skipToOrderLineDetailActivity(getActivity(), dataEntity.getOrderId());
				}
			} else {
				toast(submitFlyBean.getMessage());
			}
		}
	}

	@Override
	public void getArgumentBundle() {


		String detailLocation = localItem.getDetailLocation();
		if (isNotEmpty(detailLocation)){
			tvAdressPark.setText(detailLocation)	;
		}
		// Must run before createAdapter, which returns null while localList is null or empty and
		// no adapter exists yet.
		localList = localItem.getList();
	}

	@Override
	protected ImageGalleryAdapter createAdapter() {
		if (localList != null && localList.size() > 0) {


			// On the first build, labels are filled from the first entry; later calls only swap
			// the adapter data and leave the labels as they are.
			if (adapter == null) {
				initData(localList.get(0));
				adapter = new AirportArriceOutAdapter(getActivity(),
						localList);

			} else {
				adapter.setAdatperData(localList);
			}

		}
		return adapter;
	}

	@Override
	public void bindView(View v) {
		super.bindView(v);
	}

	@Override
	public void bindView() {

	}

	@Override
	public void createUseCarTime() {
		// Tag 3 marks the use-time picker; onDateCallBack treats any other tag, such as the 5 used
		// for the flight date, as the flight date.
		DateSelcetedDialogFragment fragment = DateSelcetedDialogFragment.instanceFragment(3, reserveDate);
		fragment.setOnDateSelecttedListener(this);
		fragment.showFragmentDialog(this.getActivity(), fragment);

	}

	@Override
	public void createAirPort() {
		DateSelcetedDialogFragment fragment = DateSelcetedDialogFragment.instanceFragment(5, numDate);
		fragment.setOnDateSelecttedListener(this);
		fragment.showFragmentDialog(this.getActivity(), fragment);
	}

	@Override
	public void onDateCallBack(String datetime, int tag) {
		if (tag == 3) {
			reserveDate = datetime;
			tvUserCarDate.setText(reserveDate);
		} else {
			numDate = datetime;
			tvHangbanDate.setText(numDate);
		}
	}

	@Override
	public void onWalkInfoListener(int duration, int distance) {

	}

	private void initData(OpenParkBean.DataBean.ListBean localItem) {
		String introduction = localItem.getIntroduction();
		String driverInsuaceprice = localItem.getDriverInsurancePrice();
		String strNondeDuctPrice = localItem.getNondeductiblePrice();
		String categoryName = localItem.getCategoryName();

		setBaseData(localItem);
		if (isNotEmpty(categoryName)) {
			tvCarName.setText(categoryName);
		}
		if (isNotEmpty(strNondeDuctPrice)) {

			// The price is parsed as a double and truncated to int for display, so "99.9" shows as
			// 99; a non-numeric string throws NumberFormatException.
			double money = Double.valueOf(strNondeDuctPrice);

			tvCarInsurance.setText("保险" + " ¥" + (int) money + "/单(" + 24 + "小时)");
		} else {
			tvCarInsurance.setText("保险");
		}

		if (isNotEmpty(introduction)) {

			tvCarInfo.setText(introduction);
		}
		carid = localItem.getGoodsId();
		if (isNotEmpty(introduction)) {
			tvCarInfo.setText(introduction);
		}
		String isEnterprise = UserData.getIsEnterPrise();
		String enterPriseName = UserData.getEnterprisename();
		// The enterprise row is visible only when the stored flag equals "1"; an empty or any
		// other value hides it.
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
		if (isNotEmpty(driverInsuaceprice)) {
			double money = Double.valueOf(driverInsuaceprice);
			tvInsurance.setText("司乘险" + "¥" + (int) money + "/单(" + 24 + "小时)");
		} else {
			tvInsurance.setText("司乘险");
		}
	}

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
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Keeps the vehicle list's selection in step and reloads every label and carid from the
		// entry at the same position in localList.
		recySetoutArrive.setSelection(position);
		initData(localList.get(position));
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
