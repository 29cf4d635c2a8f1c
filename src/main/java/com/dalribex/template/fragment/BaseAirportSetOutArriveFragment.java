/*
 * Holds the shared view wiring for a tab screen with a car gallery, a go/arrive airport choice,
 * time pickers and service switches, and leaves data loading, pickers, the gallery adapter and the
 * delivery-range test to subclasses. The host hands in the park item and a scroll callback through
 * onTransWeekData, and onCreateView reads both to decide whether to call preFee, preset the radio
 * buttons, load arguments and build the gallery. setBaseData then fills the price, range, colour
 * and event views from one list entry. Turning on the send-car switch is refused with a dialog
 * when the subclass reports the location is out of range.
 */
package com.dalribex.template.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.adapter.ImageGalleryAdapter;
import com.dalribex.template.bean.OpenParkBean;
import com.dalribex.template.helper.MainTabManager;
import com.dalribex.template.iconstant.ICWalkInfoListener;
import com.dalribex.template.iconstant.ICallBackScrollView;
import com.dalribex.template.iconstant.IRefreshWeekData;
import com.dalribex.template.ui.activity.FeeInfoActivity;
import com.zalleria.library.dialog.CommonDialog;
import com.zalleria.library.fragment.BaseFragment;
import com.zalleria.library.view.ClearableEditText;
import com.zalleria.library.view.gallery.GalleryFlow;

/**
 * Registers itself as the gallery's item-selected listener and as the airport RadioGroup's
 * listener; onItemSelected and onNothingSelected are not implemented here, so each concrete
 * subclass must supply them.
 */
public abstract class BaseAirportSetOutArriveFragment extends BaseFragment implements ICWalkInfoListener, IRefreshWeekData, AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener {

    GalleryFlow recySetoutArrive;
    /**
     * Values 3 to 6 do not overlap the 1 and 2 defined in BaseWeekTabSuperBuinessFragment.
     */
    public static final int AIR_ARRIVE = 3;//机场接车
    public static final int SET_OUT = 4;//机场送车
    public static final int ONE_WHELL_ARRIVE = 5;//礼宾机场接
    public static final int ONE_WHELL_SETOUT = 6;//礼宾机场送
    TextView tvCarInfo;
    TextView tvCarName, tvAdressPark;
    TextView tvBatteryLife;
    TextView tvDistanceHow;

    //airport 信息
    RadioButton rbtnGoAir;  //飞机场
    RadioButton rbtnArriveAir;  //飞机场
    RadioGroup rgAir;
    ClearableEditText clearEditText;
    TextView airportNum;

    TextView tvDistanceWalk;
    TextView tvColorRental;
    TextView tvAct;

    private LinearLayoutManager linearLayoutManager;

    /**
     * Set only by onTransWeekData; when it is a MainTabManager, onCreateView keeps it as
     * mainTabManager and calls preFee.
     */
    private ICallBackScrollView iCallBackScrollView;
    /**
     * Park data handed in by onTransWeekData; when it is null, onCreateView skips the radio
     * presets, getArgumentBundle, gallery setup and the first switch listener.
     */
    public OpenParkBean.DataBean localItem;

    RelativeLayout rlUseCarTime;  //用车时间

    RelativeLayout rlUseCarDurance;  //用车时长
    SwitchCompat switchCompany;

    TextView tvGongliPrice;
    TextView tvMianpeiPrice;

    SwitchCompat switchCarInsurance;
    RelativeLayout rlCompany;
    TextView tvEnterpriseName;
    TextView tvInsurance;  //保险
    TextView tvCarInsurance;
    TextView tvUserCarDate;
    TextView tvSendCarServiceWeek;
    SwitchCompat switchSendCarService;
    /**
     * Read by the switch listener that onCreateView installs inside the localItem branch, while
     * the listener from setServiceListener asks the abstract isSendCar() method instead.
     */
    public boolean isSendCar;

    View viewLineCompany;
    RelativeLayout rlActView;
    RelativeLayout rlUseAirTime;
    TextView tvPrice;
    TextView tvHangbanDate;
    private View view;
    private MainTabManager mainTabManager;

    private String strDistance;

