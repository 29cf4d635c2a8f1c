/*
 * Drives the main rental map screen: it sets up the map, a left drawer with account shortcuts and
 * a periodic location client, and sends each network request through a model class tagged with an
 * action id. Each model reports back through loadNetData or onErrorCallBack with that id, and the
 * switch there hands the parsed beans to MainTabManager, which draws cars, parks and the sliding
 * info panel. currentPosition picks the rental mode, while timeItem, weekItem and airItem hold the
 * current order shown in the order bar. onCreate must bind the views, get the map and create
 * MainTabManager before onResume starts location. The first location fix centres the map and asks
 * the server which city the point lies in, which then loads return areas and the car or park
 * layer. Search results, park picks and image URLs arrive as EventBus events through the
 * onEventMainThread overloads.
 */
package com.dalribex.template.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.dalribex.template.MyApplication;
import com.dalribex.template.R;
import com.dalribex.template.adapter.CarParkAdapter;
import com.dalribex.template.adapter.HomeTitleTabRentalFragmentAdapter;
import com.dalribex.template.adapter.TimeRentalFragmentAdapter;
import com.dalribex.template.base.HomeBaseActivity;
import com.dalribex.template.bean.AdveriseBean;
import com.dalribex.template.bean.CityBean;
import com.dalribex.template.bean.GetCanCarListBean;
import com.dalribex.template.bean.GetCityCarInfoParBean;
import com.dalribex.template.bean.GetMapCarListBean;
import com.dalribex.template.bean.GpsCityBean;
import com.dalribex.template.bean.IsCompanyBean;
import com.dalribex.template.bean.MemberActionBean;
import com.dalribex.template.bean.MemberUserInfoBean;
import com.dalribex.template.bean.OpenParkBean;
import com.dalribex.template.bean.OrderBean;
import com.dalribex.template.bean.ParkCategoryBean;
import com.dalribex.template.bean.ShareCityBean;
import com.dalribex.template.bean.TitleHomeTabBean;
import com.dalribex.template.bean.TitlePriceBean;
import com.dalribex.template.fragment.AdversimentDialog;
import com.dalribex.template.fragment.CityDialogFragment;
import com.dalribex.template.helper.MainTabManager;
import com.dalribex.template.iconstant.ICallBackCity;
import com.dalribex.template.model.AdveriseModel;
import com.dalribex.template.model.CityModel;
import com.dalribex.template.model.CreateNewOrderOneModel;
import com.dalribex.template.model.GetCanCarListModel;
import com.dalribex.template.model.GetCityCarInfoModel;
import com.dalribex.template.model.GetMapCarListModel;
import com.dalribex.template.model.GetRecomondCarListModel;
import com.dalribex.template.model.GpsModel;
import com.dalribex.template.model.IsCompanyModel;
import com.dalribex.template.model.MemberActionModel;
import com.dalribex.template.model.MemberManagermentModel;
import com.dalribex.template.model.OpenParkModel;
import com.dalribex.template.model.OrderModel;
import com.dalribex.template.userdata.AppRunTimeData;
import com.dalribex.template.userdata.UserData;
import com.dalribex.template.utils.BaiduMapUtils;
import com.dalribex.template.utils.GetPayValueUtil;
import com.dalribex.template.utils.ImageMagnifyUtils;
import com.dalribex.template.utils.MD5;
import com.dalribex.template.utils.ScreenUtils;
import com.dalribex.template.utils.ToastUtil;
import com.dalribex.template.utils.UtilTools;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.zalleria.library.Activity.IBindView;
import com.zalleria.library.dialog.CommonDialog;
import com.zalleria.library.utils.AppManager;
import com.zalleria.library.utils.GsonUtil;
import com.zalleria.library.view.slidepanel.SlidingUpPanelLayout;

import commonlibrary.ApiRequest.AbstractApi;
import commonlibrary.ApiRequest.InterfaceRequestError;
import commonlibrary.event.EventBus;
import commonlibrary.response.InterfaceLoadData;
import commonlibrary.volley.RequestMap;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Home activity that receives location fixes, network results and errors, and view clicks itself.
 * Every request below passes this activity as the callback, so all results funnel into
 * loadNetData, except the city list request, which uses its own anonymous callback.
 */
public class MainActivity extends HomeBaseActivity implements BDLocationListener, InterfaceLoadData, InterfaceRequestError, IBindView, View.OnClickListener {
    /**
     * 时租
     **/
    private static final int TIME_ID = 0;
    /**
     * 周租
     **/
    private static final int WEEK_ID = 1;

    /**
     * 空港
     **/
    private static final int AIR_ID = 2;
    public static final int TIME = 11;
    public static final int WEEK = 13;
    public static final int AIR = 12;

    /**
     * Action ids such as this one are passed to the model classes and come back as actionId in
     * loadNetData. Java rejects duplicate case labels, so every id used in that switch must differ
     * from the others there.
     */
    private final static int Get_RETURN_AREA = 0x01;
    /**
     * 订单状态
     */

    private static final int WAIT_GET_CAR = 0;

    private static final int ALREADY_GET_CAR = 10;

    private static final int ALREADY_SEND_CAR = 20;

    private static final int ALREADY_SCRAP = 40;

    private static final int ALREADY_COMLETE = 50;

    private static final int WAIT_PAY = 30;


    /**
     * Gets the same city lookup response as GET_GPS_CITY_PARK_ID, but this id makes loadNetData
     * save the city and reload the car layer, not the recommended parks.
     */
    private static final int GET_GPS_CITY_INFO_MODEL = 0;

    /**
     * A leading zero makes a Java literal octal; 07 is still 7, because every digit is below 8.
     */
    private static final int SHOW_TIME_CAR_ONE = 07;
    private static final int GET_CAR_LIST_MODEL = 4;
    private static final int GET_CAR_LIST_MAP = 7;

    /**
     * 06 and 05 are octal literals too, and they keep the values 6 and 5.
     */
    private static final int GET_WEEK_CR_LIST_MODEL = 06;
    private static final int FLATER_CAR_ORDER = 05;

    private static final int GET_AIR_CR_LIST_MODEL = 9;

    private static final int CATEGORY_MODEL = 8;
    private static final int GET_PAY_VALUE = 15390;
    /**
     * Tags the signed-in user's profile request, whose result fills the drawer header.
     */
    private static final int Get_USER_INFO_AREA = 65554;
    /**
     * Tags the request for parks near a searched place; the result fills the recommended list.
     */
    private static final int Get_RECOMMOD_USER_INFO_AREA = 65555;
    public ImageView imgGift;
    public ImageView imgQuanJing;
    public ImageView imgCheLiang;
    /**
     * Tags the visible-area car and park request built in getCarListModel.
     */
    private static final int GET_MAP_CAR_LIST = 17;
    /**
     * Tags the city lookup that getRecomondCarListModel follows with a search for parks near
     * searchLocation.
     */
    private static final int GET_GPS_CITY_PARK_ID = 117;

    private CircleImageView circleImageView;

    /**
     * Message the handler gets 2000 ms after the first back press; it closes the double-press exit
     * window.
     */
    private static final int MSG_EXIT = 111;
    private static final int ADVERTISEMENT_ACTION_ID = 16;
    private static final int IS_COMPANY = 18;
    /**
     * 自定义toolbar元素
     **/
    private View view;
    /**
     * Map from the layout. onCreate uses it to get baiduMap, and onDestroy sets it to null after
     * destroying it.
     */
    MapView bMapView;
    public MapView mapView;
    private BaiduMap baiduMap;

    private DrawerLayout mDrawerLayout;


    private LinearLayout llDrawLayoutParent;
    private LinearLayout llAccount, llCoupon, llMineOrder, llMessage, llUserGuide, llSetting;
    private TextView txtCall, txtUserType;
    Button btnLogin;
    private CircleImageView mPortrait;
    private TextView mNickName;
    ImageView vipView;
    LinearLayout llvip;

    public RecyclerView recyclerview;

    public ImageButton btnShowLocation;
    public Button btnRentalCar;
    public Button tvRentalCar;
    public LinearLayout llHourLayout;
    public ImageView ivCar;
    public TextView tvCarInfo;
    public TextView tvOrderStatus;
    public TextView tvPrice;
    public RelativeLayout rlHasOrder;
    public RecyclerView recyclerviewTitle;
    public RelativeLayout rlItem;
    public View llTabLine;
    public FrameLayout flContentMap;
    public RelativeLayout llViewMap;
    public ImageView ivCloseMap;
    public SlidingUpPanelLayout slidingLayout;
    LinearLayout dragview;
    public ImageView ivSelectedPosition;
    Toolbar toolbar;
    public LinearLayout llBottomBtnLoc;
    TextView tvAdressLocation;
    public RelativeLayout rlAdress;
    public LinearLayout llRecommond;
    private ListView lvCityCarPark;

    /**
     * Current order for each rental mode. timeItem is filled from order list responses whose
     * reserveOrder is "0", and all three are cleared by resetOrderStatus before each order
     * refresh.
     */
    public OrderBean.DataEntity.ListEntity timeItem;
    public OrderBean.DataEntity.ListEntity weekItem;
    public OrderBean.DataEntity.ListEntity airItem;
    public SensorManager sensorManager;
    public Sensor oritationSensor;
    public Marker myLocation;
    public LatLng latLng;
    public ImageView imgUseCarGuide;
    public ImageView imgHideCarPark;

    /**
     * Singleton helper from MainTabManager.getMainTabManager(this); map layers, the sliding panel
     * and route lines are all delegated to it.
     */
    public MainTabManager mainTabManager;

    public TimeRentalFragmentAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * True until the first location fix, so the map is centred on the user only once, not on every
     * 5-second update.
     */
    private boolean isFirstLocate = true;
    // 地图选择器的位置
    private int currentPosition = 0;
    // 判断是否有排价格title
    private boolean isHasPriceTitle = false;

    public MenuItem itemMenu;

