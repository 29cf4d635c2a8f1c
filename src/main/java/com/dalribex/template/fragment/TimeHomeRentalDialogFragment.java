/*
 * Shows the details of one rentable car picked from a list the host hands over, and submits an
 * order for it. The host calls setScrollViewInstance before the view is created and delivers the
 * cars through onTransData. onCreateView binds the views, wires the submit button when the host is
 * a MainTabManager, and fills the banner through setBannner. Each banner page change or item
 * selection rebinds one car through bindDialogData, which fills the prices, insurance, services
 * and location and resets the ids chosen for the previous car. The ripple button then sends those
 * ids through setRegisterRentalCarModel, and loadNetData turns the server's reply code into
 * navigation or a dialog.
 */
package com.dalribex.template.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.dalribex.template.R;
import com.dalribex.template.adapter.TimeGalleryAdapter;
import com.dalribex.template.bean.CreateNewOrderOneBean;
import com.dalribex.template.bean.CreateNewOrderTwoBean;
import com.dalribex.template.bean.GetCanCarListBean;
import com.dalribex.template.helper.HomeRentalVisbileTitleHelper;
import com.dalribex.template.helper.MainTabManager;
import com.dalribex.template.iconstant.ICWalkInfoListener;
import com.dalribex.template.iconstant.ICallBackScrollView;
import com.dalribex.template.iconstant.IRefreshTimeData;
import com.dalribex.template.model.CreateNewOrderTwoModel;
import com.dalribex.template.ui.activity.AccountActivity;
import com.dalribex.template.ui.activity.LoginActivity;
import com.dalribex.template.ui.activity.OrderLineDetailActivity;
import com.dalribex.template.ui.activity.UserInfoTokenActivity;
import com.dalribex.template.userdata.UserData;
import com.dalribex.template.utils.GetPayValueUtil;
import com.dalribex.template.utils.ListViewUtil;
import com.dalribex.template.utils.MD5;
import com.dalribex.template.utils.UtilTools;
import com.dalribex.template.utils.WebViewMagnifyUtils;
import com.dalribex.template.widget.CommonOrderDialog;
import com.dalribex.template.widget.EVListView;
import com.dalribex.template.widget.RippleAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalleria.library.adapter.CommonAdapter;
import com.zalleria.library.dialog.CommonDialog;
import com.zalleria.library.fragment.BaseFragment;
import com.zalleria.library.helper.ViewHolderHelper;
import com.zalleria.library.view.gallery.BannerLayout;
import com.zalleria.library.view.wheel.JudgeDate;

import commonlibrary.ApiRequest.AbstractApi;
import commonlibrary.event.EventBus;
import commonlibrary.response.InterfaceLoadData;
import commonlibrary.volley.RequestMap;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 快车租车 第二步 有参数和token
 */
