/*
 * Holds the shared view wiring for a rental tab screen with a car gallery, a date row and service
 * switches. onCreateView inflates and binds the layout, runs preFee when onTransWeekData has
 * supplied a MainTabManager callback, and calls getArgumentBundle when it has supplied park data.
 * The gallery is built on every view creation, with its adapter supplied by the subclass.
 * setBaseData renders battery range, colour and event state for one entry, tapping the event row
 * opens the fee screen, and tapping the date row reaches the subclass's selectedDate. The send-car
 * switch is forced back off with a dialog whenever the subclass reports delivery is out of range.
 */
package com.dalribex.template.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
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
import com.zalleria.library.view.gallery.GalleryFlow;

/**
 * Registered as the gallery's item-selected listener, but onItemSelected and onNothingSelected are
 * not implemented here, so each concrete subclass must supply them.
 */
public abstract class BaseWeekTabSuperBuinessFragment extends BaseFragment implements ICWalkInfoListener, IRefreshWeekData, AdapterView.OnItemSelectedListener {

    /**
     * Rental mode values 1 and 2; the airport base class uses 3 to 6.
     */
    public static final int SUPER_RENTAL = 1;//豪华租赁
    public static final int BUINESS_RENTAL = 2;//商务租赁
    GalleryFlow gallerySupervalues;
    TextView tvCarInfo;
    TextView tvCarName, tvAdressPark;
    TextView tvBatteryLife;
    TextView tvDistanceHow;
    TextView tvDistanceWalk;
    TextView tvCarColorRental;
    TextView tvPrice;
    TextView tvAct;
    TextView tvDate;
    View viewAct;
    RelativeLayout rlActView;

    RelativeLayout rlSelectDate;  //选择日期

    RelativeLayout rlUseCarDurance;  //用车时长
    SwitchCompat switchCompany;
    SwitchCompat switchCarInsurance;
    RelativeLayout rlCompany;
    TextView tvEnterpriseName;
    TextView tvInsurance;  //保险
    TextView tvCarInsurance;
    TextView tvMianpeiPrice;
    TextView tvSendCarServiceWeek;
    SwitchCompat switchSendCarService;
    View viewLineCompany;

    /**
     * Read only by the switch listener installed in the localItem branch of onCreateView; the one
     * from setServiceListener calls isSendCar() instead.
     */
    public boolean isSendCar;