    private GetCanCarListBean.DataBean.ListBean minTimeDistance;
    private OpenParkBean.DataBean minWeekDistance;
    private OpenParkBean.DataBean minWeekAirDistance;
    private List<OpenParkBean.DataBean> listWeekPark;
    private List<OpenParkBean.DataBean> listAirPark;
    private boolean isClickMarker = false;
    // 判断当前车辆信息显示
    private boolean isShowCarDialog = false;
    /**
     * Tracks the eye toggle that shows or hides park areas, and chooses the icon to match.
     */
    private boolean isShowCarPark = true;
    /**
     * Park id sent with the can-rent car list. The one-tap rent button clears it to "" for a
     * city-wide list, and choosing a park sets it to that park's id.
     */
    private String branchId;
    /**
     * Recommended parks shown in lvCityCarPark. The item click indexes this list directly, so
     * initAdapter replaces it together with the adapter.
     */
    private List<OpenParkBean.DataBean> localList = new ArrayList<OpenParkBean.DataBean>();  // 场站数据集合
    /**
     * Set by the first back press and cleared by MSG_EXIT, so the second press only exits within
     * the 2-second window.
     */
    private boolean canExit;
    private ShareCityBean shareCityBean;
    private String carid;
    private String newCityId;
    /**
     * Place picked from search, stored before setCicyParkId so that the GET_GPS_CITY_PARK_ID
     * response can search for parks around it.
     */
    private LatLng searchLocation;
    public String mRequestParams;
    /**
     * Set when reantalCar has no map centre yet. It is consumed in the GET_MAP_CAR_LIST branch,
     * which then calls rentalTimeCar once the car layer has arrived.
     */
    boolean toRentCar = false;
    private MyLocationConfiguration config;
    /**
     * Marker bitmap made from mMarkerLayout, used as the my-location icon in the map's location
     * configuration.
     */
    private BitmapDescriptor mCurrentMarker;
    private LocationClient mLocationClient = null;
    private View mMarkerLayout;
    private CircleImageView imghead;

    private Menu mMenu;
    private MyApplication mApplication;
    /**
     * ARGB colours for the location accuracy circle: fill alpha 0x16 is about 9% opacity, and a
     * stroke of 0 is fully transparent.
     */
    private static final int accuracyCircleFillColor = 0x161A92F8;
    private static final int accuracyCircleStrokeColor = 0x00000000;
    private Circle accuracy;
    /**
     * Last car image URL received over EventBus; the car image button shows it.
     */
    private String currentUrl;


    public void setClickMarker(boolean clickMarker) {
        isClickMarker = clickMarker;
    }