public class TimeHomeRentalDialogFragment extends BaseFragment implements
        InterfaceLoadData, IRefreshTimeData
        , ICWalkInfoListener, AdapterView.OnItemSelectedListener, OnGetGeoCoderResultListener,
        BannerLayout.OnPageChangeListener {
    /**
     * Action code handed to CreateNewOrderTwoModel with the order request; loadNetData switches on
     * it to recognise the order reply.
     */
    private static final int SHOW_RENTAL_CAT=3;// 展示租用的车子
    /**
     * Id of a row that bindDialogData builds itself and puts at the top of the insurance list to
     * show the minimum charge text. The insurance adapter shows only its name, and its id is left
     * out of the insurance ids sent with an order.
     */
    private static final String SHOW_MIN_CONSUMPTION="-102";// 最低消费的ID
    /**
     * Set to the current car by setBannner, onItemSelected, onPageChangeListener and onTransData.
     */
    private GetCanCarListBean.DataBean.ListBean selectedItem;
    EVListView insuranceView;// 保险
    View insureLine;
    EVListView serviceView; // 服务
    BannerLayout banner;
    ImageView imgCarPic;
    TextView tvCarModel;
    TextView tvCarMode2;
    TextView tvCarLocation;
    TextView tvBatteryLife;
    TextView tvPrice;// 显示租车价格
    TextView tvGongliPrice;// 公里价格
    TextView tvDistanceHow;
    TextView tvDistanceWalk;
    TextView tvCarColorRental;
    TextView tvAct; //活动
    View viewAct;
    RelativeLayout rlActView;
    TextView residueTitleView;
    TextView tvSendCarService;
    SwitchCompat switchService;
    TextView tvEnterpriseAccount;
    SwitchCompat switchEnterpriseAccount;
    RelativeLayout rlQy;
    RelativeLayout rlSendCar;
    ScrollView listScrollView;
    ImageView ivSlideImage;
    ImageView ivSlideClose;
    private HomeRentalVisbileTitleHelper homeRetalVisibleTitleHelper;
    private ICallBackScrollView iCallBackScrollView;
    private View view;
    /**
     * Duration and distance come from onWalkInfoListener; setDitanceBetween divides duration by 60
     * before display and shows distance in metres below 1000, otherwise in kilometres.
     */
    private String strDistance;
    private int duration;
    private int distance;
    /**
     * Id of the car that is shown now, sent as vehicleId when the order is submitted; it changes
     * with every banner page or list selection.
     */
    private String cariId;
    /**
     * Stays -1 until onTransData has run once; after that it holds the last position passed in, so
     * selectedItem is refreshed only when the position changes.
     */
    private int selectedPosition = -1;
    /**
     * Read from UserData on every bindDialogData, so it follows the logged-in user rather than the
     * car.
     */
    private String isEnterprice;//有企业权限的用户点击切换企业时，车詳情里面字段变成1
    private String strDriverInsurance;// 代驾服务的价格
    /**
     * Cars delivered by onTransData; banner pages are built in this order, so a page position is
     * also an index into this list.
     */
    private List<GetCanCarListBean.DataBean.ListBean> listGoodsCar;
    private MainTabManager mainTabManager;
    private CommonAdapter<GetCanCarListBean.ServiceEnty> insuranceAdapter; // 保险适配器
    private CommonAdapter<GetCanCarListBean.ServiceEnty> serviceAdapter; // 安心服务适配器
    private TimeGalleryAdapter adapter;
    private String activity;// 是否开启活动，1表示开启
    private LinearLayout llOpenEvent; // 打开的开车送活动
    private TextView txtOpenEvent;
    /**
     * Decides whether switchService may stay on; while false, any attempt to turn the switch on is
     * undone and a dialog is shown.
     */
    private boolean isSendCar;
    private GeoCoder mSearch; // 获取车辆的位置
    /**
     * Comma-joined ids of every insurance entry of the current car, each followed by a comma, e.g.
     * "a,b,". bindDialogData empties and rebuilds it, and setRegisterRentalCarModel drops the last
     * comma.
     */
    private StringBuffer userInsureBuffer = new StringBuffer();
    private RippleAnimationView xuRippleImageView;// 马上预约波动动画
    /**
     * Service ids the user has switched on in the service list; cleared whenever another car is
     * bound, so choices never carry over between cars.
     */
    private List<String> userServiceList = new ArrayList<>();
    private WalkingRouteResult walk1;// 路线规划结果
    private LinearLayout llShiChang;// 时长优惠夜间价格
    private TextView minPriceTv;//最低消费
    private TextView dayNightPrice;//整日租价格
    private LinearLayout llShiChangDay;// 时长优惠整日租
    ImageView tvZhekou;
    private TextView discountMinutePrice;//按天租分钟折扣价格
    private TextView discountKmsPrice;//按天租公里折扣价格
    private TextView YminutePrice;// 原来按时租
    private TextView YkmsPrice;// 原来公里
    private TextView nightRentPrice;//折扣后夜间价格
    private TextView nightMoney;//夜间一口价
    private TextView nightStratTime_nightEndTime;//夜间时间
    private TextView fullDayMoney;//折后整日租
    private TextView dayRentPrice;//原价整日租

    /**
     * Stores the car id under "cardid" and the order bean under "itemcar" in the arguments Bundle,
     * so both survive recreation of the fragment by the system.
     */
    public static TimeHomeRentalDialogFragment getTimeRentalDialogInstance(CreateNewOrderOneBean itemData, String carid) {
        TimeHomeRentalDialogFragment fragment = new TimeHomeRentalDialogFragment();
        Bundle args = new Bundle();
        args.putString("cardid", carid);
        args.putSerializable("itemcar", itemData);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Wires the ripple view as the order button. A guarded click sends a user whose id is "-1" to
     * LoginActivity; any other user submits the order for cariId. This method is called only from
     * onCreateView, and only when the host is a MainTabManager.
     */
    public void submitBtn() {
        xuRippleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastDoubleClick is keyed by the view id, so a second tap that comes too soon
                // is dropped instead of sending a second order.
                if (!UtilTools.isFastDoubleClick(xuRippleImageView.getId())) {
                    if (TextUtils.equals("-1", UserData.getUserID())) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        setRegisterRentalCarModel();
                        // Puts the map back to its first height once the request has been sent;
                        // the order reply is handled separately in loadNetData.
                        mainTabManager.setTranslateMapBottom(); // 改变高度成原来的高度
                    }
                }
            }
        });
    }

    public void preFee() {

    }

    /**
     * Fills the banner with the category image of every car in list order, then binds the first
     * car as if it had been picked. isAdded stops the work when the fragment is not attached,
     * where getActivity and Glide.with(this) would have no activity to use.
     */
    private void setBannner() {
        if (!isAdded()) {
            return;
        }
        // A null or empty list leaves the banner and all car fields as the layout had them.
        if (listGoodsCar != null && listGoodsCar.size() > 0) {
            GetCanCarListBean.DataBean.ListBean itemSelect = listGoodsCar.get(0);
            // The URLs keep the list order, so banner page n shows listGoodsCar.get(n), which
            // onPageChangeListener relies on.
            List<String> lists = new ArrayList<>();
            for (int i = 0; i < listGoodsCar.size(); i++) {
                lists.add(listGoodsCar.get(i).getCategoryImg());
            }
            banner.setViewUrls(lists);
            cariId = itemSelect.getId();
            if (itemSelect != null) {
                selectedItem = itemSelect;
                if (mainTabManager != null) {
                    // The host gets the same car before the view is filled, so its map work and
                    // this card stay on one car.
                    mainTabManager.getDrivePlan(itemSelect);
                }
                bindDialogData(itemSelect);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout parameters from a container are not applied to the
        // root view.
        view = inflater.inflate(R.layout.layout_car_info, null);
        bindView(view);
        // iCallBackScrollView has to be set by setScrollViewInstance before this runs; if it is
        // missing, the order button gets no listener and the host never receives the scroll view.
        if (iCallBackScrollView != null) {
            if (iCallBackScrollView instanceof MainTabManager) {
                mainTabManager = (MainTabManager) iCallBackScrollView;
                submitBtn();
                preFee();
            }
            // Hands the inner ScrollView to the host for any host type, not only for
            // MainTabManager.
            iCallBackScrollView.onCallBackScrollView(listScrollView);
        }
        // Turning the delivery switch on while isSendCar is false flips it straight back and
        // explains why in a dialog; turning it off is never blocked.
        switchService.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && !isSendCar) {
                    // setChecked(false) calls this listener again with isChecked false, which does
                    // nothing, so the revert cannot loop.
                    switchService.setChecked(false);
                    CommonDialog dialog = new CommonDialog(getActivity());
                    dialog.setContent("您所在的位置已经超出送车服务范围");
                    dialog.setLeftTitle("好");
                    // The right button gets an empty callback, so tapping it only closes the
                    // dialog as CommonDialog handles it.
                    dialog.setRightButton(null, 0, new CommonDialog.CallBackListener() {
                        @Override
                        public void callBack() {

                        }
                    });
                    dialog.show();
                }
            }
        });
        // The GeoCoder has to exist before setBannner, because bindDialogData calls reverseGeoCode
        // on it. If the order were swapped, that call would throw inside its try block and the
        // location would just be blanked.
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        setBannner();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new helper with true is posted on every resume, so subscribers hear about it again
        // each time the fragment comes back to the front.
        homeRetalVisibleTitleHelper = new HomeRentalVisbileTitleHelper(true);
        EventBus.getDefault().post(homeRetalVisibleTitleHelper);
    }

    /**
     * 保险的适配器
     */
    private void initInsuranceAdapter(List<GetCanCarListBean.ServiceEnty> list) {
        // Row text depends on the entry. The min-charge row shows its name only. chargingMode "0"
        // gives name, a space, the money and "元/单（24小时）", e.g. "A 20元/单（24小时）". Mode "1" gives the
        // same without the 24-hour part. Any other mode leaves the text as the layout or a reused
        // row had it.
        insuranceAdapter = new CommonAdapter<GetCanCarListBean.ServiceEnty>
                (getActivity(), list, R.layout.item_insurance) {
            @Override
            public void convert(ViewHolderHelper holder, final GetCanCarListBean.ServiceEnty serviceEnty) {
                TextView carInsurance = (TextView) holder.getView(R.id.tv_car_insurance);
                ImageView isShowinApp = (ImageView) holder.getView(R.id.img_car_insurance_isshow);
                if (serviceEnty != null) {
                    // getId is called on every non-null entry, so each entry needs a non-null id
                    // here.
                    if(serviceEnty.getId().equals(SHOW_MIN_CONSUMPTION)){
                        carInsurance.setText(serviceEnty.getInsuranceName());
                    }else {
                        String chargeMode = serviceEnty.getChargingMode();
                        if (chargeMode != null && chargeMode.equals("0")) {
                            carInsurance.setText(serviceEnty.getInsuranceName()+" "+serviceEnty.getInsuranceMoney() + "元/单（24小时）");
                        } else if (chargeMode != null && chargeMode.equals("1")) {
                            carInsurance.setText(serviceEnty.getInsuranceName()+" " + serviceEnty.getInsuranceMoney() + "元/单");
                        }
                    }
                    // An empty or "0" isShowInApp hides the info icon. Any other value shows it
                    // and makes both the icon and the row text open the entry's insurance URL in a
                    // WebViewMagnifyUtils window.
                    if (!TextUtils.isEmpty(serviceEnty.getIsShowInApp())) {
                        if (serviceEnty.getIsShowInApp().equals("0")) {
                            isShowinApp.setVisibility(View.INVISIBLE);
                        } else {
                            isShowinApp.setVisibility(View.VISIBLE);
                            isShowinApp.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String url = serviceEnty.getInsuranceUrl();
                                    WebViewMagnifyUtils webViewMagnifyUtils = new WebViewMagnifyUtils(getActivity(),
                                            R.style.activityAnimation, url);
                                    webViewMagnifyUtils.show();
                                }
                            });
                            carInsurance.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String url = serviceEnty.getInsuranceUrl();
                                    WebViewMagnifyUtils webViewMagnifyUtils = new WebViewMagnifyUtils(getActivity(),
                                            R.style.activityAnimation, url);
                                    webViewMagnifyUtils.show();
                                }
                            });
                        }
                    } else {
                        isShowinApp.setVisibility(View.INVISIBLE);
                    }
                }
            }
        };
        insuranceView.setAdapter(insuranceAdapter);
        // After the adapter is set, ListViewUtil sets the list height from its child rows, because
        // this list sits inside listScrollView.
        ListViewUtil listViewUtil = new ListViewUtil();
        listViewUtil.setListViewHeightBasedOnChildren(insuranceView);
    }

    /**
     * 服务的适配器
     */
    private void initServiceAdapter(List<GetCanCarListBean.ServiceEnty> list) {
        // Row text follows the same chargingMode rules as the insurance rows, but with no space
        // between name and money, e.g. "B15元/单". Each row's switch image also adds or removes the
        // entry's id in userServiceList, which setRegisterRentalCarModel sends as the service ids.
        serviceAdapter = new CommonAdapter<GetCanCarListBean.ServiceEnty>
                (getActivity(), list, R.layout.item_service) {
            @Override
            public void convert(ViewHolderHelper holder, final GetCanCarListBean.ServiceEnty serviceEnty) {
                TextView tv_driverInsurance = (TextView) holder.getView(R.id.tv_driverInsurance);
                final ImageView iv_switch = (ImageView) holder.getView(R.id.switch_driverInsurance);
                final ImageView isShowinApp = (ImageView) holder.getView(R.id.img_car_insurance_isshow);
                if (serviceEnty != null) {
                    String chargeMode = serviceEnty.getChargingMode();
                    if (chargeMode != null && chargeMode.equals("0")) {
                        tv_driverInsurance.setText(serviceEnty.getInsuranceName()+ serviceEnty.getInsuranceMoney() + "元/单（24小时）");
                    } else if (chargeMode != null && chargeMode.equals("1")) {
                        tv_driverInsurance.setText(serviceEnty.getInsuranceName()+ serviceEnty.getInsuranceMoney() + "元/单");
                    }
                    // The first tap adds the id and shows the on image; the next tap removes it
                    // and shows the off image. The list never holds the same id twice.
                    iv_switch.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String serviceID = serviceEnty.getId();
                            if (!userServiceList.contains(serviceID)) {
                                iv_switch.setImageResource(R.drawable.switch_button_on);
                                if (!userServiceList.contains(serviceID)) {
                                    userServiceList.add(serviceID);
                                }
                            } else {
                                iv_switch.setImageResource(R.drawable.switch_button_off);
                                if (userServiceList.contains(serviceID)) {
                                    userServiceList.remove(serviceID);
                                }
                            }
                        }
                    });
                    // Same info-icon rule as the insurance rows: empty or "0" hides the icon,
                    // anything else opens the service URL from both the icon and the text.
                    if (!TextUtils.isEmpty(serviceEnty.getIsShowInApp())) {
                        if (serviceEnty.getIsShowInApp().equals("0")) {
                            isShowinApp.setVisibility(View.INVISIBLE);
                        } else {
                            isShowinApp.setVisibility(View.VISIBLE);
                            isShowinApp.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String url = serviceEnty.getInsuranceUrl();
                                    WebViewMagnifyUtils webViewMagnifyUtils = new WebViewMagnifyUtils(getActivity(),
                                            R.style.activityAnimation, url);
                                    webViewMagnifyUtils.show();
                                }
                            });
                            tv_driverInsurance.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String url = serviceEnty.getInsuranceUrl();
                                    WebViewMagnifyUtils webViewMagnifyUtils = new WebViewMagnifyUtils(getActivity(),
                                            R.style.activityAnimation, url);
                                    webViewMagnifyUtils.show();
                                }
                            });
                        }
                    } else {
                        isShowinApp.setVisibility(View.INVISIBLE);
                    }
                }
            }
        };
        serviceView.setAdapter(serviceAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 判断是否有时长优惠
     */
    private boolean hasDiscount(GetCanCarListBean.DataBean.ListBean data) {
        String dayRentPrice_ = data.getDayRentPrice();//折后整日租
        String nightRentPrice_ = data.getNightRentPrice();//折扣后夜间价格
        String discountKMSPrice_ = data.getDiscountKmsPrice();//折后公里价格
        String discountMinutePrice_ = data.getDiscountMinutePrice();//折后分钟价格
        return !valueIsEmpty(dayRentPrice_) || !valueIsEmpty(nightRentPrice_) || !valueIsEmpty(discountKMSPrice_)
                || !valueIsEmpty(discountMinutePrice_);
    }

    /**
     * 优惠的价格
     */
    private String getDiscountPrice(GetCanCarListBean.DataBean.ListBean data) {
        // Builds the discounted price line. With minute "0.5", km "1.2", day "100" and night "0",
        // the result is "0.5元/分钟 + 1.2元/公里", then a newline because both unit prices are set, then
        // "时长优惠（整日租：100元）".
        String discountKMSPrice_ = data.getDiscountKmsPrice();
        String discountMinutePrice_ = data.getDiscountMinutePrice();
        String discountPri = "";
        if (!valueIsEmpty(discountMinutePrice_)) {
            discountPri = String.format(Locale.getDefault(), "%s元/分钟", discountMinutePrice_);
            if (!valueIsEmpty(discountKMSPrice_)) {
                discountPri += " + ";
            }
        }
        if (!valueIsEmpty(discountKMSPrice_)) {
            discountPri += String.format(Locale.getDefault(), "%s元/公里", discountKMSPrice_);
        }


        boolean isAll2 = !valueIsEmpty(discountKMSPrice_) && !valueIsEmpty(discountMinutePrice_);
        String dayRentPrice_ = data.getDayRentPrice();//折后整日租
        String nightRentPrice_ = data.getNightRentPrice();//折扣后夜间价格
        // The two parts are joined by a space only when at most one unit price is set and at least
        // one of day or night is empty; otherwise by a newline. With only a minute price and both
        // day and night set, a newline is used.
        if (!isAll2 && (valueIsEmpty(dayRentPrice_) || valueIsEmpty(nightRentPrice_))) {
            discountPri += " ";
        } else {
            discountPri += "\n";
        }
        // When both day and night are empty, the string ends with the separator alone and no
        // duration part.
        if (!(valueIsEmpty(dayRentPrice_)) || !(valueIsEmpty(nightRentPrice_))) {
            if (!valueIsEmpty(dayRentPrice_) && !valueIsEmpty(nightRentPrice_)) {
                discountPri += String.format(Locale.getDefault(), "时长优惠（整日租：%s元 夜间价格：%s元）", dayRentPrice_, nightRentPrice_);
            } else if (!valueIsEmpty(dayRentPrice_) && valueIsEmpty(nightRentPrice_)) {
                discountPri += String.format(Locale.getDefault(), "时长优惠（整日租：%s元）", dayRentPrice_);
            } else if (valueIsEmpty(dayRentPrice_) && !valueIsEmpty(nightRentPrice_)) {
                discountPri += String.format(Locale.getDefault(), "时长优惠（夜间价格：%s元）", nightRentPrice_);
            }
        }
        return discountPri;
    }

    // 原价的时长优惠

    private String getOriginPrice(GetCanCarListBean.DataBean.ListBean data) {
        // Same layout as getDiscountPrice, built from the original minute, km, full-day and night
        // prices, so the two strings can be shown side by side.
        String originKMSPrice_ = data.getKmsPrice();
        String originMinutePrice_ = data.getMinutePrice();
        String originPri = "";
        if (!valueIsEmpty(originMinutePrice_)) {
            originPri = String.format(Locale.getDefault(), "%s元/分钟", originMinutePrice_);
            if (!valueIsEmpty(originKMSPrice_)) {
                originPri += " + ";
            }
        }
        if (!valueIsEmpty(originKMSPrice_)) {
            originPri += String.format(Locale.getDefault(), "%s元/公里", originKMSPrice_);
        }



        boolean isAll2 = !valueIsEmpty(originKMSPrice_) && !valueIsEmpty(originMinutePrice_);
        String dayRentPrice_ = data.getFullDayMoney();//原来的整日租
        String nightRentPrice_ = data.getNightMoney();//原来的夜间租
        // The separator rule matches getDiscountPrice, but is worked out from the original prices.
        if (!isAll2 && (valueIsEmpty(dayRentPrice_) || valueIsEmpty(nightRentPrice_))) {
            originPri += " ";
        } else {
            originPri += "\n";
        }
        if (!(valueIsEmpty(dayRentPrice_)) || !(valueIsEmpty(nightRentPrice_))) {
            if (!valueIsEmpty(dayRentPrice_) && !valueIsEmpty(nightRentPrice_)) {
                originPri += String.format(Locale.getDefault(), "时长优惠（整日租：%s元 夜间价格：%s元）", dayRentPrice_, nightRentPrice_);
            } else if (!valueIsEmpty(dayRentPrice_) && valueIsEmpty(nightRentPrice_)) {
                originPri += String.format(Locale.getDefault(), "时长优惠（整日租：%s元）", dayRentPrice_);
            } else if (valueIsEmpty(dayRentPrice_) && !valueIsEmpty(nightRentPrice_)) {
                originPri += String.format(Locale.getDefault(), "时长优惠（夜间价格：%s元）", nightRentPrice_);
            }
        }
        return originPri;
    }

    /**
     * Only the exact strings "0" and "0.0" count as empty. null, "" and "0.00" all count as set.
     */
    private boolean valueIsEmpty(String str) {
        return "0".equals(str) || "0.0".equals(str);
    }

    private void bindDialogData(GetCanCarListBean.DataBean.ListBean data) {
        if (data != null) {
            // Choices made for the previous car are dropped first, so an order never carries
            // insurance or service ids from a car no longer shown.
            userServiceList.clear();
            userInsureBuffer.delete(0, userInsureBuffer.length());
            String cartype = data.getCategoryName(); // 车型名称
            String carNum = data.getCarNum(); // 车牌号
            String xuhang = data.getCarLife();
            String carType = data.getCarType();
            String dianliang = data.getDianliang();
            String carColor = data.getCarColor();
            String minutePrice = data.getMinutePrice(); // 分钟
            String gongliPrice = data.getKmsPrice(); // 公里价格
            String eventName = data.getEventName();

            if (isNotEmpty(minutePrice)) {
                if (tvPrice != null) {
                    tvPrice.setText("¥" + minutePrice);
                }
            }
            if (isNotEmpty(gongliPrice)) {
                tvGongliPrice.setText(gongliPrice);
            }
            activity = data.getIsOpenEvent();
            rlActView.setVisibility(View.GONE);
            // When all four discounted prices equal the originals as strings, only the original
            // prices are shown, in plain grey text. Every one of these getters must be non-null,
            // because equals is called on them.
            if(data.getDayRentPrice().equals(data.getFullDayMoney())
                                &&data.getNightRentPrice().equals(data.getNightMoney())
                                &&data.getDiscountKmsPrice().equals(data.getKmsPrice())
                                &&data.getDiscountMinutePrice().equals(data.getMinutePrice())){
                tvZhekou.setImageResource(R.drawable.yuan);
                discountMinutePrice.setVisibility(View.GONE);//按天租分钟折扣价格
                discountKmsPrice.setVisibility(View.GONE);//按天租公里折扣价格
                nightRentPrice.setVisibility(View.GONE);//折后夜间价格
                fullDayMoney.setVisibility(View.GONE);//折后整日租
                YminutePrice.setVisibility(View.VISIBLE);//原来分钟
                YkmsPrice.setVisibility(View.VISIBLE);//原来公里
                YminutePrice.setVisibility(View.VISIBLE);
                dayRentPrice.setVisibility(View.VISIBLE);//原来整日租
                YminutePrice.setText("¥" + data.getMinutePrice() + "/分钟");
                YkmsPrice.setText("¥" + data.getKmsPrice() + "/公里");
                nightMoney.setText("¥"+data.getNightMoney());
                dayRentPrice.setText("¥"+data.getFullDayMoney());
                // The price views are reused for every car, so the strike-through flag left by an
                // earlier discounted car is cleared here by setting the paint flags to 0.
                YminutePrice.getPaint().setFlags(0);
                YkmsPrice.getPaint().setFlags(0);
                nightMoney.getPaint().setFlags(0);
                dayRentPrice.getPaint().setFlags(0);
                YminutePrice.setTextColor(Color.parseColor("#4A4B5B"));//改变颜色
                YkmsPrice.setTextColor(Color.parseColor("#4A4B5B"));
                nightMoney.setTextColor(Color.parseColor("#4A4B5B"));
                dayRentPrice.setTextColor(Color.parseColor("#4A4B5B"));
                // Only the exact string "0.0" hides a price; "0" would still be shown as "¥0/公里".
                if(data.getKmsPrice().equals("0.0")){
                    YkmsPrice.setVisibility(View.GONE);
                }else {
                    YkmsPrice.setVisibility(View.VISIBLE);
                }
                if(data.getMinutePrice().equals("0.0")){
                    YminutePrice.setVisibility(View.GONE);
                }else {
                    YminutePrice.setVisibility(View.VISIBLE);
                }
                // A zero night price hides the night row's container as well as the price view.
                if(data.getNightMoney().equals("0.0")){
                    nightMoney.setVisibility(View.GONE);
                    llShiChang.setVisibility(View.GONE);
                } else {
                    nightMoney.setVisibility(View.VISIBLE);
                    llShiChang.setVisibility(View.VISIBLE);
                }
                // In this branch the day price equals the full-day money, so checking
                // getDayRentPrice gives the same answer for dayRentPrice, which shows the full-day
                // money.
                if(data.getDayRentPrice().equals("0.0")){
                    dayRentPrice.setVisibility(View.GONE);
                    llShiChangDay.setVisibility(View.GONE);
                } else {
                    dayRentPrice.setVisibility(View.VISIBLE);
                    llShiChangDay.setVisibility(View.VISIBLE);
                }
            }else {
                // At least one price differs. All eight texts are filled and every original is
                // struck through in light grey, then each price pair below is set again on its
                // own.
                tvZhekou.setImageResource(R.drawable.zhe);
                discountMinutePrice.setText("¥"+data.getDiscountMinutePrice()+"/分钟"); //折扣后的价格
                discountKmsPrice.setText("¥"+data.getDiscountKmsPrice()+"/公里");
                nightRentPrice.setText("¥"+data.getNightRentPrice());
                fullDayMoney.setText("¥"+data.getDayRentPrice());
                YminutePrice.setText("¥" + data.getMinutePrice() + "/分钟");//原来的价格
                YkmsPrice.setText("¥" + data.getKmsPrice() + "/公里");
                nightMoney.setText("¥"+data.getNightMoney());
                dayRentPrice.setText("¥"+data.getFullDayMoney());
                YminutePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//画线
                YkmsPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                nightMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                dayRentPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                YminutePrice.setTextColor(Color.parseColor("#999999"));
                YkmsPrice.setTextColor(Color.parseColor("#999999"));
                nightMoney.setTextColor(Color.parseColor("#999999"));
                dayRentPrice.setTextColor(Color.parseColor("#999999"));
                //判断折后公里和原来公里的价格是否一样
                if(data.getDiscountKmsPrice().equals(data.getKmsPrice())){
                    discountKmsPrice.setVisibility(View.GONE);
                    YkmsPrice.getPaint().setFlags(0);
                    YkmsPrice.setTextColor(Color.parseColor("#4A4B5B"));
                    if(data.getKmsPrice().equals("0.0")){
                        YkmsPrice.setVisibility(View.GONE);
                    }else {
                        YkmsPrice.setVisibility(View.VISIBLE);
                    }
                } else {
                    discountKmsPrice.setVisibility(View.VISIBLE);
                    YkmsPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    YkmsPrice.setTextColor(Color.parseColor("#999999"));
                    if(data.getDiscountKmsPrice().equals("0.0")){
                        discountKmsPrice.setVisibility(View.GONE);
                    }else {
                        discountKmsPrice.setVisibility(View.VISIBLE);
                    }
                    if(data.getKmsPrice().equals("0.0")){
                        YkmsPrice.setVisibility(View.GONE);
                    }else {
                        YkmsPrice.setVisibility(View.VISIBLE);
                    }
                }
                //判断折后分钟和原来分钟的价格是否一样
                if(data.getDiscountMinutePrice().equals(data.getMinutePrice())){
                    discountMinutePrice.setVisibility(View.GONE);
                    YminutePrice.getPaint().setFlags(0);
                    YminutePrice.setTextColor(Color.parseColor("#4A4B5B"));
                    if(data.getMinutePrice().equals("0.0")){
                        YminutePrice.setVisibility(View.GONE);
                    }else {
                        YminutePrice.setVisibility(View.VISIBLE);
                    }
                } else {
                    discountMinutePrice.setVisibility(View.VISIBLE);
                    YminutePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    YminutePrice.setTextColor(Color.parseColor("#999999"));
                    if(data.getDiscountMinutePrice().equals("0.0")){
                        discountMinutePrice.setVisibility(View.GONE);
                    }else {
                        discountMinutePrice.setVisibility(View.VISIBLE);
                    }
                    if(data.getMinutePrice().equals("0.0")){
                        YminutePrice.setVisibility(View.GONE);
                    }else {
                        YminutePrice.setVisibility(View.VISIBLE);
                    }
                }
                //判断折后夜间价格和原来夜间的价格是否一样
                if(data.getNightRentPrice().equals(data.getNightMoney())){
                    nightRentPrice.setVisibility(View.GONE);// 时长优惠不显示
                    nightMoney.getPaint().setFlags(0);
                    nightMoney.setTextColor(Color.parseColor("#4A4B5B"));
                    if(data.getNightMoney().equals("0.0")){
                        nightMoney.setVisibility(View.GONE);
                        llShiChang.setVisibility(View.GONE);
                    } else {
                        nightMoney.setVisibility(View.VISIBLE);
                        llShiChang.setVisibility(View.VISIBLE);
                    }
                } else {
                    nightRentPrice.setVisibility(View.VISIBLE);
                    nightMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    nightMoney.setTextColor(Color.parseColor("#999999"));
                    if(data.getNightRentPrice().equals("0.0")){
                        nightRentPrice.setVisibility(View.GONE);
                        llShiChang.setVisibility(View.GONE);
                    } else {
                        nightRentPrice.setVisibility(View.VISIBLE);
                        llShiChang.setVisibility(View.VISIBLE);
                    }
                    if(data.getNightMoney().equals("0.0")){
                        nightMoney.setVisibility(View.GONE);
                        llShiChang.setVisibility(View.GONE);
                    } else {
                        nightMoney.setVisibility(View.VISIBLE);
                        llShiChang.setVisibility(View.VISIBLE);
                    }
                }
                //判断折后整日租和原来整日租的价格是否一样
                if(data.getDayRentPrice().equals(data.getFullDayMoney())){
                    fullDayMoney.setVisibility(View.GONE);
                    dayRentPrice.getPaint().setFlags(0);
                    dayRentPrice.setTextColor(Color.parseColor("#4A4B5B"));
                    if(data.getDayRentPrice().equals("0.0")){
                        dayRentPrice.setVisibility(View.GONE);
                        llShiChangDay.setVisibility(View.GONE);
                    } else {
                        dayRentPrice.setVisibility(View.VISIBLE);
                        llShiChangDay.setVisibility(View.VISIBLE);
                    }
                } else {
                    fullDayMoney.setVisibility(View.VISIBLE);
                    dayRentPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    dayRentPrice.setTextColor(Color.parseColor("#999999"));
                    if(data.getFullDayMoney().equals("0.0")){
                        fullDayMoney.setVisibility(View.GONE);
                        llShiChangDay.setVisibility(View.GONE);
                    } else {
                        fullDayMoney.setVisibility(View.VISIBLE);
                        llShiChangDay.setVisibility(View.VISIBLE);
                    }
                    if(data.getDayRentPrice().equals("0.0")){
                        dayRentPrice.setVisibility(View.GONE);
                        llShiChangDay.setVisibility(View.GONE);
                    } else {
                        dayRentPrice.setVisibility(View.VISIBLE);
                        llShiChangDay.setVisibility(View.VISIBLE);
                    }
                }
            }
            // "1" shows the event row with the event name, and any other non-empty value hides it.
            // An empty value leaves the row as the previous car left it.
            if (isNotEmpty(activity)) {
                if (activity.equals("1")) {
                    llOpenEvent.setVisibility(View.VISIBLE);
                    txtOpenEvent.setText(eventName);
                } else {
                    llOpenEvent.setVisibility(View.GONE);
                }
            }
            String nightStartTime = data.getNightStratTime();
            String nightEndtime = data.getNightEndTime();
            // Start and end hours are joined with ":00", e.g. "22" and "6" give "22:00-6:00".
            nightStratTime_nightEndTime.setText(nightStartTime  + ":00-" + nightEndtime + ":00");
            isEnterprice = UserData.getIsEnterPrise();
            String enterprisename = UserData.getEnterprisename();
            String nondeductiblePrice = data.getNondeductiblePrice(); // 不计免赔
            strDriverInsurance = data.getDriverInsurancePrice();
            String driverInsurancePrice = data.getDriverInsurancePrice();
            String latitude = data.getLatitude(); // 纬度
            String longitude = data.getLongitude(); // 经度
            // The address arrives later in onGetReverseGeoCodeResult. If a coordinate is not a
            // number, Float.valueOf throws, the exception is caught and the location is blanked.
            if (tvCarLocation != null) {
                if (isNotEmpty(latitude) && isNotEmpty(longitude)) {
                    try {
                        float lat = Float.valueOf(latitude);
                        float lng = Float.valueOf(longitude);
                        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(lat, lng)));
                    } catch (Exception e) {
                        tvCarLocation.setText("");
                        e.printStackTrace();
                    }
                } else {
                    tvCarLocation.setText("");
                }

            }
            // A missing model name or plate shows "无" rather than leaving the previous car's text.
            if (isNotEmpty(cartype)) {
                tvCarMode2.setText(cartype);
            } else {
                tvCarMode2.setText("无");
            }
            if (isNotEmpty(carNum)) {
                tvCarModel.setText(carNum);
            } else {
                tvCarModel.setText("无");
            }

            final String pic = data.getCategoryImg();
            String image = pic;// a whole address, as the banner takes it
            // The category image goes into imgCarPic with car_def as both the placeholder and the
            // error image, and Glide keeps the transformed result in its disk cache.
            Glide.with(this).load(image)
                    .error(R.drawable.car_def).placeholder(R.drawable.car_def)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT).into(imgCarPic);
            // The range value is appended with "公里" without any check.
            tvBatteryLife.setText(xuhang + "公里");
            //最底消费
            String minType = data.getMinConsumptionType();
            // The minimum charge view stays hidden in every case. Its text is what counts: for
            // type "1" or "2" it holds the prefixed amount, and its length decides below whether a
            // min-charge row is added to the insurance list.
            if(minType!=null){
                if(minType.equals("0")){
                    minPriceTv.setVisibility(View.GONE);
                    minPriceTv.setText("");
                }else if(minType.equals("1")){
                    minPriceTv.setVisibility(View.GONE);
                    minPriceTv.setText("起步价"+" "+data.getMinConsumption()+"元");
                }else if(minType.equals("2")){
                    minPriceTv.setVisibility(View.GONE);
                    minPriceTv.setText("最低消费"+" "+data.getMinConsumption()+"元");
                }
            }else {
                minPriceTv.setText("");
                minPriceTv.setVisibility(View.GONE);
            }
            String dayPrice = data.getFullDayMoney();
            String nightPrice = data.getNightMoney();
            // Both the full-day and night money must be non-empty for the combined line; otherwise
            // the view is hidden.
            if(!TextUtils.isEmpty(dayPrice) && !TextUtils.isEmpty(nightPrice)){
                dayNightPrice.setText("整日租:"+dayPrice+"元"+"  夜间价格:"+nightPrice+"元");
            }else {
                dayNightPrice.setVisibility(View.GONE);
            }

            if (isNotEmpty(carColor)) {
                try {
                    tvCarColorRental.setText(carColor);
                } catch (Exception e) {
                }
            } else {
                tvCarColorRental.setText("无");
            }

            // Only "1" shows the enterprise name, or "" when the name is empty; every value goes
            // through setVisibleqy.
            if (isNotEmpty(isEnterprice)) {
                if (isEnterprice.equals("1")) {
                    tvEnterpriseAccount.setText(isNotEmpty(enterprisename) ? enterprisename : "");
                    setVisibleqy(true);
                } else {
                    setVisibleqy(false);
                }
            } else {
                setVisibleqy(false);
            }

            // With insurance entries and a non-empty min-charge text, the min-charge row is put at
            // the front, e.g. [A, B] becomes [min, A, B]. Every other id then goes into the
            // buffer, which becomes "A,B,".
            List<GetCanCarListBean.ServiceEnty> insureList = data.getInsuranceList();
            if (insureList != null && insureList.size() > 0) {
                insureLine.setVisibility(View.VISIBLE);
                if(minPriceTv.getText().length()>0){
                    GetCanCarListBean.ServiceEnty minConPriceEnty = new GetCanCarListBean.ServiceEnty();
                    minConPriceEnty.setId(SHOW_MIN_CONSUMPTION);
                    minConPriceEnty.setInsuranceName(minPriceTv.getText().toString());
                    // The row is put into the bean's own list, so checking index 0 for the row's
                    // id stops it being added twice when the same car is bound again.
                    if(insureList.get(0)==null||!insureList.get(0).getId().equals(SHOW_MIN_CONSUMPTION)){
                        insureList.add(0,minConPriceEnty);
                    }
                }
                initInsuranceAdapter(insureList);
                for (GetCanCarListBean.ServiceEnty serviceEnty : insureList) {
                    String serviceId = serviceEnty.getId();
                    if (!SHOW_MIN_CONSUMPTION.equals(serviceId)) {
                        userInsureBuffer.append(serviceId).append(",");
                    }
                }
            } else {
                // Without insurance entries, a one-row list holds just the min-charge text, and
                // the buffer stays empty, so no insurance ids are sent. With no text either, the
                // adapter gets the original list and the divider is hidden.
                if(minPriceTv.getText().length()>0){
                    insureList = new ArrayList<>(1);
                    GetCanCarListBean.ServiceEnty minConPriceEnty = new GetCanCarListBean.ServiceEnty();
                    minConPriceEnty.setId(SHOW_MIN_CONSUMPTION);
                    minConPriceEnty.setInsuranceName(minPriceTv.getText().toString());
                    insureList.add(minConPriceEnty);
                    initInsuranceAdapter(insureList);
                } else {
                    initInsuranceAdapter(insureList);
                    insureLine.setVisibility(View.GONE);
                }
            }

            List<GetCanCarListBean.ServiceEnty> serviceList = data.getServiceList();
            if (serviceList != null && serviceList.size() > 0) {
            }
            // The service adapter is rebuilt for every car, even when the list is null or empty.
            initServiceAdapter(serviceList);

            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inJustDecodeBounds = false;
            op.inSampleSize = 2;
            BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.ic_launcher, op);
            // The vehicle position image URL is IMAGE_URL followed by the car's path and is posted
            // on EventBus for whoever subscribes to a String.
            EventBus.getDefault().post(AbstractApi.IMAGE_URL + data.getVehiclePositionImgUrl());


            // Up to three photo URLs, skipping empty fields and each prefixed with IMAGE_URL, are
            // posted as one list; a car with no photos posts an empty list.
            List<String> urls = new ArrayList<>();
            urls.clear();
            if (!TextUtils.isEmpty(data.getPic1())) {
                urls.add(AbstractApi.IMAGE_URL + data.getPic1());
            }
            if (!TextUtils.isEmpty(data.getPic2())) {
                urls.add(AbstractApi.IMAGE_URL + data.getPic2());
            }
            if (!TextUtils.isEmpty(data.getPic3())) {
                urls.add(AbstractApi.IMAGE_URL + data.getPic3());
            }
            EventBus.getDefault().post(urls);

        }

    }


    /**
     * Walking time is duration / 60 with integer division, so 330 becomes 5. Distances under 1000
     * show in metres, e.g. "距离850米". Longer ones show in kilometres rounded half-up to one
     * decimal: 1234 becomes "1.2公里" and 1250 becomes "1.3公里".
     */
    private void setDitanceBetween() {
        // Nothing happens before bindView has found both views.
        if (tvDistanceWalk != null && tvDistanceHow != null) {
            Log.i("TAG", "距离1" + distance);
            int intDuration = duration / 60;
            tvDistanceWalk.setText("步行" + JudgeDate.getDuration(intDuration));
            try {
                Log.i("TAG", "距离2" + distance);
                if (distance < 1000) {
                    tvDistanceHow.setText("距离" + distance + "米");
                } else {
                    double intDistance2 = Double.valueOf(distance).doubleValue() / 1000L;
                    BigDecimal bd = new BigDecimal(intDistance2).setScale(1, BigDecimal.ROUND_HALF_UP);
                    tvDistanceHow.setText("距离" + bd + "公里");
                }
            } catch (Exception e) {
                tvDistanceHow.setText("距离无");
            }
        }
    }

    /**
     * Must run before any other method here touches a view field. The ripple animation starts at
     * once, and this fragment becomes the banner's page listener.
     */
    @Override
    public void bindView(View v) {

        discountMinutePrice=(TextView)v.findViewById(R.id.discountMinutePrice);//按天租折后分钟
        discountKmsPrice=(TextView)v.findViewById(R.id.discountKmsPrice);//按天租折后公里
        YminutePrice=(TextView)v.findViewById(R.id.minutePrice);//按时租原来分钟
        YkmsPrice=(TextView)v.findViewById(R.id.kmsPrice);//按时租原来公里
        nightRentPrice=(TextView)v.findViewById(R.id.nightRentPrice);//折后夜间
        nightMoney=(TextView)v.findViewById(R.id.nightMoney);//原夜间
        nightStratTime_nightEndTime=(TextView)v.findViewById(R.id.nightStratTime_nightEndTime);//夜间时间
        fullDayMoney=(TextView)v.findViewById(R.id.fullDayMoney);//折后整日租
        dayRentPrice=(TextView)v.findViewById(R.id.dayRentPrice);//原整日租

        tvZhekou=(ImageView)v.findViewById(R.id.tv_zhekoujia);
        xuRippleImageView = (RippleAnimationView) v.findViewById(R.id.layout_RippleAnimation); // 波动内容
        xuRippleImageView.startRippleAnimation();
        banner = (BannerLayout) v.findViewById(R.id.banner);
        banner.setOnPageChangeListener(this);
        imgCarPic = (ImageView) v.findViewById(R.id.img_car_pic);
        tvCarModel = (TextView) v.findViewById(R.id.tv_car_model);
        tvCarMode2 = (TextView) v.findViewById(R.id.tv_car_model2);
        tvCarLocation = (TextView) v.findViewById(R.id.tv_car_location);
        tvBatteryLife = (TextView) v.findViewById(R.id.tv_battery_life);
        tvDistanceHow = (TextView) v.findViewById(R.id.tv_distance_how);
        tvDistanceWalk = (TextView) v.findViewById(R.id.tv_distance_walk);
        tvCarColorRental = (TextView) v.findViewById(R.id.tv_car_color_rental);
        viewAct = v.findViewById(R.id.view_act);
        tvAct = (TextView) v.findViewById(R.id.tv_act);
        tvPrice = (TextView) v.findViewById(R.id.tv_price);
        tvGongliPrice = (TextView) v.findViewById(R.id.tv_gongli_price);
        rlActView = (RelativeLayout) v.findViewById(R.id.rl_act_view);
        tvSendCarService = (TextView) v.findViewById(R.id.tv_send_car_service);
        switchService = (SwitchCompat) v.findViewById(R.id.switch_service);
        rlSendCar = (RelativeLayout) v.findViewById(R.id.rl_send_car);
        tvEnterpriseAccount = (TextView) v.findViewById(R.id.tv_enterprise_account);
        switchEnterpriseAccount = (SwitchCompat) v.findViewById(R.id.switch_enterprise_account);
        rlQy = (RelativeLayout) v.findViewById(R.id.rl_qy);
        listScrollView = (ScrollView) v.findViewById(R.id.list_scrollView);
        ivSlideImage = (ImageView) v.findViewById(R.id.iv_slide_image);
        ivSlideClose = (ImageView) v.findViewById(R.id.iv_slide_close);
        insuranceView = (EVListView) v.findViewById(R.id.lv_insurance);
        insureLine = v.findViewById(R.id.line_insurance);
        serviceView = (EVListView) v.findViewById(R.id.lv_service);
        residueTitleView = (TextView) v.findViewById(R.id.tv_residue_title);
        minPriceTv = (TextView)v.findViewById(R.id.minPrice);
        dayNightPrice =(TextView)v.findViewById(R.id.day_night_price);
        // The close icon hands back to the host in the same way as _onClick.
        ivSlideClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _onClick();
            }
        });
        rlActView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickFee();
            }
        });
        llOpenEvent = (LinearLayout) v.findViewById(R.id.ll_txt_open_event);
        txtOpenEvent = (TextView) v.findViewById(R.id.txt_open_event);
        llShiChang = (LinearLayout) v.findViewById(R.id.ll_shichangfei);
        llShiChangDay = (LinearLayout) v.findViewById(R.id.ll_shichangfei_day);
    }

    @Override
    public void bindView() {

    }


    /**
     * Has to be called before onCreateView; the callback is read only there.
     */
    public final void setScrollViewInstance(ICallBackScrollView iCallBackScrollView) {
        this.iCallBackScrollView = iCallBackScrollView;
    }

    /**
     * Only SHOW_RENTAL_CAT is handled. "10000" with a non-empty order id opens
     * OrderLineDetailActivity and puts the map back. "10005" and "10007" show dialogs with the
     * server message, and "10008" calls GetPayValueUtil. Any other code gives no feedback.
     */
    @Override
    public void loadNetData(Object object, int action) {
        switch (action) {
            case SHOW_RENTAL_CAT: {// 立即预约按钮之后的下单结果
                // The cast assumes the model always answers this action with a
                // CreateNewOrderTwoBean.
                CreateNewOrderTwoBean statusBean = (CreateNewOrderTwoBean) object;
                if ("10000".equals(statusBean.getCode())) {
                    CreateNewOrderTwoBean.DataEntity data = statusBean.getData();
                    if (data != null) {
                        String orderId = data.getOrderId();
                        if (isNotEmpty(orderId)) {
                            OrderLineDetailActivity.skipToOrderLineDetailActivity(getActivity(), orderId);
                            mainTabManager.setTranslateMapBottom(); // 改变高度成原来的高度
                        }
                    }
                } else if (TextUtils.equals("10005", statusBean.getCode())) {
                    showBalanceDialog(statusBean.getMessage());
                } else if (TextUtils.equals("10007", statusBean.getCode())) {
                    showApproveDialog(statusBean.getMessage());
                } else if (TextUtils.equals("10008", statusBean.getCode())) {
                    GetPayValueUtil.getInstance().getPayValueFrag(getActivity());
                }

                break;
            }
        }
    }

    /**
     * The server message is shown with a left button labelled "去充值" that opens AccountActivity;
     * the right button "知道了" gets no handler here.
     */
    private void showBalanceDialog(String message) {
        CommonOrderDialog commonDialog = new CommonOrderDialog(getActivity());
        commonDialog.setCommonOrderIconVisible(false, true, R.drawable.ic_return_area_tip);
        commonDialog.setRightTitleColor(getResources().getColor(R.color.main_color));
        commonDialog.setLeftTitleColor(getResources().getColor(R.color.main_color));
        commonDialog.setLeftTitle("去充值");
        commonDialog.setRihtTitle("知道了");
        commonDialog.setLeftClick(new CommonOrderDialog.LeftBtnClick() {
            @Override
            public void leftClick() {
                gotoActivity(AccountActivity.class);
            }

        });
        commonDialog.setContent(message);
        commonDialog.show();
    }


    /**
     * Built like showBalanceDialog, but the left button is labelled "去认证" and opens
     * UserInfoTokenActivity.
     */
    private void showApproveDialog(String message) {
        CommonOrderDialog commonDialog = new CommonOrderDialog(getActivity());
        commonDialog.setCommonOrderIconVisible(false, true, R.drawable.ic_return_area_tip);
        commonDialog.setRightTitleColor(getResources().getColor(R.color.main_color));
        commonDialog.setLeftTitleColor(getResources().getColor(R.color.main_color));
        commonDialog.setLeftTitle("去认证");
        commonDialog.setRihtTitle("知道了");
        commonDialog.setLeftClick(new CommonOrderDialog.LeftBtnClick() {
            @Override
            public void leftClick() {
                gotoActivity(UserInfoTokenActivity.class);
            }
        });
        commonDialog.setContent(message);
        commonDialog.show();
    }

    /**
     * Joins the chosen ids without the trailing comma, e.g. service list [s1, s2] becomes "s1,s2".
     * An empty selection sends "". The insurance ids come from the buffer built in bindDialogData,
     * so they cover every insurance entry of the current car.
     */
    private void setRegisterRentalCarModel() {
        StringBuffer serviceBuffer = new StringBuffer();
        for (String userserviceId : userServiceList) {
            serviceBuffer.append(userserviceId).append(",");
        }
        String userInsure = "";
        String userService = "";
        try {
            if (userInsureBuffer.length() > 0) {
                userInsure = userInsureBuffer.substring(0, userInsureBuffer.length() - 1);
            }
            if (serviceBuffer.length() > 0) {
                userService = serviceBuffer.substring(0, serviceBuffer.length() - 1);
            }
        } catch (Exception e) {
        }
        RequestMap map = new RequestMap();
        map.setShowNetDialog(getActivity());
        map.put("customerId", UserData.getUserID()); // 用户ID
        map.put("vehicleId", cariId); // 车辆ID
        // The order is sent as an enterprise order only while the enterprise switch is checked.
        if (switchEnterpriseAccount.isChecked()) {
            map.put("isEnterprise", "1");  // 是否是企业订单  0:个人订单 1:企业订单
        } else {
            map.put("isEnterprise", "0");  // 是否是企业订单  0:个人订单 1:企业订单
        }
        map.put("compulsoryInsuranceIds", userInsure); // 用户保险ID(不计免赔，交强险, 车辆保险)
        map.put("serviceInsuranceIds", userService); // 用户保险、安心服务、代驾
        // The token is worked out from the path and the map as it stands at this point, then added
        // itself, so every other parameter has to be put before this call.
        String token = MD5.getToken("/order/submitNewOrder", map);
        map.put("token", token);
        // Building the model sends the request, with this fragment as the InterfaceLoadData
        // callback and SHOW_RENTAL_CAT as the action that loadNetData switches on.
        new CreateNewOrderTwoModel(this, map, SHOW_RENTAL_CAT);

    }

    /**
     * Stores the list the banner will use. selectedItem changes only on the first call or when the
     * position differs from the last one. No view is rebound here; setBannner does that when the
     * view is created.
     */
    @Override
    public void onTransData(List<GetCanCarListBean.DataBean.ListBean> list, String carId, int selectPosition) {
        this.listGoodsCar = list;

        if (this.selectedPosition == -1 || this.selectedPosition != selectPosition) {
            if (this.listGoodsCar != null) {
                selectedItem = this.listGoodsCar.get(selectPosition);
            }
            this.selectedPosition = selectPosition;
        }
    }

    /**
     * Keeps the latest walking time and distance and redraws them at once; setDitanceBetween skips
     * drawing while the views are not bound.
     */
    @Override
    public void onWalkInfoListener(int duration, int distance) {
        Log.i("TAG", "距离" + distance);
        this.duration = duration;
        this.distance = distance;
        setDitanceBetween();
    }


    /**
     * Uses position as an index into listGoodsCar and rebinds the whole card for that car, telling
     * the host first.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (listGoodsCar != null && listGoodsCar.size() > 0) {
            GetCanCarListBean.DataBean.ListBean itemSelected = listGoodsCar.get(position);
            cariId = itemSelected.getId();
            if (itemSelected != null) {
                selectedItem = itemSelected;
                if (mainTabManager != null) {
                    mainTabManager.getDrivePlan(itemSelected);
                }
                bindDialogData(itemSelected);
            }
        }
    }

    /**
     * The banner was built in listGoodsCar order, so the page position picks the matching car,
     * which then becomes cariId and is rebound.
     */
    @Override
    public void onPageChangeListener(int position) {
        if (listGoodsCar != null && listGoodsCar.size() > 0) {
            GetCanCarListBean.DataBean.ListBean itemSelected = listGoodsCar.get(position);
            cariId = itemSelected.getId();
            if (itemSelected != null) {
                selectedItem = itemSelected;
                if (mainTabManager != null) {
                    mainTabManager.getDrivePlan(itemSelected);
                }
                bindDialogData(itemSelected);
            }
        }
    }

    protected void setVisibleqy(boolean isvisible) {
        if (isvisible) {
            rlQy.setVisibility(View.GONE); // 修改企业账号部分改为不展示
        } else {
            rlQy.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    /**
     * A null result or any error blanks the location. Otherwise the address the search returned is
     * shown.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            if (tvCarLocation != null) {
                tvCarLocation.setText("");
            }
            return;
        }
        if (tvCarLocation != null) {
            tvCarLocation.setText(reverseGeoCodeResult.getAddress());
        }
    }

    /**
     * true shows the slide image and hides the close icon. false makes the image invisible, so it
     * keeps its space, and shows the close icon.
     */
    public void setSlideVisible(boolean isVisible) {
        if (ivSlideImage == null && ivSlideClose == null) {
        } else {
            if (isVisible) {
                ivSlideImage.setVisibility(View.VISIBLE);
                ivSlideClose.setVisibility(View.GONE);
            } else {
                ivSlideImage.setVisibility(View.INVISIBLE);
                ivSlideClose.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Asks the host to leave full screen and put the map back to its first height; this does
     * nothing when the host is not a MainTabManager.
     */
    public void _onClick() {
        if (null != mainTabManager) {
            mainTabManager.setVisibleFullScreen(false);
            mainTabManager.setTranslateMapBottom();
        }
    }

    public void onClickFee() {
    }

}