    /**
     * Shared handler for the two row listeners set in bindView: the use-car-time row goes to the
     * subclass's createUseCarTime, the flight-time row to createAirPort, and any other id does
     * nothing.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.rl_use_car_time) {
            createUseCarTime();
        } else if (v.getId() == R.id.rl_use_air_time) {
            createAirPort();
        }
    }

    /**
     * Must run before any method that touches the widgets, because later code uses these fields
     * without null checks; each cast assumes the layout holds a view of that type under that id,
     * otherwise a ClassCastException is thrown or the field stays null.
     */
    @Override
    public void bindView(View v) {
        recySetoutArrive = (GalleryFlow) v.findViewById(R.id.recy_setout_arrive);
        tvCarInfo = (TextView) v.findViewById(R.id.tv_car_info);
        tvCarName = (TextView) v.findViewById(R.id.tv_car_name);
        tvAdressPark = (TextView) v.findViewById(R.id.tv_adress_park);
        tvBatteryLife = (TextView) v.findViewById(R.id.tv_battery_life);
        tvDistanceHow = (TextView) v.findViewById(R.id.tv_distance_how);
        tvDistanceWalk = (TextView) v.findViewById(R.id.tv_distance_walk);
        tvColorRental = (TextView) v.findViewById(R.id.tv_color_rental);
        tvAct = (TextView) v.findViewById(R.id.tv_act);
        tvPrice = (TextView) v.findViewById(R.id.tv_price);
        tvGongliPrice = (TextView) v.findViewById(R.id.tv_gongli_price);

        rlActView = (RelativeLayout) v.findViewById(R.id.rl_act_view);

        //机场选择
        tvHangbanDate = (TextView) v.findViewById(R.id.tv_hangban_date);
        rlUseAirTime = (RelativeLayout) v.findViewById(R.id.rl_use_air_time);


        clearEditText = (ClearableEditText) v.findViewById(R.id.clear_edit_text);
        airportNum = (TextView) v.findViewById(R.id.airport_num);
        tvUserCarDate = (TextView) v.findViewById(R.id.tv_user_car_date);
        rlUseCarTime = (RelativeLayout) v.findViewById(R.id.rl_use_car_time);

        tvCarInsurance = (TextView) v.findViewById(R.id.tv_car_insurance);
        tvMianpeiPrice = (TextView) v.findViewById(R.id.tv_mianpei_price);

        rlUseCarDurance = (RelativeLayout) v.findViewById(R.id.rl_use_car_durance);
        tvInsurance = (TextView) v.findViewById(R.id.tv_insurance);
        switchCarInsurance = (SwitchCompat) v.findViewById(R.id.switch_car_insurance);
        tvSendCarServiceWeek = (TextView) v.findViewById(R.id.tv_send_car_service_week);
        switchSendCarService = (SwitchCompat) v.findViewById(R.id.switch_send_car_service);


        tvEnterpriseName = (TextView) v.findViewById(R.id.tv_enterprise_name);
        switchCompany = (SwitchCompat) v.findViewById(R.id.switch_company);
        rlCompany = (RelativeLayout) v.findViewById(R.id.rl_company);
        viewLineCompany = v.findViewById(R.id.view_line_company);

        rbtnGoAir = (RadioButton) v.findViewById(R.id.rbtn_go_air);
        viewLineCompany = v.findViewById(R.id.view_line_company);
        rbtnArriveAir = (RadioButton) v.findViewById(R.id.rbtn_arrive_air);
        rgAir = (RadioGroup) v.findViewById(R.id.rg_air);

        // The anonymous listeners call onClick through the qualified this, because a bare
        // onClick(v) inside them would call the listener's own method and recurse without end.
        rlUseCarTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseAirportSetOutArriveFragment.this.onClick(v);
            }
        });
        rlUseAirTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseAirportSetOutArriveFragment.this.onClick(v);
            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's XML layout params are not resolved against
        // container.
        view = inflater.inflate(R.layout.fragment_base_airport_setout_arr_tab, null);
        this.bindView(view);
        // preFee runs only when the host passed a MainTabManager as the callback; the default
        // preFee does nothing, and a subclass can override it to start fee work.
        if (iCallBackScrollView != null && iCallBackScrollView instanceof MainTabManager) {
            mainTabManager = (MainTabManager) iCallBackScrollView;
            preFee();
        }
        // Type "1" checks the arrive button; any other non-empty type, or an empty one, checks the
        // go button. Example: type "2" leaves rbtnGoAir checked and rbtnArriveAir unchecked.
        if (localItem != null) {
            String type = localItem.getType();
            if (isNotEmpty(type)) {
                if (type.equals("1")) {
                    rbtnGoAir.setChecked(false);
                    rbtnArriveAir.setChecked(true);
                } else {
                    rbtnGoAir.setChecked(true);
                    rbtnArriveAir.setChecked(false);
                }

            } else {
                rbtnGoAir.setChecked(true);
                rbtnArriveAir.setChecked(false);
            }

            // The group listener is attached only after the presets above, so presetting the
            // buttons does not fire onCheckedChanged.
            rgAir.setOnCheckedChangeListener(this);
            // getArgumentBundle and initGallery run only inside this branch, so a subclass can
            // rely on localItem being set when it reads its arguments or builds the adapter.
            this.getArgumentBundle();

            initGallery();
            switchSendCarService.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isSendCar) {
                        switchSendCarService.setChecked(false);
                        CommonDialog dialog = new CommonDialog(getActivity());
                        dialog.setContent("您所在的位置已经超出送车服务范围");
                        dialog.setLeftTitle("好");
                        dialog.setRightButton(null, 0, new CommonDialog.CallBackListener() {
                            @Override
                            public void callBack() {

                            }
                        });
                        dialog.show();
                    }
                }
            });
        }
        // Runs after the localItem branch; a CompoundButton keeps one checked-change listener, so
        // the one installed here, which asks isSendCar(), is the one the switch keeps.
        setServiceListener();
        return view;
    }


    /**
     * Called by initGallery once per view creation, and only while the fragment is added.
     */
    protected abstract ImageGalleryAdapter createAdapter() ;

    /**
     * Hook that does nothing by default; onCreateView calls it once the MainTabManager callback is
     * known.
     */
    public void preFee() {

    }

    public abstract void getArgumentBundle();

    //用车时间
    public abstract void createUseCarTime();

    public abstract void createAirPort();

    /**
     * Decides whether the send-car switch may stay on: false makes the listener force the switch
     * back off and show the out-of-range dialog.
     */
    public abstract boolean isSendCar();

    /**
     * Empty minute price, km price or colour leave the previous text in place, whereas an empty
     * battery life is shown as 无; for example, a battery life of "150" is shown as "150公里". Needs
     * an attached activity, since colours are read through getActivity().
     */
    public void setBaseData(OpenParkBean.DataBean.ListBean data) {

        String minutePrice = data.getMinutePrice();
        String kmsPrice = data.getKmsPrice();
        //价格
        if (isNotEmpty(minutePrice)) {
            tvPrice.setText(minutePrice);
        }
        if (isNotEmpty(kmsPrice)) {
            tvGongliPrice.setText(kmsPrice);
        }
        //续航
        String xuhang = data.getBatteryLife();
        if (isNotEmpty(xuhang)) {
            tvBatteryLife.setText(xuhang + "公里");
        } else {
            tvBatteryLife.setText("无");
        }
        //颜色
        String cateGoryColor = data.getCategoryColor();
        if (isNotEmpty(cateGoryColor)) {
            tvColorRental.setText(cateGoryColor);
        }
        //活动
        String activity = data.getIsOpenEvent();
        String eventName = data.getEventName();
        // When isOpenEvent is "1", both prices turn main_color and tvAct is shown, keeping its old
        // text if eventName is empty; any other non-empty value turns the prices black and hides
        // tvAct; an empty value changes neither colour nor visibility.
        if (isNotEmpty(activity)) {
            if (activity.equals("1")) {
                tvPrice.setTextColor(getActivity().getResources().getColor(R.color.main_color));
                tvGongliPrice.setTextColor(getActivity().getResources().getColor(R.color.main_color));
                if (isNotEmpty(eventName)) {
                    tvAct.setText(eventName);
                }
                tvAct.setVisibility(View.VISIBLE);
            } else {
                tvPrice.setTextColor(getActivity().getResources().getColor(R.color.black));
                tvGongliPrice.setTextColor(getActivity().getResources().getColor(R.color.black));
                tvAct.setVisibility(View.GONE);
            }
        }
    }

    /**
     * On each change of the send-car switch, asks isSendCar(); when it returns false, the switch
     * is forced back off and a dialog says the location is outside the service range.
     */
    private void setServiceListener() {
        switchSendCarService.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isSendCar()) {
                    switchSendCarService.setChecked(false);
                    CommonDialog dialog = new CommonDialog(getActivity());
                    dialog.setContent("您所在的位置已经超出送车服务范围");
                    dialog.setLeftTitle("好");
                    dialog.setRightButton(null, 0, new CommonDialog.CallBackListener() {
                        @Override
                        public void callBack() {

                        }
                    });
                    dialog.show();
                }
            }
        });
    }


    /**
     * isAdded stops the adapter from being built while the fragment is detached; this fragment
     * becomes the item-selected listener, so the subclass's onItemSelected receives the gallery
     * selections.
     */
    private void initGallery() {
        if (isAdded()) {
            recySetoutArrive.setSpacing(20);
            recySetoutArrive.setCallbackDuringFling(false);
            recySetoutArrive.setOnItemSelectedListener(this);
            recySetoutArrive.setAdapter(createAdapter());
        }
    }

    public abstract void setOnRentalClick();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onTransWeekData(OpenParkBean.DataBean localItem, ICallBackScrollView iCallBackScrollView) {
        this.localItem = localItem;
        this.iCallBackScrollView = iCallBackScrollView;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rbtn_go_air) {
        } else if (checkedId == R.id.rbtn_arrive_air) {
        }
    }

    /**
     * Opens the fee details screen through FeeInfoActivity's static helper, using the current
     * activity as its context.
     */
    public void onClickFee() {
        FeeInfoActivity.skipToFeeInFoActivity(getActivity());
    }

}