    /**
     * Set by onTransWeekData; when it is null, onCreateView skips getArgumentBundle and that first
     * switch listener.
     */
    public OpenParkBean.DataBean localItem;
    /**
     * Host callback from onTransWeekData; preFee runs only when it is a MainTabManager.
     */
    private ICallBackScrollView callBack;
    private View view;
    private MainTabManager mainTabManager;
    private String strDistance;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_base_super_buiness_tab, null);
        this.bindView(view);
        getArguments();
        if (callBack != null && callBack instanceof MainTabManager) {
            mainTabManager = (MainTabManager) callBack;
            mainTabManager.getMainActivity();
            preFee();
        }

        // getArgumentBundle runs only when park data was handed in before the view was created.
        if (localItem != null) {
            this.getArgumentBundle();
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
        // Unlike the airport base, the gallery is built even when localItem is null, so
        // createAdapter has to cope with missing park data.
        initGallery();
        // Installed last; a switch keeps one checked-change listener, so this one replaces any set
        // above.
        setServiceListener();
        return view;
    }

    /**
     * Called by initGallery once per view creation, and only while the fragment is added.
     */
    protected abstract ImageGalleryAdapter createAdapter();

    public abstract void getArgumentBundle();



    public abstract void setOnRentalClick();

    public abstract boolean isSendCar();

    /**
     * Reached through clickSeclectedDate when the date row is tapped.
     */
    public abstract void selectedDate();

    /**
     * Hook that does nothing by default; onCreateView calls it once the MainTabManager callback is
     * known.
     */
    public void preFee() {

    }

    /**
     * Reached by tapping the event row wired in bindView; uses the current activity to open the
     * fee screen.
     */
    public void onClickFee() {
        FeeInfoActivity.skipToFeeInFoActivity(getActivity());
    }



    /**
     * Must run before any other method that touches these widgets, since later code uses the
     * fields without null checks; it also wires the event row to onClickFee and the date row to
     * clickSeclectedDate.
     */
    @Override
    public void bindView(View v) {
        gallerySupervalues = (GalleryFlow) v.findViewById(R.id.gallery_supervalues);
        tvCarInfo = (TextView) v.findViewById(R.id.tv_car_info);
        tvDate = (TextView) v.findViewById(R.id.tv_date);
        rlSelectDate = (RelativeLayout) v.findViewById(R.id.rl_select_date);
        switchSendCarService = (SwitchCompat) v.findViewById(R.id.switch_send_car_service);
        switchCarInsurance = (SwitchCompat) v.findViewById(R.id.switch_car_insurance);
        switchCompany = (SwitchCompat) v.findViewById(R.id.switch_company);
        rlCompany = (RelativeLayout) v.findViewById(R.id.rl_company);
        viewLineCompany = v.findViewById(R.id.view_line_company);
        tvInsurance = (TextView) v.findViewById(R.id.tv_insurance);
        tvSendCarServiceWeek = (TextView) v.findViewById(R.id.tv_send_car_service_week);
        tvAdressPark = (TextView) v.findViewById(R.id.tv_adress_park);
        tvCarInsurance = (TextView) v.findViewById(R.id.tv_car_insurance);
        tvMianpeiPrice = (TextView) v.findViewById(R.id.tv_mianpei_price);

        tvBatteryLife = (TextView) v.findViewById(R.id.tv_battery_life);
        tvDistanceHow = (TextView) v.findViewById(R.id.tv_distance_how);
        tvDistanceWalk = (TextView) v.findViewById(R.id.tv_distance_walk);
        tvCarColorRental = (TextView) v.findViewById(R.id.tv_car_color_rental);
        tvCarName = (TextView) v.findViewById(R.id.tv_car_name);
        tvEnterpriseName = (TextView) v.findViewById(R.id.tv_enterprise_name);
        viewAct = v.findViewById(R.id.view_act);
        tvAct = (TextView) v.findViewById(R.id.tv_act);
        tvPrice = (TextView) v.findViewById(R.id.tv_price);
        rlActView = (RelativeLayout) v.findViewById(R.id.rl_act_view);
        rlActView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickFee();
            }
        });

        rlSelectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSeclectedDate();
            }
        });
    }

    /**
     * Only the price colour is set here, never its text. An empty battery life shows 无, otherwise
     * the value plus 公里, so "200" becomes "200公里"; an empty colour keeps the previous text. Needs
     * an attached activity, since colours are read through getActivity().
     */
    public void setBaseData(OpenParkBean.DataBean.ListBean data) {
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
            tvCarColorRental.setText(cateGoryColor);
        }
        //活动
        String activity = data.getIsOpenEvent();
        String eventName = data.getEventName();
        // isOpenEvent "1" colours the price main_color and shows tvAct, keeping its old text if
        // eventName is empty; any other non-empty value turns the price black and hides tvAct; an
        // empty value leaves both as they were.
        if (isNotEmpty(activity)) {
            if (activity.equals("1")) {
                tvPrice.setTextColor(getActivity().getResources().getColor(R.color.main_color));
                if (isNotEmpty(eventName)) {
                    tvAct.setText(eventName);
                }
                tvAct.setVisibility(View.VISIBLE);
            } else {
                tvPrice.setTextColor(getActivity().getResources().getColor(R.color.black));
                tvAct.setVisibility(View.GONE);
            }
        }

        if (isNotEmpty(activity)) {
            if (activity.equals("1")) {
                tvPrice.setTextColor(getActivity().getResources().getColor(R.color.main_color));
                if (isNotEmpty(eventName)) {
                    tvAct.setText(eventName);
                }
                tvAct.setVisibility(View.VISIBLE);
            } else {
                tvPrice.setTextColor(getActivity().getResources().getColor(R.color.black));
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
     * Entry point for the date row's click listener; forwards to the subclass's selectedDate.
     */
    public void clickSeclectedDate() {   //选择日期
        selectedDate();
    }

    /**
     * isAdded stops the adapter from being built while detached; this fragment becomes the
     * item-selected listener, so subclasses receive the gallery selections.
     */
    private void initGallery() {
        if (isAdded()) {
            gallerySupervalues.setSpacing(20);
            gallerySupervalues.setCallbackDuringFling(false);
            gallerySupervalues.setOnItemSelectedListener(this);
            gallerySupervalues.setAdapter(createAdapter());
        }
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onTransWeekData(OpenParkBean.DataBean localItem, ICallBackScrollView iCallBackScrollView) {
        this.localItem = localItem;
        this.callBack = iCallBackScrollView;
    }

}