    /**
     * Opens the order for the current mode. If that mode has no order, it only hides the order
     * bar. The hourly and weekly branches also need a non-empty status; the airport branch passes
     * the status through as it is, and justWaitOrderStatus then treats an empty one like any
     * non-"0" status.
     */
    public void onOrderClick() {
        switch (currentPosition) {
            case 0:
                if (timeItem != null) {
                    String orderId = timeItem.getId();
                    if (isNotEmpty(orderId)) {
                        String status = timeItem.getOrderstatus();
                        if (isNotEmpty(status)) {
                            justWaitOrderStatus(orderId, status);
                        }
                    }
                } else {
                    rlHasOrder.setVisibility(View.GONE);

                }
                break;
            case 1:
                if (weekItem != null) {
                    String orderId = weekItem.getId();
                    if (isNotEmpty(orderId)) {
                        String status = weekItem.getOrderstatus();
                        if (isNotEmpty(status)) {
                            justWaitOrderStatus(orderId, status);
                        }
                    }
                } else {
                    rlHasOrder.setVisibility(View.GONE);
                }

                break;
            case 2:

                if (airItem != null) {
                    String orderId = airItem.getId();
                    if (isNotEmpty(orderId)) {
                        String status = airItem.getOrderstatus();
                        justWaitOrderStatus(orderId, status);
                    }
                } else {
                    rlHasOrder.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Collapses the sliding panel and closes any open marker info window.
     */
    public void onClickClose() {

        mainTabManager.setVisibleFullScreen(false);
        mainTabManager.hideInfoWindow();
    }

    /**
     * Main-thread handler; its only job is to reset canExit when the delayed MSG_EXIT arrives.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_EXIT:
                    canExit = false;
                    break;
            }
        }

    };

    // 地图上下标
    HashMap<Integer, TitlePriceBean> hashMap = new LinkedHashMap<>();
    // 顶部下标
    HashMap<Integer, TitleHomeTabBean> hashMapTab = new LinkedHashMap<>();
    /**
     * Adapter for the top tab strip.
     */
    private HomeTitleTabRentalFragmentAdapter homeTabTitleAdapter;

    /**
     * Finds the views on the activity itself with findViewById and wires click handlers; the view
     * argument is not read. It must run right after setContentView, because onCreate uses
     * tvRentalCar and bMapView right after.
     */
    @Override
    public void bindView(View view) {
        imgGift = (ImageView) findViewById(R.id.iv_activities);
        imgGift.setOnClickListener(this);
        imgQuanJing = (ImageView) findViewById(R.id.iv_icon_quanjing);
        imgQuanJing.setOnClickListener(this);
        imgCheLiang = (ImageView) findViewById(R.id.iv_eye_cheliang);
        imgCheLiang.setOnClickListener(this);



        mDrawerLayout = (DrawerLayout) findViewById(R.id.id_drawer_layout);
        setDrawLayoutListener();
        setDrawLayoutComp();

        bMapView = (MapView) findViewById(R.id.map_view);
        // The map view's child at index 1 is hidden when it is an ImageView or ZoomControls, which
        // removes that built-in overlay from the screen.
        View child = bMapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(android.view.View.INVISIBLE);
        }


        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        btnShowLocation = (ImageButton) findViewById(R.id.btn_show_location);
        tvRentalCar = (Button) findViewById(R.id.tv_rental_car);
        llHourLayout = (LinearLayout) findViewById(R.id.ll_hour_layout);
        ivCar = (ImageView) findViewById(R.id.iv_car);
        tvCarInfo = (TextView) findViewById(R.id.tv_car_info);
        tvOrderStatus = (TextView) findViewById(R.id.tv_order_status);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        rlHasOrder = (RelativeLayout) findViewById(R.id.rl_has_order);
        recyclerviewTitle = (RecyclerView) findViewById(R.id.recyclerview_title);
        rlItem = (RelativeLayout) findViewById(R.id.rl_item);
        llTabLine = findViewById(R.id.ll_tab_line);
        flContentMap = (FrameLayout) findViewById(R.id.fl_content_map);
        llViewMap = (RelativeLayout) findViewById(R.id.ll_view_map);
        ivCloseMap = (ImageView) findViewById(R.id.iv_close_map);
        slidingLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        dragview = (LinearLayout) findViewById(R.id.dragview);
        ivSelectedPosition = (ImageView) findViewById(R.id.iv_selected_position);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        llBottomBtnLoc = (LinearLayout) findViewById(R.id.ll_bottom_btn_loc);
        tvAdressLocation = (TextView) findViewById(R.id.tv_adress_location);
        rlAdress = (RelativeLayout) findViewById(R.id.rl_adress);
        // 当前订单
        rlHasOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOrderClick();
            }
        });
        // Closing the map card also hides the recommended park list, then collapses the panel.
        ivCloseMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llRecommond.setVisibility(View.GONE);
                onClickClose();
            }
        });

        // The nearby-parks screen needs the static map centre; before the first centre is known it
        // shows a network error toast.
        rlAdress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (MainTabManager.center != null) {
                    CityCarParkActivity.skipCityCarActivity(MainActivity.this, MainTabManager.center.latitude, MainTabManager.center.longitude);
                } else {
                    toast("网络异常");
                }
            }
        });

        //推荐场站列表
        llRecommond = (LinearLayout) findViewById(R.id.ll_recomond_nearby_car);
        lvCityCarPark = (ListView) findViewById(R.id.lv_city_car_park);

        // Parks whose vehicle count is the string "0" ignore taps. For other parks the list closes
        // and the bean is posted on EventBus, which matches the
        // onEventMainThread(OpenParkBean.DataBean) overload that centres on the park and loads its
        // cars.
        lvCityCarPark.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (!"0".equals(localList.get(i).getVehicleNum())){
                    llRecommond.setVisibility(View.GONE);
                    OpenParkBean.DataBean item = localList.get(i);   // 点击当前场站信息，返回当前使用的bean
                    EventBus.getDefault().post(item);    //把recomond item对象抛出
                    branchId = localList.get(i).getId();   //记录当前场站id
                }

            }
        });
    }

    /**
     * Looks up the drawer's account views and routes their clicks to onClick. circleImageView and
     * mPortrait point at the same portrait view id.
     */
    private void setDrawLayoutComp() {
        llDrawLayoutParent = (LinearLayout) mDrawerLayout.findViewById(R.id.ll_draw_layout_parent);
        llAccount = (LinearLayout) mDrawerLayout.findViewById(R.id.ll_member_management_account_new);
        llCoupon = (LinearLayout) mDrawerLayout.findViewById(R.id.ll_member_management_coupon);
        llMineOrder = (LinearLayout) mDrawerLayout.findViewById(R.id.ll_order);
        circleImageView = (CircleImageView) mDrawerLayout.findViewById(R.id.iv_member_management_portrait);
        llMessage = (LinearLayout) mDrawerLayout.findViewById(R.id.ll_member_management_websiteletter);
        llSetting = (LinearLayout) mDrawerLayout.findViewById(R.id.ll_user_setting);
        txtCall = (TextView) mDrawerLayout.findViewById(R.id.txt_one_user_call);
        txtCall.setText(UserData.getHotLine());
        llUserGuide = (LinearLayout) mDrawerLayout.findViewById(R.id.ll_userinfo_zhinan);
        mPortrait = (CircleImageView) mDrawerLayout.findViewById(R.id.iv_member_management_portrait);
        mNickName = (TextView) mDrawerLayout.findViewById(R.id.tv_member_management_nickname);
        vipView = (ImageView) mDrawerLayout.findViewById(R.id.iv_vip);
        txtUserType = (TextView) mDrawerLayout.findViewById(R.id.txt_user_type);
        llvip = (LinearLayout) mDrawerLayout.findViewById(R.id.ll_user_type);
        btnLogin = (Button) mDrawerLayout.findViewById(R.id.btn_login_confrim);
        btnLogin.setOnClickListener(this);
        llAccount.setOnClickListener(this);
        llCoupon.setOnClickListener(this);
        llMineOrder.setOnClickListener(this);
        circleImageView.setOnClickListener(this);
        llMessage.setOnClickListener(this);
        llSetting.setOnClickListener(this);
        txtCall.setOnClickListener(this);
        llUserGuide.setOnClickListener(this);
    }

    /**
     * A user id of "-1" is handled as signed out throughout this class. Signed-in users get the
     * member row and nickname, plus a profile request; signed-out users see only the login button.
     */
    private void bindData() {
        if (!UserData.getUserID().equals("-1")) {
            llvip.setVisibility(View.VISIBLE);
            // A company flag of "1" switches the label to enterprise member and hides the VIP
            // icon.
            if (UserData.getIsCompany().equals("1")) {
                vipView.setVisibility(View.GONE);
                txtUserType.setText("企业会员");
            }
            mNickName.setVisibility(View.VISIBLE);
            btnLogin.setVisibility(View.GONE);
            getUserInfo(Get_USER_INFO_AREA);
        } else {
            llvip.setVisibility(View.GONE);
            mNickName.setVisibility(View.GONE);
            btnLogin.setVisibility(View.VISIBLE);

        }
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo(int actionId) {
        // Builds the profile request for the stored user id. Its result is handled under
        // Get_USER_INFO_AREA.
        RequestMap requestMap = new RequestMap();
        String userId = UserData.getStrUserID();
        requestMap.put("id", userId);
        // MD5.getToken receives the map itself, so the token is worked out from the parameters put
        // so far. Any parameter added after this call is not in the map at that moment.
        requestMap.put("token", MD5.getToken("/customer/findUser", requestMap));
        new MemberManagermentModel(this, requestMap, actionId);
    }


    /**
     * 初始化地图上的点击按钮
     */
    private void initMapClickView() {
        // Wires the guide icon and the park-area eye toggle that sit on the map.
        imgUseCarGuide = (ImageView) findViewById(R.id.iv_icon_about);
        imgUseCarGuide.setOnClickListener(this);
        imgHideCarPark = (ImageView) findViewById(R.id.iv_eye_open);
        imgHideCarPark.setOnClickListener(this);

    }

    /**
     * Each account destination first checks the user id and sends signed-out users ("-1") to
     * LoginActivity. A view id not listed here does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_member_management_coupon) {// 优惠劵
            String userId = UserData.getUserID();
            if (!"-1".equals(userId)) {
                gotoActivity(CouponActivity.class);
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
        } else if (v.getId() == R.id.ll_order) {// 我的订单
            String userId = UserData.getUserID();
            if (!"-1".equals(userId)) {
                gotoActivity(OrderListActivity.class);
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
        } else if (v.getId() == R.id.iv_member_management_portrait) {// 头像
            String userId = UserData.getUserID();
            if (!"-1".equals(userId)) {
                gotoActivity(UserInfoActivity.class);
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }

        } else if (v.getId() == R.id.ll_member_management_websiteletter) {// 消息
            String userId = UserData.getUserID();
            if (!"-1".equals(userId)) {
                gotoActivity(WebsiteLetterActivity.class);
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
        } else if (v.getId() == R.id.ll_user_setting) { // 设置
            String userId = UserData.getUserID();
            if (!"-1".equals(userId)) {
                gotoActivity(SettingActivity.class);
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
        } else if (v.getId() == R.id.txt_one_user_call) { // 客服
            callPhone();
        } else if (v.getId() == R.id.ll_member_management_account_new) { // 我的账户
            String userId = UserData.getUserID();
            if (!"-1".equals(userId)) {
                gotoActivity(AccountActivity.class);
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
        } else if (v.getId() == R.id.iv_activities) {
            initGetAdverise(true);
        } else if (v.getId() == R.id.iv_icon_about || v.getId() == R.id.ll_userinfo_zhinan) { // 指南
            String userId = UserData.getUserID();
            if (!"-1".equals(userId)) {
                gotoActivity(CustomerGuideActivity.class);
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }

        } else if (v.getId() == R.id.iv_eye_open) {
            if (mainTabManager != null) {
                if (isShowCarPark) {
                    mainTabManager.hideParkAreas();
                    imgHideCarPark.setImageResource(R.drawable.icon_eye_close);
                    isShowCarPark = false;

                } else {
                    mainTabManager.showParkAreas();
                    isShowCarPark = true;
                    imgHideCarPark.setImageResource(R.drawable.icon_eye_open);
                }
            }
        } else if (v.getId() == R.id.iv_icon_quanjing) {

            // Shows the panorama images posted over EventBus. If the list is empty, the tap does
            // nothing.
            if (urls != null && urls.size() > 0) {
                ImageMagnifyUtils myImageDialog = new ImageMagnifyUtils(this, R.style.activityAnimation, urls, "1");
                myImageDialog.show();
            }
        } else if (v.getId() == R.id.iv_eye_cheliang) {
            // Wraps the last car image URL in a one-item list and opens the magnifier with mode
            // "2" rather than the "1" used for panoramas.
            List<String> listStr = new ArrayList<>();
            listStr.add(currentUrl);
            ImageMagnifyUtils myImageDialog = new ImageMagnifyUtils(this, R.style.activityAnimation, listStr, "2");
            myImageDialog.show();
        } else if (v.getId() == R.id.btn_login_confrim) {
            gotoActivity(LoginActivity.class);
        }
    }

    /**
     * Asks before dialling. Cancel closes the dialog; confirm goes through DialHotlineListener to
     * the dial step in dialHotline.
     */
    private void callPhone() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setContent("拨打客服热线 : " + UserData.getVersionInfoMsg("customerHotline"));
        dialog.setLeftButton("取消", null);
        dialog.setRightButton("拨打", DialHotlineListener.of(this));
        dialog.show();
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call. If
     * starting it throws, for example when no dialer app exists, the user is told to dial by hand.
     */
    void dialHotline() {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + UserData.getVersionInfoMsg("customerHotline")));
            startActivity(intent);
        } catch (Exception e) {
            toast("请手动拨打客服电话！");
        }
    }

    /**
     * Only the open event matters: bindData runs each time the drawer finishes opening, so login
     * state and profile stay current.
     */
    private void setDrawLayoutListener() {
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                if (drawerView.getTag().equals("left")) {
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                bindData();
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }
        });
    }

    /**
     * Closes the start drawer when it is visible and not locked open. Otherwise it opens it unless
     * it is locked closed, replays the drawer's layout animation and refreshes the account data.
     */
    private void toggle() {
        int drawerLockMode = mDrawerLayout.getDrawerLockMode(Gravity.START);
        if (mDrawerLayout.isDrawerVisible(Gravity.START)
                && (drawerLockMode != DrawerLayout.LOCK_MODE_LOCKED_OPEN)) {
            mDrawerLayout.closeDrawer(Gravity.START);

        } else if (drawerLockMode != DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
            mDrawerLayout.openDrawer(Gravity.START);
            llDrawLayoutParent.startLayoutAnimation();
            bindData();
        }
    }

    @Override
    public void bindView() {

    }

    /**
     * Setup order matters: the layout is set before the views are bound, the map object is taken
     * before MainTabManager gets it, and the marker view is built once baiduMap exists. The
     * location client is only created here; onResume starts it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplication = (MyApplication) getApplication();
        setContentView(R.layout.fragment_basehome_rental);
        // Screen size is stored in static fields on MyApplication so other classes can read it.
        MyApplication.screenHeight = ScreenUtils.getScreenHeight(this);
        MyApplication.screenWidth = ScreenUtils.getScreenWidth(this);
        bindView(view);
        initGetAdverise(false);
        tvRentalCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One-tap rent works only once a city is saved. It clears branchId so the whole
                // city is searched, then shows a progress dialog.
                if (!UserData.getCityId().equals("")) {
                    branchId = "";
                    getRentalCarListModel(UserData.getCityId(), true);
                }
            }
        });

        if (bMapView != null) {
            bMapView.showZoomControls(false);
            /**
             * 设置logo位置
             */
            bMapView.setLogoPosition(LogoPosition.logoPostionRightBottom);
            baiduMap = bMapView.getMap();

            // Map work that needs a real view size waits for the loaded callback. Example: with a
            // 1200 px map and a 40 px scale bar, the bar moves to y = 1200 - 40 - 2 = 1158, at the
            // bottom left.
            baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    bMapView.setVisibility(View.VISIBLE);
                    /**
                     * 修改比例尺的显示位置
                     */
                    int sHeight = bMapView.getScaleControlViewHeight();
                    int mapHeight = bMapView.getHeight();
                    bMapView.setScaleControlPosition(new Point(0, mapHeight - sHeight - 2));
                    // With a saved city, the return areas are loaded as soon as the map is ready,
                    // without waiting for a location fix.
                    String cityId = UserData.getCityId();
                    if (isNotEmpty(cityId)) {
                        cityReturnListModel(cityId);
                    }
                }
            });
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(com.dalribex.template.R.drawable.icon_me_home);
        setToolbarVisable(View.GONE);
        mainTabManager = MainTabManager.getMainTabManager(this);

        // Any non-null cityList, even an empty one, is handed to the manager as it is. Only a null
        // list starts a fresh city request.
        if (cityList != null && cityList.size() >= 0) {
            mainTabManager.setCityList(cityList);
        } else {
            setCityModle();
        }
        // The manager needs the map and the mode before its panel and camera-change listeners are
        // added.
        mainTabManager.setBaiduMap(baiduMap);
        mainTabManager.setCurrentPosition(currentPosition);
        mainTabManager.setShowPriceFunction(false);
        mainTabManager.setShowPannel(false);
        mainTabManager.addPannelListener();
        mainTabManager.setAddMapCamerChange();
        intMarkerView();

        initMapClickView();
        // setCurrentOrder runs before justHasPriceTitle, because it sets isHasPriceTitle; in
        // hourly mode this builds the price row.
        setCurrentOrder();
        justHasPriceTitle();
        bindListener();
        initLocation();
    }


    /**
     * Configures high-accuracy location in bd09ll coordinates (the map SDK's lat/lng system), a
     * fix every 5000 ms, GPS on and street address on.
     */
    private void initLocation() {

        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(5000);

        option.setOpenGps(true);
        option.setIsNeedAddress(true);
        option.setLocationNotify(false);
        mLocationClient.setLocOption(option);
    }


    /**
     * Rebuilds the my-location marker for each resume. With a usable picture URL, the marker is
     * rebuilt only after the head bitmap is set, because the descriptor is drawn from
     * mMarkerLayout at that moment. Without one, the head view is hidden first.
     */
    private void initMarker() {
        String url = UserData.getUserPic();
        // A bare IMAGE_URL is what the profile handler saves when the portrait fails to load, so
        // it counts as no picture, just like an empty string.
        if (!AbstractApi.IMAGE_URL.equals(url) && !TextUtils.isEmpty(url)) {
            imghead.setVisibility(View.VISIBLE);
            Glide.with(this).load(url).asBitmap().placeholder(R.drawable.icon_gray_car_ufo).error(R.drawable.icon_gray_car_ufo).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    imghead.setImageBitmap(resource);
                    mCurrentMarker = BitmapDescriptorFactory.fromView(mMarkerLayout);
                    config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker, accuracyCircleFillColor, accuracyCircleStrokeColor);
                    baiduMap.setMyLocationConfiguration(config);
                }
            });
        } else {
            imghead.setVisibility(View.GONE);


            mCurrentMarker = BitmapDescriptorFactory.fromView(mMarkerLayout);
            config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker, accuracyCircleFillColor, accuracyCircleStrokeColor);
            baiduMap.setMyLocationConfiguration(config);
        }
    }

    /**
     * Inflates the marker layout once and picks its background by the sex code "0", "1" or "2";
     * any other value keeps the layout's default. It then installs an initial marker so the map
     * has one before initMarker runs.
     */
    private void intMarkerView() {

        mMarkerLayout = LayoutInflater.from(this).inflate(R.layout.mark_location_layout, null);
        imghead = (CircleImageView) mMarkerLayout.findViewById(R.id.img_mark_user_head);
        ImageView imgbg = (ImageView) mMarkerLayout.findViewById(R.id.img_mark_location_bg);
        String sex = UserData.getUserSex();
        if ("0".equals(sex)) {
            imgbg.setImageResource(R.drawable.mark_location_nomale);
        } else if ("1".equals(sex)) {
            imgbg.setImageResource(R.drawable.mark_location_male);
        } else if ("2".equals(sex)) {
            imgbg.setImageResource(R.drawable.mark_location_female);
        }
        mMarkerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mCurrentMarker = BitmapDescriptorFactory.fromView(mMarkerLayout);
        config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker, accuracyCircleFillColor, accuracyCircleStrokeColor);
        baiduMap.setMyLocationConfiguration(config);
    }

    /**
     * 获取toolbar高度
     *
     * @return
     */
    private int getToolBarheight() {
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }

    /**
     * Without a known centre, the map's current target becomes the centre and a city lookup
     * starts. toRentCar then completes the rental after the car layer arrives. With a centre, it
     * rents at once.
     */
    public void reantalCar() {
        if (mainTabManager.getCenter() == null) {
            MainTabManager.center = baiduMap.getMapStatus().target;
            setGpsLocalModel(String.valueOf(MainTabManager.center.latitude), String.valueOf(MainTabManager.center.longitude));
            toRentCar = true;

            dismissDialog();
        } else {
            mainTabManager.rentalTimeCar();
        }
    }


    /**
     * 判断是否有价格title，有的话，就绑定
     */
    private void justHasPriceTitle() {
        if (hasPriceTitle()) {
            initRecyclerView();
        }
    }


    /**
     * Sets a horizontal layout manager, empties the position map and attaches the price adapter
     * built from initData.
     */
    private void initRecyclerView() {
        initRecyViewManager(recyclerview);
        if (!hashMap.isEmpty()) {
            hashMap.clear();
        }
        adapter = new TimeRentalFragmentAdapter(this, initData(), hashMap);
        recyclerview.setAdapter(adapter);

    }

    private void initRecyViewManager(RecyclerView recycleView) {
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycleView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Guards setGpsLocalModel so that the can-rent car list for the saved city is requested only
     * on its first call.
     */
    boolean isFirst = true;

    /**
     * 判断用户所在经纬度位于哪个城市，获取用户城市id
     *
     * @param latitude
     * @param longitude
     */
    public void setGpsLocalModel(String latitude, String longitude) {
        // The flag is copied, then cleared before the request, so a second call that comes in
        // before the response does not request again.
        boolean isFirst = this.isFirst;
        if (!UserData.getCityId().equals("") & isFirst) {
            this.isFirst = false;
            getRentalCarListMap(UserData.getCityId(), false);
        }
        // City lookup for the point. GET_GPS_CITY_INFO_MODEL then saves the city and reloads the
        // car layer.
        RequestMap requestMap = new RequestMap();
        requestMap.put("lat", latitude);
        requestMap.put("lng", longitude);
        requestMap.put("token", MD5.getToken("/city/gpsCity", requestMap));
        new GpsModel(this, requestMap, GET_GPS_CITY_INFO_MODEL);
    }

    /**
     * 判断用户所在经纬度位于哪个城市，获取用户城市id
     *
     * @param latitude
     * @param longitude
     */

    public void setCicyParkId(String latitude, String longitude) {

        // Same endpoint as setGpsLocalModel, but tagged GET_GPS_CITY_PARK_ID, so the result leads
        // to a nearby-park search and not a city change.
        RequestMap requestMap = new RequestMap();
        requestMap.put("lat", latitude);
        requestMap.put("lng", longitude);
        requestMap.put("token", MD5.getToken("/city/gpsCity", requestMap));
        new GpsModel(this, requestMap, GET_GPS_CITY_PARK_ID);
    }


    /**
     * 获取地图上面的车辆列表
     */
    public void getRentalCarListMap(String cityId, boolean isShowDialog) {
        // Position comes from the manager's centre, else from the last location fix; with neither,
        // no coordinates are sent. setGetCarFinish(false) marks loading until the GET_CAR_LIST_MAP
        // response sets it back to true.
        RequestMap requestMap = new RequestMap();
        requestMap.put("cityId", cityId);
        LatLng centerLatLng = mainTabManager.getCenter();
        if (centerLatLng != null) {
            requestMap.put("latitude", String.valueOf(centerLatLng.latitude));
            requestMap.put("longitude", String.valueOf(centerLatLng.longitude));
        } else {
            if (MyApplication.latLng != null) {
                requestMap.put("latitude", String.valueOf(MyApplication.latLng.latitude));
                requestMap.put("longitude", String.valueOf(MyApplication.latLng.longitude));
            }
        }
        requestMap.put("token", MD5.getToken("/vehicle/canRentCarList2", requestMap));
        mainTabManager.setGetCarFinish(false);
        new GetCanCarListModel(this, requestMap, GET_CAR_LIST_MAP);
    }


    /**
     * Collapses the panel and then reloads the car or park layer for the visible area.
     */
    public void setRefreshSwitchModel(String cityId) {

        mainTabManager.setVisibleFullScreen(false);
        getCarListModel(cityId);

    }

    /**
     * Only a tap on the gift icon shows the network dialog; the silent call from onCreate does
     * not. imagesType is sent as "2".
     */
    private void initGetAdverise(boolean showDialog) {
        RequestMap requestMap = new RequestMap();
        if (showDialog) {
            requestMap.setShowNetDialog(this);
        }
        requestMap.put("imagesType", "2");

        requestMap.put("token", MD5.getToken("/advertisement/advertisementList", requestMap));
        new AdveriseModel(this, requestMap, ADVERTISEMENT_ACTION_ID);
    }


    /**
     * Above zoom 15.97 the server is asked for cars (isOnlyShowPark "0"); at or below it, for
     * parks only. The ids of the park markers now on screen are split by parktype: 0 goes to
     * parks, any other value to brands. Example: visible type-0 parks 5 and 9 give parks "5,9" and
     * brands "". If anything throws, both lists go empty. The finally block still adds cityId and
     * the token and sends the request.
     */
    private void getCarListModel(String cityId) {
        RequestMap requestMap = new RequestMap();
        try {

            if (baiduMap.getMapStatus().zoom > 15.97f) {
                requestMap.put("isOnlyShowPark", "0");
            } else {
                requestMap.put("isOnlyShowPark", "1");
            }
            // The shared list is cleared first so that markers from an earlier viewport are not
            // sent again.
            parkingListBeens.clear();

            if (baiduMap != null) {
                Projection projection = baiduMap.getProjection();
                if (projection != null) {
                    LatLng rt = BaiduMapUtils.getRightTopLatLng(projection, this);
                    LatLng lb = BaiduMapUtils.getLeftBottomLatLng(projection, this);
                    // Bounds run from the screen's top-right to bottom-left corner, so
                    // getMarkersInBounds returns only markers that can be seen. The manager's map
                    // then links each marker to its park bean.
                    LatLngBounds latLngBounds = new LatLngBounds.Builder().include(rt).include(lb).build();
                    List<Marker> markers = baiduMap.getMarkersInBounds(latLngBounds);
                    if (markers != null) {
                        HashMap<Marker, GetMapCarListBean.DataBean.ParkingListBean> parkMarkers = mainTabManager.getParkMarkers();
                        for (int i = 0; i < markers.size(); i++) {
                            Marker marker = markers.get(i);
                            for (int j = 0; j < parkMarkers.size(); j++) {
                                GetMapCarListBean.DataBean.ParkingListBean bean = parkMarkers.get(marker);
                                if (bean != null) {
                                    parkingListBeens.add(bean);
                                    break;
                                }
                            }
                        }

                    }
                }
            }

            if (parkingListBeens.isEmpty()) {
                requestMap.put("parks", "");
                requestMap.put("brands", "");
            } else {
                StringBuffer pBuffer = new StringBuffer();
                StringBuffer bBuffer = new StringBuffer();
                for (GetMapCarListBean.DataBean.ParkingListBean park : parkingListBeens) {
                    if (park.getParktype() == 0) {
                        pBuffer.append(park.getId()).append(",");
                    } else {
                        bBuffer.append(park.getId()).append(",");
                    }
                }
                if (pBuffer.length() == 0) {
                    requestMap.put("parks", "");
                } else {
                    // substring drops the trailing comma left by the append loop.
                    requestMap.put("parks", pBuffer.substring(0, pBuffer.length() - 1));
                }

                if (bBuffer.length() == 0) {
                    requestMap.put("brands", "");
                } else {
                    requestMap.put("brands", bBuffer.substring(0, bBuffer.length() - 1));
                }
            }
        } catch (Exception e) {
            requestMap.put("parks", "");
            requestMap.put("brands", "");
            e.printStackTrace();
        } finally {
            requestMap.put("cityId", cityId);
            requestMap.put("token", MD5.getToken("/vehicle/canRentCars2", requestMap));
            new GetMapCarListModel(this, requestMap, GET_MAP_CAR_LIST);
        }
    }

    /**
     * Reused scratch list of visible parks, refilled on every getCarListModel call.
     */
    List<GetMapCarListBean.DataBean.ParkingListBean> parkingListBeens = new ArrayList<>();

    /**
     * Requests cars for the city, narrowed to branchId when it is set. The GET_CAR_LIST_MODEL
     * response filters the cars and then calls reantalCar.
     */
    public void getRentalCarListModel(String cityId, boolean isShowDialog) {
        RequestMap requestMap = new RequestMap();
        if (isShowDialog) {
            showDialog(this, true, "正在获取车辆信息...");
        }

        requestMap.put("cityId", cityId);
        requestMap.put("branchId", branchId);
        requestMap.put("token", MD5.getToken("/vehicle/canRentCarList2", requestMap));
        mainTabManager.setGetCarFinish(false);
        new GetCanCarListModel(this, requestMap, GET_CAR_LIST_MODEL);
    }

    /**
     * 获取每日经典排价
     *
     * @return
     */
    private List<TitlePriceBean> initData() {
        // Returns five fixed price entries, 9, 15, 19, 25 and 29, each with the same 30-minute
        // label.
        List<TitlePriceBean> list = new ArrayList<>();
        //暂时还没办法取值，这里做一个模拟
        for (int i = 0; i < 5; i++) {
            TitlePriceBean item = new TitlePriceBean();
            switch (i) {
                case 0:
                    item.setMoney("9");
                    item.setTime("30分钟");
                    break;
                case 1:
                    item.setMoney("15");
                    item.setTime("30分钟");
                    break;
                case 2:
                    item.setMoney("19");
                    item.setTime("30分钟");
                    break;
                case 3:
                    item.setMoney("25");
                    item.setTime("30分钟");
                    break;
                case 4:
                    item.setMoney("29");
                    item.setTime("30分钟");
                    break;
            }
            list.add(item);
        }
        return list;
    }

    /**
     * 返回是有有价格title
     *
     * @return
     */
    public boolean hasPriceTitle() {
        return isHasPriceTitle;
    }

    /**
     * Forwards the grant results so the PermissionsResultAction given in onResume gets onGranted
     * or onDenied.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }


    /**
     * Every return to the screen syncs the panel with the sliding layout, checks location
     * permission, refreshes the marker picture, orders and map layer, and for signed-in users
     * reloads the company flag.
     */
    @Override
    public void onResume() {
        super.onResume();
        toolbar.setTitle("");
        if (bMapView != null) {
            bMapView.onResume();
        }
        if (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN) {
            mainTabManager.setVisibleFullScreen(false);

        } else {
            mainTabManager.setVisibleFullScreen(true);
        }

        // Only the coarse permission is checked, but both fine and coarse are requested when it is
        // missing. On denial, isHasLocationPermission stays false, which later stops resetRefresh
        // from recentring.
        boolean hasPermission = PermissionsManager.getInstance().hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (hasPermission) {
            startLocation();
            isHasLocationPermission = true;
        } else {
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, new PermissionsResultAction() {
                @Override
                public void onGranted() {
                    startLocation();
                    isHasLocationPermission = (true);
                }

                @Override
                public void onDenied(String permission) {
                    toast("需要定位权限才能订车");
                }
            });
        }
        initMarker();
        // setSelectOrderModel clears the shown order first, so a signed-out user ends with the
        // order bar hidden.
        setSelectOrderModel(FLATER_CAR_ORDER);
        String cityId = UserData.getCityId();
        if (isNotEmpty(cityId)) {
            setRefreshSwitchModel(cityId);
        }
        String userID = UserData.getUserID();
        if (!TextUtils.equals(userID, "-1")) {
            getUserIsCompany(userID);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        /**
         * 页面进入后台时运行的代码
         */
        if (bMapView != null) {
            bMapView.onPause();
        }
        // Leaving the screen collapses an open panel and its info window, so it does not come back
        // half open.
        if (slidingLayout.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN) {
            mainTabManager.setVisibleFullScreen(false);
            mainTabManager.hideInfoWindow();
        }
    }

    /**
     * Stops updates, turns off the blue dot and unregisters this listener; mLocationClient must
     * already exist from initLocation.
     */
    private void stopLocation() {
        mLocationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        mLocationClient.unRegisterLocationListener(this);
    }

    /**
     * The my-location layer is turned on before updates start, so the first fix can be drawn.
     */
    private void startLocation() {
        baiduMap.setMyLocationEnabled(true);
        mLocationClient.registerLocationListener(this);
        mLocationClient.start();
    }

    /**
     * Location is stopped before the map is destroyed, because stopLocation uses baiduMap.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopLocation();
        if (bMapView != null) {
            bMapView.onDestroy();
            bMapView = null;
        }
        EventBus.getDefault().unregister(this);
    }

    protected void bindListener() {
        btnShowLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetRefresh();
            }
        });
    }

    /**
     * The route line is removed and the orders and map layer are refreshed even without
     * permission. Only the recentring at zoom 15 needs permission and a stored fix.
     */
    private void resetRefresh() {
        mainTabManager.removeLine();
        refreshOrder();
        String cityId = UserData.getCityId();
        if (isNotEmpty(cityId)) {
            setRefreshSwitchModel(cityId);
        }
        if (!isHasLocationPermission) {
            toast("需要定位权限才能订车");
            return;
        }
        if (MyApplication.latLng != null) {
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(MyApplication.latLng).zoom(15.0f);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }


    /**
     * 判断订单状态做跳转可以处理订单
     *
     * @param orderId
     * @param status
     */
    private void justWaitOrderStatus(String orderId, String status) {
        // Status "0" (WAIT_GET_CAR) opens the line-detail screen; any other status, empty
        // included, opens the order detail with false.
        if (isNotEmpty(status) && status.equals("0")) {
            OrderLineDetailActivity.skipToOrderLineDetailActivity(MainActivity.this, orderId);
        } else {
            OrderDetailActivity.skipToActivity(MainActivity.this, orderId, false);
        }
    }

    /**
     * 获取订单后在刷新一下
     */
    private void refreshOrder() {
        // Like setSelectOrderModel, but the shown order is not cleared first. orderStatus is put
        // after the token, so it is not in the map when the token is worked out.
        RequestMap requestMap = new RequestMap();
        if (!UserData.getUserID().equals("-1")) {
            requestMap.put("customerId", UserData.getUserID());
            requestMap.put("token", MD5.getToken("/order/getOrderList", requestMap));
            requestMap.put("orderStatus", "1");
            new OrderModel(this, requestMap, FLATER_CAR_ORDER);
        }
    }

    /**
     * Clears the current orders before asking again. The response comes back under the given id,
     * and loadNetData handles it only when that id is FLATER_CAR_ORDER.
     */
    public void setSelectOrderModel(int model) {
        resetOrderStatus();
        RequestMap requestMap = new RequestMap();
        if (!UserData.getUserID().equals("-1")) {
            requestMap.put("customerId", UserData.getUserID());
            requestMap.put("token", MD5.getToken("/order/getOrderList", requestMap));
            requestMap.put("orderStatus", "1");
            new OrderModel(this, requestMap, model);
        }
    }

    @Override
    public void loadNetData(Object data, int actionId) {
        // Every response closes the progress dialog first, whatever its action id.
        dismissDialog();

        switch (actionId) {
            // Recommended parks near a searched place. The panel opens first, then the list is
            // filled only when the code is "10000"; any other code shows the server message.
            case Get_RECOMMOD_USER_INFO_AREA:
                mainTabManager.setVisibleFullScreen(true);
                OpenParkBean  openParkBean = (OpenParkBean) data;
                if (String.valueOf(openParkBean.getCode()).equals("10000")) {
                    List<OpenParkBean.DataBean> dataRecomond = openParkBean.getData();
                    initAdapter(dataRecomond);
                } else{
                    toast(openParkBean.getMessage());
                }
                break;
            case Get_USER_INFO_AREA:
                dismissDialog();
                MemberUserInfoBean memberUserInfoBean = (MemberUserInfoBean) data;
                if (memberUserInfoBean.getCode().equals("10000")) {
                    MemberUserInfoBean.DataEntity entryData = memberUserInfoBean.getData();
                    final String imagePath = entryData.getImgPath();
                    String mobile = entryData.getMobile();

                    // The application context ties the load to the app, not to this activity. The
                    // listener stores the full URL on success and the bare IMAGE_URL on failure;
                    // returning false lets Glide go on with its normal delivery to the target.
                    Glide.with(this.getApplicationContext()).load(AbstractApi.IMAGE_URL + imagePath).asBitmap().placeholder(R.drawable.icon_gray_car_ufo).error(R.drawable.icon_gray_car_ufo).dontAnimate()

                            .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            MyApplication.imagePath = (AbstractApi.IMAGE_URL);
                            UserData.saveUserPic(AbstractApi.IMAGE_URL);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            MyApplication.imagePath = (AbstractApi.IMAGE_URL + imagePath);
                            UserData.saveUserPic(AbstractApi.IMAGE_URL + imagePath);
                            return false;
                        }
                    })

                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    mPortrait.setImageBitmap(resource);
                                }
                            });
                    if (isNotEmpty(mobile)) {
                        // Masks the middle four digits. Example: "12345678901" becomes
                        // "123****8901", and the stored mobile number is used when the server
                        // returns none.
                        mobile = mobile.substring(0, 3) + "****" + mobile.substring(7, 11);
                        mNickName.setText(mobile);
                    } else {
                        String strMobile = UserData.getMobile();
                        if (isNotEmpty(strMobile)) {
                            strMobile = strMobile.substring(0, 3) + "****" + strMobile.substring(7, 11);

                            mNickName.setText(strMobile);
                        }
                    }
                    /**
                     * 会员类型，1为普通会员
                     */
                    int memberType = entryData.getMemberType();

                    UserData.setMemberType(memberType);
                    // Label order: a person token of "0" shows unverified; otherwise a company
                    // flag of "1" shows enterprise member; otherwise member type 1 shows member
                    // with the VIP icon, and any other type hides the member row.
                    if (UserData.getPersonToken().equals("0")) {
                        llvip.setVisibility(View.VISIBLE);
                        vipView.setVisibility(View.GONE);
                        txtUserType.setText("未认证");
                        txtUserType.setTextColor(getResources().getColor(com.dalribex.template.R.color.main_color));

                    } else {
                        if (UserData.getIsCompany().equals("1")) {
                            vipView.setVisibility(View.GONE);
                            txtUserType.setText("企业会员");
                            txtUserType.setTextColor(Color.parseColor("#1ABE86"));

                        } else {
                            if (memberType == 1) {
                                llvip.setVisibility(View.VISIBLE);
                                vipView.setVisibility(View.VISIBLE);
                                txtUserType.setText("会员");
                                txtUserType.setTextColor(Color.parseColor("#1ABE86"));
                            } else {
                                llvip.setVisibility(View.GONE);
                            }
                        }
                    }
                    UserData.setMemberType(memberType);
                }
                break;

            // Old cars and parks are removed before redrawing. The same 15.97 zoom threshold as
            // the request decides whether cars or parks are drawn, and a rental waiting on
            // toRentCar goes ahead once, after the layer is drawn.
            case GET_MAP_CAR_LIST:
                dismissDialog();
                mainTabManager.setSelectionTimeItem(null);
                GetMapCarListBean mapCarBean = (GetMapCarListBean) data;
                if (mapCarBean != null && TextUtils.equals(mapCarBean.getCode(), "10000")) {
                    GetMapCarListBean.DataBean mapCarsBean = mapCarBean.getData();
                    if (mapCarsBean != null) {
                        mainTabManager.removeMapCar();
                        mainTabManager.removeMapPark();
                        try {
                            float mZoom = baiduMap.getMapStatus().zoom;
                            if (mZoom > 15.97f) {
                                List<GetMapCarListBean.DataBean.ListBean> mapCars = mapCarsBean.getList();
                                mainTabManager.refreshMapCars(mapCars);
                                List<GetMapCarListBean.DataBean.ParkingListBean> parkLsit = mapCarsBean.getParkingList();
                            } else {
                                List<GetMapCarListBean.DataBean.ParkingListBean> parkLsit = mapCarsBean.getParkingList();
                                mainTabManager.refreshMapParks(parkLsit);
                            }
                            if (toRentCar) {
                                toRentCar = false;
                                mainTabManager.rentalTimeCar();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            // The loading flag is cleared for every mode, but cars are handled only in hourly
            // mode. Cars missing latitude or longitude are dropped, the can-order flag is saved,
            // and reantalCar finishes the rental step.
            case GET_CAR_LIST_MODEL:
                mainTabManager.setGetCarFinish(true);
                if (currentPosition == 0) {
                    mainTabManager.setSelectionTimeItem(null);
                    GetCanCarListBean canCar = (GetCanCarListBean) data;
                    if (canCar == null) {
                        dismissDialog();
                        break;
                    }
                    if ("10000".equals(canCar.getCode())) {// 显示有车辆
                        GetCanCarListBean.DataBean dataCar = canCar.getData();
                        if (dataCar == null) {
                            dismissDialog();
                            break;
                        }
                        List<GetCanCarListBean.DataBean.ListBean> listCars = dataCar.getList();
                        // Removing through the iterator keeps the loop valid while the list
                        // shrinks.
                        for (Iterator<GetCanCarListBean.DataBean.ListBean> iterator = listCars.iterator(); iterator.hasNext(); ) {
                            GetCanCarListBean.DataBean.ListBean bean = iterator.next();
                            if (TextUtils.isEmpty(bean.getLatitude()) || TextUtils.isEmpty(bean.getLongitude())) { //经纬度任一为空时删除
                                iterator.remove();
                            }
                        }
                        mainTabManager.setListCars(listCars);
                        UserData.saveUserCanrentCar(dataCar.getIsCanOrder());
                        reantalCar();
                    } else {
                        dismissDialog();
                        toast(canCar.getMessage());
                    }
                }
                break;
            // Same as GET_CAR_LIST_MODEL but without the coordinate filter or the rental step; the
            // cars are only handed to the manager.
            case GET_CAR_LIST_MAP:
                mainTabManager.setGetCarFinish(true);
                if (currentPosition == 0) {
                    mainTabManager.setSelectionTimeItem(null);
                    GetCanCarListBean mapcars = (GetCanCarListBean) data;
                    if (mapcars == null) {
                        dismissDialog();
                        break;
                    }
                    if ("10000".equals(mapcars.getCode())) {// 显示有车辆
                        GetCanCarListBean.DataBean dataCar = mapcars.getData();
                        if (dataCar == null) {
                            dismissDialog();
                            break;
                        }
                        List<GetCanCarListBean.DataBean.ListBean> listCars = dataCar.getList();
                        mainTabManager.setListCars(listCars);
                    } else {
                        dismissDialog();
                        toast(mapcars.getMessage());
                    }

                }
                break;
            // The searched place's city is known now, so parks near searchLocation are requested
            // and the panel opens. A code of "10006" only clears newCityId.
            case GET_GPS_CITY_PARK_ID:
                GpsCityBean getCityCarIdInfo = (GpsCityBean) data;


                if (getCityCarIdInfo != null) {
                    if (getCityCarIdInfo.getCode().equals("10000")) {
                        GpsCityBean.DataEntity cityInfo = getCityCarIdInfo.getData();
                        newCityId = cityInfo.getId();
                        if (isNotEmpty(newCityId)) {
                            getRecomondCarListModel(newCityId, true, "" + searchLocation.latitude, "" + searchLocation.longitude);
                            mainTabManager.setVisibleFullScreen(true);
                        }
                    } else if (TextUtils.equals(getCityCarIdInfo.getCode(), "10006")) {
                        // 当返回10006，表示没有在已开通的城市内部
                        newCityId = "";

                    }
                }
                break;

            // If the city changed, its return areas are reloaded. A city with a name is saved and
            // the visible layer is fetched. A code of "10006" saves an empty city and clears the
            // cars.
            case GET_GPS_CITY_INFO_MODEL:
                GpsCityBean getCityCarInfo = (GpsCityBean) data;


                if (getCityCarInfo != null) {
                    if (getCityCarInfo.getCode().equals("10000")) {
                        GpsCityBean.DataEntity cityInfo = getCityCarInfo.getData();
                        String cityId = cityInfo.getId();
                        String cityName = cityInfo.getCityName();

                        String oldCityId = UserData.getCityId();
                        if (!TextUtils.equals(cityId, oldCityId)) {
                            cityReturnListModel(cityId);
                        }
                        if (!TextUtils.isEmpty(cityId) && isNotEmpty(cityName)) {
                            if (shareCityBean == null) {
                                shareCityBean = new ShareCityBean();
                            }
                            shareCityBean.setCityName(cityName);
                            shareCityBean.setCityId(cityId);
                            UserData.saveCity(shareCityBean);
                            getCarListModel(cityId);

                        }
                    } else if (TextUtils.equals(getCityCarInfo.getCode(), "10006")) {
                        ShareCityBean shareCityBean = new ShareCityBean();
                        shareCityBean.setCityId("");
                        shareCityBean.setCityName("");
                        UserData.saveCity(shareCityBean);
                        mainTabManager.setListCars(null);
                    }
                }
                break;
            // Return areas are kept as JSON in AppRunTimeData so they can be read again; an empty
            // string records that the city has none, and the overlay is hidden.
            case Get_RETURN_AREA:
                GetCityCarInfoParBean mGetCityCarInfo = (GetCityCarInfoParBean) data;
                if (TextUtils.equals("10000", mGetCityCarInfo.getCode())) {
                    List<GetCityCarInfoParBean.ParkLocationsEntity> parks = mGetCityCarInfo.getParkLocations();
                    if (parks != null && parks.size() > 0) {
                        AppRunTimeData.saveReturnArea(GsonUtil.toJson(mGetCityCarInfo));
                        mainTabManager.showParkAreas();
                    } else {
                        AppRunTimeData.saveReturnArea("");
                        mainTabManager.hideParkAreas();
                    }
                }
                break;
            // Only the weekly and airport modes use park categories: the matching nearest park is
            // passed to getDrivePlan after the categories are set.
            case CATEGORY_MODEL:
                ParkCategoryBean parkCategoryBean = (ParkCategoryBean) data;
                if (parkCategoryBean.getCode().equals("10000")) {
                    mainTabManager.setVisibleFullScreen(true);
                    switch (currentPosition) {
                        case WEEK_ID:
                            mainTabManager.setOpenParkCateGoryBean(parkCategoryBean);
                            mainTabManager.getDrivePlan(minWeekDistance);
                            break;
                        case AIR_ID:
                            mainTabManager.setOpenParkCateGoryBean(parkCategoryBean);
                            mainTabManager.getDrivePlan(minWeekAirDistance);
                            break;
                    }
                }
                break;

            // The local localList here is the order list and hides the field of park beans. Each
            // order with reserveOrder "0" becomes timeItem, so when several match, the last one
            // wins.
            case FLATER_CAR_ORDER:
                OrderBean orderBean = (OrderBean) data;
                if (orderBean.getCode().equals("10000")) {
                    OrderBean.DataEntity entity = orderBean.getData();
                    if (entity != null) {
                        List<OrderBean.DataEntity.ListEntity> localList = entity.getList();
                        if (localList != null && localList.size() > 0) {
                            int size = localList.size();
                            for (int i = 0; i < size; i++) {
                                OrderBean.DataEntity.ListEntity local = localList.get(i);

                                String orderReserve = local.getReserveOrder();
                                if ("0".equals(orderReserve)) {
                                    timeItem = local;
                                    if (currentPosition == TIME_ID) {
                                        if (rlHasOrder != null) {
                                            rlHasOrder.setVisibility(View.VISIBLE);
                                        }
                                        initStatus(timeItem, tvOrderStatus);
                                    }

                                }
                            }
                        }
                    }
                }

                break;
            // Only entries with an image path are shown in the dialog. With none, the gift icon is
            // hidden. A non-"10000" code or missing data leaves the icon as it was.
            case ADVERTISEMENT_ACTION_ID:
                AdveriseBean adveriseBean = (AdveriseBean) data;
                if ("10000".equals(adveriseBean.getCode())) {
                    AdveriseBean.DataBean dataAdver = adveriseBean.getData();
                    if (dataAdver != null) {
                        List<AdveriseBean.DataBean.ListBean> listBeens = dataAdver.getList();
                        if (listBeens != null && listBeens.size() > 0) {
                            List<AdveriseBean.DataBean.ListBean> realList = new ArrayList<>();
                            for (AdveriseBean.DataBean.ListBean bean : listBeens) {
                                if (!TextUtils.isEmpty(bean.getImagesPath())) {
                                    realList.add(bean);
                                }
                            }

                            if (realList.size() > 0) {
                                AdversimentDialog dialog = AdversimentDialog.instanceAdversimentFragment(this, realList);
                                if (!dialog.isShowing()) {
                                    dialog.showFragmentDialog(this, dialog);
                                }
                            } else {
                                imgGift.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            imgGift.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                break;

            // Saves the company flag and name that bindData and the drawer labels read.
            case IS_COMPANY:
                IsCompanyBean isCompanyBean = (IsCompanyBean) data;
                if (TextUtils.equals(isCompanyBean.getCode(), "10000")) {
                    IsCompanyBean.DataBean bean = isCompanyBean.getData();
                    if (bean != null) {
                        UserData.setIsCompany(bean.getIsCompanyCustomer());
                        UserData.setCompanyName(bean.getCompanyName());
                    }
                }
                break;
            // android.R.id.home is reused as the action id of getMemberType. Type 0 starts the
            // pay-value flow, and any other type opens member management.
            case android.R.id.home:
                MemberActionBean actionBean = (MemberActionBean) data;
                if (TextUtils.equals(actionBean.getCode(), "10000")) {
                    int type = actionBean.getData();
                    dismissDialog();
                    if (type == 0) {
                        GetPayValueUtil.getInstance().getPayValueMain(this);
                    } else {
                        gotoActivity(MemberManagementActivity.class);


                    }
                }
                break;
        }
    }

    /**
     * A null or empty result leaves the previous list, adapter and visibility unchanged.
     */
    private void initAdapter(List<OpenParkBean.DataBean> data) {
        if (data != null && data.size() > 0) {
            localList = data;
            llRecommond.setVisibility(View.VISIBLE);
            CarParkAdapter carParkAdapter = new CarParkAdapter(this, data, R.layout.item_car_park_list);
            lvCityCarPark.setAdapter(carParkAdapter);

        }
    }

    /**
     * Each non-null order is cleared and the bar hidden. Every branch hides the same rlHasOrder.
     */
    private void resetOrderStatus() {
        if (timeItem != null && rlHasOrder != null) {
            timeItem = null;
            rlHasOrder.setVisibility(View.GONE);
        }
        if (weekItem != null) {
            weekItem = null;
            rlHasOrder.setVisibility(View.GONE);
        }
        if (airItem != null) {
            airItem = null;
            rlHasOrder.setVisibility(View.GONE);
        }
    }

    public void isHasOrderData(OrderBean.DataEntity.ListEntity item, String orderReserve) {
    }


    /**
     * 如果有订单的情况下，就显示
     *
     * @param entry
     * @param textView
     */
    public void initStatus(OrderBean.DataEntity.ListEntity entry, TextView textView) {
        String orderPrice = entry.getOrdercost();
        /**
         * 订单车名/订单车牌号码
         */
        String strCategoryName = entry.getModelname();
        String strCarNum = entry.getPlateNumber();
        if (!TextUtils.isEmpty(strCategoryName)) {
            if (!TextUtils.isEmpty(strCarNum)) {
                tvCarInfo.setText(strCategoryName + "/" + strCarNum);

            } else {
                tvCarInfo.setText(strCategoryName + "/暂无车牌号");
            }
        } else {
            if (!TextUtils.isEmpty(strCarNum)) {
                tvCarInfo.setText("暂无车名/" + strCarNum);
            } else {
                tvCarInfo.setText("暂无车名/暂无车牌号");
                tvCarInfo.setText(strCategoryName + "/" + strCarNum);
            }
        }
        String imgurl = entry.getImgurl();
        if (isNotEmpty(orderPrice)) {
            double money = Double.valueOf(orderPrice);
            tvPrice.setText("¥" + UtilTools.formatMoney(money));

        }
        switch (currentPosition) {
            case TIME_ID:
                ivCar.setImageResource(R.drawable.ic_has_time_car);
                break;
            case WEEK_ID:
                ivCar.setImageResource(R.drawable.ic_has_wekk_car);
                break;
            case AIR_ID:
                ivCar.setImageResource(R.drawable.ic_has_air_car);
                break;
        }
        String orderStatus = entry.getOrderstatus();
        if (!TextUtils.isEmpty(orderStatus)) {
            int inOrderStatus = Integer.valueOf(orderStatus);
            switch (inOrderStatus) {
                case WAIT_GET_CAR:
                    textView.setText("待取");
                    break;
                case ALREADY_GET_CAR:
                    textView.setText("计费");
                    break;
                case ALREADY_SEND_CAR:
                    textView.setText("待付");
                    break;
                case WAIT_PAY:
                    textView.setText("待付");
                    break;
                case ALREADY_SCRAP:
                    textView.setText("已取消");
                    break;
                case ALREADY_COMLETE:
                    textView.setText("已完成");
                    break;
            }
        }
    }

    /**
     * 设置当前的订单
     */
    public void setCurrentOrder() {
        switch (currentPosition) {
            case TIME_ID:
                if (timeItem != null) {
                    rlHasOrder.setVisibility(View.VISIBLE);
                    initStatus(timeItem, tvOrderStatus);
                } else {
                    rlHasOrder.setVisibility(View.GONE);
                }
                mainTabManager.setVisiblePriceView(true);
                isHasPriceTitle = true;
                tvRentalCar.setText("一键用车");
                break;
            case WEEK_ID:
                mainTabManager.setVisiblePriceView(false);
                isHasPriceTitle = false;
                if (weekItem != null) {
                    rlHasOrder.setVisibility(View.VISIBLE);
                    initStatus(weekItem, tvOrderStatus);
                } else {
                    rlHasOrder.setVisibility(View.GONE);
                }
                tvRentalCar.setText("预约周租");
                break;
            case AIR_ID:
                mainTabManager.setVisiblePriceView(false);
                isHasPriceTitle = false;
                if (airItem != null) {
                    rlHasOrder.setVisibility(View.VISIBLE);
                    initStatus(airItem, tvOrderStatus);
                } else {
                    rlHasOrder.setVisibility(View.GONE);
                }
                tvRentalCar.setText("预约机场用车");
                break;
        }
    }


    /**
     * 设置时租车辆信息
     *
     * @param item
     */
    public void setTimeCarInfoOneModel(GetCanCarListBean.DataBean.ListBean item) {
        minTimeDistance = item;
        if (mainTabManager != null) {
            mainTabManager.setClickTap(true);
        } else {
            mainTabManager = MainTabManager.getMainTabManager(this);
        }
        carid = item.getId();
        if (UserData.getUserID().equals("-1")) {
            gotoActivity(LoginActivity.class);
        } else {
            if (!TextUtils.isEmpty(carid)) {
                mainTabManager.setVisibleFullScreen(true);
                mainTabManager.showCarOrPoarInfo();
            }
        }
    }

    /**
     * Creates an order for carid with the user's id. lat and lon are put after the token, so they
     * are not in the map when the token is worked out.
     */
    private void setModelCreateOneRequest(GetCanCarListBean.DataBean.ListBean item, String userId) {
        RequestMap requestMap = new RequestMap();
        requestMap.setShowNetDialog(this);
        requestMap.put("customerId", userId);
        requestMap.put("goodsId", carid);
        requestMap.put("token", MD5.getToken("interface/orderNew/createNewOrder", requestMap));
        String latitude = item.getLatitude();
        String longitude = item.getLongitude();
        requestMap.put("lat", latitude);
        requestMap.put("lon", longitude);
        new CreateNewOrderOneModel(this, requestMap, SHOW_TIME_CAR_ONE);
    }


    /**
     * 获取空港周租信息
     */
    private void getOpenAirParkModel(String cityId) {
        RequestMap requestMap = new RequestMap();
        requestMap.setShowNetDialog(this);
        requestMap.put("cityId", cityId);
        requestMap.put("orderType", "1");
        requestMap.put("token", MD5.getToken("/carRental/openPark", requestMap));
        new OpenParkModel(this, requestMap, GET_AIR_CR_LIST_MODEL);
    }

    private List<CityBean.DataEntity.ListEntity> listCity;
    public List<CityBean.DataEntity.ListEntity> cityList;

    /**
     * The callback is an anonymous object, not this activity, so the city list never passes
     * through loadNetData. A non-empty list is stored here, in MyApplication and in the manager.
     */
    private void setCityModle() {
        RequestMap requestMap = new RequestMap();
        requestMap.put("token", MD5.getToken("/city/getAllCity", requestMap));
        new CityModel(new InterfaceLoadData() {
            @Override
            public void loadNetData(Object o, int actionId) {
                CityBean cityBean = (CityBean) o;
                if (cityBean.getCode().equals("10000")) {
                    CityBean.DataEntity data = cityBean.getData();
                    listCity = data.getList();
                    if (listCity != null && listCity.size() > 0) {

                        cityList = listCity;
                        MyApplication.cityList = (listCity);

                        mainTabManager.setCityList(cityList);

                    }
                }
            }
        }, requestMap, 0);
    }

    /***
     * 显示切换城市
     *
     * @param data
     */
    private void showCityDialog(CityBean.DataEntity data) {
        CityDialogFragment dialog = CityDialogFragment.getInstanceCityDialogFragment(data);
        dialog.setCallBackCity(new ICallBackCity() {
            @Override
            public void onCallBackCity(CityBean.DataEntity.ListEntity itemMiddle) {
                String cityName = itemMiddle.getCityName();
                String strCityIds = itemMiddle.getId();
                if (isNotEmpty(cityName) && isNotEmpty(strCityIds)) {
                    itemMenu.setTitle(cityName);
                    if (shareCityBean == null) {
                        shareCityBean = new ShareCityBean();
                    }
                    shareCityBean.setCityId(strCityIds);
                    shareCityBean.setCityName(cityName);
                    UserData.saveCity(shareCityBean);
                    MainActivity.this.resetRefresh();
                }
            }
        });
        dialog.showFragmentDialog(this, dialog);
    }


    /**
     * 点击查询搜索内容的车辆信息
     *
     * @param searchItem
     */

    public void onEventMainThread(PoiInfo searchItem) {
        Log.e("tttt", "点击车辆");
        if (UserData.getUserID().equals("-1")) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            LatLng location = searchItem.location;
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(location).zoom(15).build()));
            setAdressLocation(searchItem.address);// 设置顶部地址
            if (!UserData.getCityId().equals("")) {
                searchLocation = location;// 城市id返回后按搜索的地点获取附近场站
                setCicyParkId("" + location.latitude, "" + location.longitude);
                Log.e("cccc", newCityId + "新获取的城市id");
                Log.e("cccc", UserData.getCityId() + "老获取的城市id");
            }
        }

    }


    /**
     * 点击查询搜索内容的车图大图
     *
     * @param carUrl
     */
    public void onEventMainThread(String carUrl) {
        if (!carUrl.startsWith("http")) {//其他页面发送的消息，不是车辆图
            return;
        }
        if (carUrl.equals("updata_map_tras")) {

        }
        if (carUrl.startsWith("http")) {
            currentUrl = carUrl;


        }
        Log.e("aaaa", carUrl + "车辆图链接");


        if (!TextUtils.isEmpty(carUrl)) {
            imgCheLiang.setVisibility(View.VISIBLE);

        } else {
            imgCheLiang.setVisibility(View.INVISIBLE);

        }

    }

    private List<String> urls = new ArrayList<>();

    /**
     * Panorama URLs from EventBus replace the stored list; the panorama icon shows only while the
     * list has items.
     */
    public void onEventMainThread(List<String> murls) {
        urls = murls;
        Log.e("aaaa", murls.toString() + "网点");


        if (urls.size() > 0) {
            imgQuanJing.setVisibility(View.VISIBLE);

        } else {
            imgQuanJing.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * 获取推荐场站车辆列表
     */
    public void getRecomondCarListModel(String cityId, boolean isShowDialog, String lat, String lng) {
        RequestMap requestMap = new RequestMap();
        if (isShowDialog) {
            showDialog(this, true, "正在获取车辆信息...");
        }
        requestMap.put("cityId", cityId);
        requestMap.put("lat", lat);
        requestMap.put("lng", lng);
        requestMap.put("num", "3");

        requestMap.put("token", MD5.getToken("/carRental/findParksByLnglat", requestMap));
        new GetRecomondCarListModel(this, requestMap, Get_RECOMMOD_USER_INFO_AREA);
    }


    /**
     * Park picked from the recommended list. For a signed-in user with both coordinates, the map
     * centres on the park, its address is shown, and with a saved city the cars of that park are
     * loaded into the panel.
     */
    public void onEventMainThread(OpenParkBean.DataBean item) {
        Log.e("tttt", "点击车场");
        if (UserData.getUserID().equals("-1")) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {

            String parLatitude = item.getParkLatitude();
            String parLon = item.getParkLongitude();
            if (isNotEmpty(parLatitude) && isNotEmpty(parLon)) {
                LatLng latLng = new LatLng(Double.parseDouble(parLatitude), Double.parseDouble(parLon));
                baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(15).build()));
                setAdressLocation(item.getDetailLocation());// 设置顶部地址
                if (!UserData.getCityId().equals("")) {
                    branchId = item.getId();
                    getRentalCarListModel(UserData.getCityId(), true);
                    mainTabManager.setVisibleFullScreen(true);
                }
            }

        }

    }


    /**
     * 设置地址
     *
     * @param address
     */
    public void setAdressLocation(String address) {
        if (tvAdressLocation != null) {
            tvAdressLocation.setText(address);

        }

    }

    /**
     * 设置Toolbarde 显示和隐藏
     *
     * @param isVisable
     */
    public void setToolbarVisable(int isVisable) {
        toolbar.setVisibility(isVisable);
    }

    /**
     * Only the can-rent car list has error handling: it clears the loading flag and the dialog.
     * Other failures keep any dialog open.
     */
    @Override
    public void onErrorCallBack(String errorMsg, String url, int actionId) {
        switch (actionId) {
            case GET_CAR_LIST_MODEL:
                mainTabManager.setGetCarFinish(true);
                dismissDialog();
                break;

        }

    }

    /**
     * Checks whether the user is a company customer; IS_COMPANY stores the answer.
     */
    private void getUserIsCompany(String userID) {
        RequestMap requestMap = new RequestMap();
        requestMap.put("id", userID);
        requestMap.put("token", MD5.getToken("/customer/isCompanyCustomer", requestMap));
        new IsCompanyModel(this, requestMap, IS_COMPANY);
    }


    /**
     * Called on each fix, about every 5 seconds. It saves and posts the position and moves the
     * blue dot. Only the first fix animates the map to zoom 15 and, while no centre is set, starts
     * the city lookup from the map's target.
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location != null) {
            MyApplication.latLng = (new LatLng(location.getLatitude(), location.getLongitude()));
            MyApplication.currentCity = (location.getCity());
            EventBus.getDefault().post(MyApplication.latLng);
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(location.getDirection())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(locData);
            if (isFirstLocate) {
                isFirstLocate = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(15.0f);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

                if (MainTabManager.center == null) {
                    MainTabManager.center = baiduMap.getMapStatus().target;
                    setGpsLocalModel(String.valueOf(MainTabManager.center.latitude), String.valueOf(MainTabManager.center.longitude));
                }
            }
        }
    }

    /**
     * Set when location permission is present or granted; resetRefresh needs it to recentre.
     */
    public boolean isHasLocationPermission = false;
    // 获取返程区域listModel
    private void cityReturnListModel(String cityId) {
        // An empty city id sends nothing.
        if (!TextUtils.isEmpty(cityId)) {

            RequestMap requestMap = new RequestMap();
            requestMap.put("cityId", cityId);
            requestMap.put("token", MD5.getToken("/carRental/findParkinglot2", requestMap));
            new GetCityCarInfoModel(this, requestMap, Get_RETURN_AREA);
        }
    }

    private void setToolBarBtn() {

        setLeftToolBarImage(com.dalribex.template.R.drawable.btn_user);

    }

    /**
     * Back with a repeat count of 0 is handled here: an open panel is collapsed, else the
     * double-press exit runs. Held-down repeats and other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isExit = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            if (slidingLayout.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN) {
                mainTabManager.setVisibleFullScreen(false);
                mainTabManager.hideInfoWindow();
            } else {
                justExit();
            }

        } else {
            isExit = super.onKeyDown(keyCode, event);
        }
        return isExit;
    }

    /**
     * The first press shows a toast and opens a 2000 ms window. A second press inside it exits
     * through AppManager; after that, MSG_EXIT closes the window.
     */
    private void justExit() {
        if (canExit) {
            AppManager.getAppManager().appExit(this);
        } else {
            ToastUtil.showToast(getApplication(), "再按一次返回键退出");
            canExit = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(MSG_EXIT);
                }
            }, 2000);
        }
    }

    /**
     * Keeps the menu so the edit methods can toggle its items. Nothing is inflated here, and
     * returning true lets the menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        mMenu = menu;
        return true;
    }

    /**
     * Hides the action_orders item when the menu exists.
     */
    public void hiddenEditMenu() {
        if (mMenu != null) {

            for (int i = 0; i < mMenu.size(); i++) {
                if (mMenu.getItem(i).getItemId() == R.id.action_orders) {
                    mMenu.getItem(i).setVisible(false);
                }
            }
        }
    }

    /**
     * Turns action_orders into a visible city entry with no icon, and keeps it in itemMenu so the
     * city dialog can set its title.
     */
    public void showEditMenu() {
        if (mMenu != null) {

            for (int i = 0; i < mMenu.size(); i++) {
                if (mMenu.getItem(i).getItemId() == R.id.action_orders) {
                    itemMenu = mMenu.getItem(i);
                    itemMenu.setTitle("城市");
                    itemMenu.setIcon(0);
                    mMenu.getItem(i).setVisible(true);
                }
            }
        }
    }

    /**
     * The toolbar home button toggles the drawer; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isok;

        if (item.getItemId() == android.R.id.home) {
            toggle();
            isok = true;
        } else {
            isok = super.onOptionsItemSelected(item);
        }
        return isok;
    }

    /**
     * Asks for the member action type; the result is handled under the android.R.id.home case of
     * loadNetData.
     */
    private void getMemberType(String userId) {
        RequestMap requestMap = new RequestMap();
        showDialog(this, false);
        requestMap.put("userid", userId);
        requestMap.put("token", MD5.getToken("/vehicleUnLockInterface/memberUserAction", requestMap));
        new MemberActionModel(this, requestMap, android.R.id.home);
    }


}
