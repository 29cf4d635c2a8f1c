/*
 * Runs the rental home screen: it shows a Baidu map with the user's own marker, asks the server
 * for cars or parking spots in the visible area, shows the user's open order in a bar, and reacts
 * to search and park events sent over EventBus. Each request is a model object built with this
 * fragment as callback and an action id. Replies come back through loadNetData, which switches on
 * that id, and failures come back through onErrorCallBack. A per-activity MainTabManager gets the
 * map, city list and car lists, and does the drawing of markers, panels and routes. The order of
 * calls follows the lifecycle: onCreateView sets up views, map, marker and location client;
 * onResume starts location and refreshes orders and cars; onPause and onDestroy stop location.
 */
package com.dalribex.template.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.dalribex.template.adapter.HomeTitleTabRentalFragmentAdapter;
import com.dalribex.template.adapter.TimeRentalFragmentAdapter;
import com.dalribex.template.bean.AdveriseBean;
import com.dalribex.template.bean.CityBean;
import com.dalribex.template.bean.GetCanCarListBean;
import com.dalribex.template.bean.GetCityCarInfoParBean;
import com.dalribex.template.bean.GetMapCarListBean;
import com.dalribex.template.bean.GpsCityBean;
import com.dalribex.template.bean.IsCompanyBean;
import com.dalribex.template.bean.OpenParkBean;
import com.dalribex.template.bean.OrderBean;
import com.dalribex.template.bean.ParkCategoryBean;
import com.dalribex.template.bean.ShareCityBean;
import com.dalribex.template.bean.TitleHomeTabBean;
import com.dalribex.template.bean.TitlePriceBean;
import com.dalribex.template.helper.MainTabManager;
import com.dalribex.template.iconstant.ICallBackCity;
import com.dalribex.template.model.AdveriseModel;
import com.dalribex.template.model.CityModel;
import com.dalribex.template.model.CreateNewOrderOneModel;
import com.dalribex.template.model.GetCanCarListModel;
import com.dalribex.template.model.GetCityCarInfoModel;
import com.dalribex.template.model.GetMapCarListModel;
import com.dalribex.template.model.GpsModel;
import com.dalribex.template.model.IsCompanyModel;
import com.dalribex.template.model.OpenParkModel;
import com.dalribex.template.model.OrderModel;
import com.dalribex.template.ui.activity.CityCarParkActivity;
import com.dalribex.template.ui.activity.LogActivity;
import com.dalribex.template.ui.activity.LoginActivity;
import com.dalribex.template.ui.activity.MainActivity;
import com.dalribex.template.ui.activity.OrderDetailActivity;
import com.dalribex.template.ui.activity.OrderLineDetailActivity;
import com.dalribex.template.userdata.AppRunTimeData;
import com.dalribex.template.userdata.UserData;
import com.dalribex.template.utils.BaiduMapUtils;
import com.dalribex.template.utils.MD5;
import com.dalribex.template.utils.UtilTools;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zalleria.library.Activity.SPIBaseActivity;
import com.zalleria.library.fragment.BaseFragment;
import com.zalleria.library.utils.GsonUtil;
import com.zalleria.library.view.slidepanel.SlidingUpPanelLayout;

import commonlibrary.ApiRequest.InterfaceRequestError;
import commonlibrary.event.EventBus;
import commonlibrary.response.InterfaceLoadData;
import commonlibrary.volley.RequestMap;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Acts as its own location listener, its own network result sink and its own error sink, so every
 * model created with this gets routed back into loadNetData or onErrorCallBack by action id.
 */
public class BaseHomeRentalFragment extends BaseFragment implements BDLocationListener,
        InterfaceLoadData, InterfaceRequestError {
    public static final int TIME = 11;
    public static final int AIR = 12;
    public static final int WEEK = 13;
    private static final int GET_PAY_VALUE = 15390;

    // 百度地图
    MapView bMapView;
    public MapView mapView;
    public RecyclerView recyclerview;
    public ImageButton btnShowLocation;
    public Button tvRentalCar;
    public LinearLayout llHourLayout;
    public ImageView ivCar;
    public TextView tvCarInfo, tvOrderStatus, tvPrice;
    public RelativeLayout rlHasOrder;
    private HomeTitleTabRentalFragmentAdapter homeTabTitleAdapter;
    public RecyclerView recyclerviewTitle;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Declared as HashMap but built as LinkedHashMap, so it keeps insertion order; it is handed to
     * TimeRentalFragmentAdapter and cleared before each new adapter is made.
     */
    HashMap<Integer, TitlePriceBean> hashMap = new LinkedHashMap<>();
    HashMap<Integer, TitleHomeTabBean> hashMapTab = new LinkedHashMap<>();


    public RelativeLayout rlItem;
    public TimeRentalFragmentAdapter adapter;
    public View llTabLine;
    public FrameLayout flContentMap;
    public RelativeLayout llViewMap;
    public ImageView ivCloseMap;
    public SlidingUpPanelLayout slidingLayout;
    public RelativeLayout rlAdress;
    /**
     * Set to false after the first location fix; that first fix zooms to 15 and uses FOLLOWING
     * mode, and every later fix uses NORMAL mode.
     */
    private boolean isFirstLocate = true;
    /**
     * Tab index read by onOrderClick, setCurrentOrder, initStatus, tabVisible and loadNetData: 0
     * picks timeItem, 1 picks weekItem, 2 picks airItem; it is also passed to MainTabManager and
     * to CityCarParkActivity.
     */
    private int currentPosition = 0;
    private boolean isHasPriceTitle = false;
    public Marker myLocation;
    private boolean isClickMarker = false;
    public void setClickMarker(boolean clickMarker) {
        isClickMarker = clickMarker;
    }

    private boolean isShowCarDialog = false;


    /**
     * 传感器
     */
    public SensorManager sensorManager;
    public Sensor oritationSensor;

    private BaiduMap baiduMap;
    private Circle accuracy;
    TextView tvAdressLocation;

    private MyApplication mApplication;
    public LatLng latLng;
    private MyLocationConfiguration config;
    LinearLayout dragview;

    /**
     * 图标
     */
    public ImageView ivSelectedPosition;
    ImageView ivTitle;

    /**
     * toolbar
     */
    Toolbar toolbar;
    private MenuItem itemMenu;
    private View view;

    public LinearLayout llBottomBtnLoc;
    /**
     * Bitmap of mMarkerLayout used as the my-location icon; rebuilt on every location fix and
     * built on demand in resetRefresh if no fix has come yet.
     */
    private BitmapDescriptor mCurrentMarker;
    private ShareCityBean shareCityBean;
    /**
     * Id of the car last picked in setTimeCarInfoOneModel; setModelCreateOneRequest sends this
     * field as goodsId, not the id of the item it is given.
     */
    private String carid;
    public String mRequestParams;

    /**
     * Picks the order slot for the current tab and opens its detail screen through
     * justWaitOrderStatus when the id is non-empty; a null slot just hides the order bar. The
     * airport branch passes the status on without checking it, and justWaitOrderStatus opens the
     * line-detail screen only for status "0".
     */
    public void onOrderClick() {
        switch (currentPosition) {
            case 0:
                // 分时订单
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
                // 机场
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
     * Leaves full-screen mode and hides any open info window, both through MainTabManager.
     */
    public void onClickClose() {
        mainTabManager.setVisibleFullScreen(false);
        mainTabManager.hideInfoWindow();

    }

    @Override
    public void bindView(View view) {
        bMapView = (MapView) view.findViewById(R.id.map_view);
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        btnShowLocation = (ImageButton) view.findViewById(R.id.btn_show_location);
        tvRentalCar = (Button) view.findViewById(R.id.tv_rental_car);
        llHourLayout = (LinearLayout) view.findViewById(R.id.ll_hour_layout);

        ivCar = (ImageView) view.findViewById(R.id.iv_car);
        tvCarInfo = (TextView) view.findViewById(R.id.tv_car_info);
        tvOrderStatus = (TextView) view.findViewById(R.id.tv_order_status);
        tvPrice = (TextView) view.findViewById(R.id.tv_price);
        rlHasOrder = (RelativeLayout) view.findViewById(R.id.rl_has_order);
        recyclerviewTitle = (RecyclerView) view.findViewById(R.id.recyclerview_title);
        rlItem = (RelativeLayout) view.findViewById(R.id.rl_item);
        llTabLine = view.findViewById(R.id.ll_tab_line);
        flContentMap = (FrameLayout) view.findViewById(R.id.fl_content_map);
        llViewMap = (RelativeLayout) view.findViewById(R.id.ll_view_map);
        ivCloseMap = (ImageView) view.findViewById(R.id.iv_close_map);
        slidingLayout = (SlidingUpPanelLayout) view.findViewById(R.id.sliding_layout);
        dragview = (LinearLayout) view.findViewById(R.id.dragview);
        ivSelectedPosition = (ImageView) view.findViewById(R.id.iv_selected_position);
        ivTitle = (ImageView) view.findViewById(R.id.iv_title);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        llBottomBtnLoc = (LinearLayout) view.findViewById(R.id.ll_bottom_btn_loc);
        tvAdressLocation = (TextView) view.findViewById(R.id.tv_adress_location);
        rlAdress = (RelativeLayout) view.findViewById(R.id.rl_adress);

        rlHasOrder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseHomeRentalFragment.this.onOrderClick();
            }
        });

        ivCloseMap.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseHomeRentalFragment.this.onClickClose();
            }
        });
        rlAdress.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the host activity to be an SPIBaseActivity; the current tab
                // index tells the park screen which list to show.
                CityCarParkActivity.skipCityCarActivity((SPIBaseActivity) getActivity(), currentPosition);
            }
        });
    }

    @Override
    public void bindView() {

    }

    public boolean isHasLocationPermission;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host application must be MyApplication or this cast throws ClassCastException.
        mApplication = (MyApplication) getActivity().getApplication();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated root is stored in view so onDestroyView can detach it from its parent
        // later.
        view = inflater.inflate(R.layout.fragment_basehome_rental, null);
        // Pairs with the unregister in onDestroy; while registered, PoiInfo and
        // OpenParkBean.DataBean events reach the onEventMainThread methods below.
        EventBus.getDefault().register(this);
        bindView(view);
        // The advertisement request goes out on every view creation; its reply may open
        // AdversimentDialog in loadNetData.
        initGetAdverise();
        // The rent button asks for the city's car list with a loading dialog; the
        // GET_CAR_LIST_MODEL reply then calls reantalCar.
        tvRentalCar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getRentalCarListModel(UserData.getCityId(), true);
            }
        });
        // Map setup runs only when the layout has a map view; otherwise baiduMap stays null. Once
        // the map has loaded, the scale control sits 2 px above the bottom edge, e.g. map height
        // 1200 and scale height 40 give y = 1158.
        if (bMapView != null) {
            bMapView.showZoomControls(false);
            bMapView.setLogoPosition(LogoPosition.logoPostionRightBottom);
            baiduMap = bMapView.getMap();
            baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    int sHeight = bMapView.getScaleControlViewHeight();
                    int mapHeight = bMapView.getHeight();
                    bMapView.setScaleControlPosition(new Point(0, mapHeight - sHeight - 2));
                }
            });
        }

        // The toolbar becomes the action bar only under MainActivity, with the user button as the
        // home indicator.
        if (getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.setSupportActionBar(toolbar);
            mainActivity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_user);
        }
        // MainTabManager is fetched for this activity and set up before any data arrives: city
        // list, map, tab index, price and panel flags, then panel and camera listeners.
        mainTabManager = MainTabManager.getMainTabManager(getActivity());
        // A list size is never negative, so only a null cityList starts the full city request; a
        // cached list goes straight to the manager.
        if (cityList == null || cityList.size() < 0) {
            setCityModle();
        } else {
            mainTabManager.setCityList(cityList);
        }
        mainTabManager.setBaiduMap(baiduMap);
        mainTabManager.setCurrentPosition(currentPosition);
        mainTabManager.setShowPriceFunction(false);
        mainTabManager.setShowPannel(false);
        mainTabManager.addPannelListener();
        mainTabManager.setAddMapCamerChange();
        // Builds the marker layout up front so a descriptor can be made from it before the first
        // location fix.
        initMarker();

        // The order here matters: setCurrentOrder sets isHasPriceTitle, which justHasPriceTitle
        // then reads, and initLocation creates mLocationClient before onResume calls
        // startLocation.
        if (isAdded()) {
            setCurrentOrder();
            justHasPriceTitle();
            bindListener();
            initLocation();
        }
        // Only in test builds does a long press on the title open the log screen; returning false
        // leaves the long press unconsumed.
        if (MyApplication.isTest) {
            ivTitle.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    startActivity(new Intent(getActivity(), LogActivity.class));
                    return false;
                }
            });
        }

        // With a saved city id, the return-area request goes out at once; the reply is handled
        // under Get_RETURN_AREA.
        String cityId = UserData.getCityId();
        if (isNotEmpty(cityId)) {
            cityReturnListModel(cityId);
        }
        return view;
    }

    /**
     * Builds the location client on the application context and registers this fragment as its
     * listener; with a 5000 ms scan span the client keeps calling onReceiveLocation about every 5
     * seconds until stopLocation runs.
     */
    private void initLocation() {
        //定位设置
        mLocationClient = new LocationClient(getActivity().getApplicationContext());
        mLocationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll"); //可选，默认gcj02，设置返回的定位结果坐标系
        option.setScanSpan(5000);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的，@param interval 设置发起定位请求的间隔，int类型，单位ms

        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setLocationNotify(false);//可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果
        mLocationClient.setLocOption(option);
    }

    /**
     * Inflates the marker view, picks the background by the stored sex code "0", "1" or "2" (any
     * other value keeps the layout's own background), and loads the avatar through Glide; with no
     * picture URL the avatar view is hidden.
     */
    private void initMarker() {

        mMarkerLayout = LayoutInflater.from(getActivity()).inflate(com.dalribex.template.R.layout.mark_location_layout, null);
        final CircleImageView imghead = (CircleImageView)mMarkerLayout.findViewById(R.id.img_mark_user_head);
        ImageView imgbg  = (ImageView) mMarkerLayout.findViewById(R.id.img_mark_location_bg);
        String sex = UserData.getUserSex();
        if ("0".equals(sex)){
            imgbg.setImageResource(R.drawable.mark_location_nomale);
        }else if ("1".equals(sex)){
            imgbg.setImageResource(R.drawable.mark_location_male);
        }else if ("2".equals(sex)){
            imgbg.setImageResource(R.drawable.mark_location_female);
        }
        // The view is inflated without a parent, so wrap-content layout params are set here by
        // hand.
        mMarkerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        String url = UserData.getUserPic();
        if(!TextUtils.isEmpty(url)){
            imghead.setVisibility(View.VISIBLE);
            // DiskCacheStrategy.ALL keeps both the source and the resized image on disk; the
            // decoded bitmap arrives in onResourceReady, which puts it into the circle view.
            Glide.with(BaseHomeRentalFragment.this.getActivity()).load(url).asBitmap()
                    .placeholder(R.drawable.icon_gray_car_ufo).error(R.drawable.icon_gray_car_ufo)
                    .dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    imghead.setImageBitmap(resource);
                }
            });
        }else{
            imghead.setVisibility(View.GONE);
        }


    }


    /**
     * Resolves the theme's actionBarSize to pixels, or returns 0 when the theme lacks it; e.g.
     * 56dp at density 3.0 gives 168 px.
     */
    private int getToolBarheight() {
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getActivity().getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }


    /**
     * Runs after a car list arrives; with no map center yet it closes the dialog and shows a
     * locating toast, otherwise it hands off to the manager's time-rental flow.
     */
    public void reantalCar() {
        if (mainTabManager.getCenter() == null) {
            dismissDialog();
            toast("正在定位...");
        } else {
            mainTabManager.rentalTimeCar();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Builds the price list only when isHasPriceTitle is true, which setCurrentOrder sets for tab
     * 0 alone.
     */
    private void justHasPriceTitle() {
        if (hasPriceTitle()) {
            initRecyclerView();
        }
    }


    /**
     * Sets up a horizontal list of the five fixed price entries from initData with an emptied
     * hashMap; it does nothing when the fragment is not attached.
     */
    private void initRecyclerView() {
        if (isAdded()) {
            initRecyViewManager(recyclerview);
            if (!hashMap.isEmpty()) {
                hashMap.clear();
            }
            adapter = new TimeRentalFragmentAdapter(getActivity(), initData(), hashMap);
            recyclerview.setAdapter(adapter);
        }

    }


    private void initRecyViewManager(RecyclerView recycleView) {
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycleView.setLayoutManager(linearLayoutManager);
    }

    /**
     * The first call with a saved city also fetches cars around the map, and isFirst keeps that to
     * once per instance. The GPS city lookup always goes out and returns under
     * GET_GPS_CITY_INFO_MODEL. The token is built from the map's contents at that moment, so it is
     * put in after lat and lng.
     */
    public void setGpsLocalModel(String latitude, String longitude) {
        boolean isFirst = this.isFirst;
        if (!UserData.getCityId().equals("") & isFirst) {
            this.isFirst = false;
            getRentalCarListMap(UserData.getCityId(), false);
        }

        RequestMap requestMap = new RequestMap();
        requestMap.put("lat", latitude);
        requestMap.put("lng", longitude);
        requestMap.put("token", MD5.getToken("/city/gpsCity", requestMap));
        new GpsModel(this, requestMap, GET_GPS_CITY_INFO_MODEL);
    }

    /**
     * Takes the position from the map center, falls back to the last fix in MyApplication.latLng,
     * and sends no coordinates if both are null. The reply returns as SHOW_TIME_CAR_ONE, which
     * sets the finish flag back to true.
     */
    public void getRentalCarListMap(String cityId, boolean isShowDialog) {
        RequestMap requestMap = new RequestMap();
        requestMap.put("cityId", cityId);
        LatLng centerLatLng = mainTabManager.getCenter();
        if (centerLatLng != null) {
            requestMap.put("latitude", String.valueOf(centerLatLng.latitude));
            requestMap.put("longitude", String.valueOf(centerLatLng.longitude));
        } else if (MyApplication.latLng != null) {
            requestMap.put("latitude", String.valueOf(MyApplication.latLng.latitude));
            requestMap.put("longitude", String.valueOf(MyApplication.latLng.longitude));
        }
        requestMap.put("token", MD5.getToken("/vehicle/canRentCarList2", requestMap));
        mainTabManager.setGetCarFinish(false);
        new GetCanCarListModel(this, requestMap, SHOW_TIME_CAR_ONE);
    }

    /**
     * Guards setGpsLocalModel so the first-fix car request runs once.
     */
    boolean isFirst = true;

    /**
     * Only under MainActivity: leaves full screen and reloads the cars or parks for the visible
     * map area.
     */
    public void setRefreshSwitchModel(String cityId) {
        if (getActivity() instanceof MainActivity) {
            mainTabManager.setVisibleFullScreen(false);
            getCarListModel(cityId);
        }

    }

    /**
     * Asks for advertisements of images type "2"; the reply is filtered and shown under
     * ADVERTISEMENT_ACTION_ID.
     */
    private void initGetAdverise() {
        RequestMap requestMap = new RequestMap();
        requestMap.put("imagesType", "2");
        requestMap.put("token", MD5.getToken("/advertisement/advertisementList", requestMap));
        new AdveriseModel(this, requestMap, ADVERTISEMENT_ACTION_ID);
    }


    /**
     * Reused buffer of park beans under the visible markers; getCarListModel clears it at the
     * start of each call.
     */
    List<GetMapCarListBean.DataBean.ParkingListBean> parkingListBeens = new ArrayList<GetMapCarListBean.DataBean.ParkingListBean>();

    /**
     * Sends isOnlyShowPark "0" when zoom is above 15.97 and "1" otherwise. It then gathers the
     * park beans behind the markers inside the visible bounds, splits them by parktype 0 into
     * parks and the rest into brands, and joins each group with commas.
     */
    private void getCarListModel(String cityId) {

        RequestMap requestMap = new RequestMap();
        try {
            if (baiduMap.getMapStatus().zoom > 15.970000f) {
                requestMap.put("isOnlyShowPark", "0");
            } else {
                requestMap.put("isOnlyShowPark", "1");
            }
            parkingListBeens.clear();
            if (baiduMap != null) {
                Projection projection = baiduMap.getProjection();
                if (projection != null) {
                    LatLng rt = BaiduMapUtils.getRightTopLatLng(projection, getActivity());
                    LatLng lb = BaiduMapUtils.getLeftBottomLatLng(projection, getActivity());
                    LatLngBounds latLngBounds = new LatLngBounds.Builder().include(rt).include(lb).build();
                    List<Marker> markers = baiduMap.getMarkersInBounds(latLngBounds);
                    if (markers != null) {
                        HashMap<Marker, GetMapCarListBean.DataBean.ParkingListBean> parkMarkers = mainTabManager.getParkMarkers();
                        // The inner lookup does not use j; a hit adds the bean once and breaks.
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
                // Example: park ids 3 and 8 with parktype 0 and id 5 with another type give parks
                // "3,8" and brands "5" once the trailing comma is cut off.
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
            // The finally block always sends the request. cityId goes in before the token so the
            // token is built over every parameter, and the reply comes back as GET_MAP_CAR_LIST.
            requestMap.put("cityId", cityId);
            requestMap.put("token", MD5.getToken("/vehicle/canRentCars2", requestMap));
            new GetMapCarListModel(this, requestMap, GET_MAP_CAR_LIST);
        }

    }

    /**
     * Sends only cityId, with an optional loading dialog. The finish flag goes false here and back
     * to true in the GET_CAR_LIST_MODEL reply or in onErrorCallBack, and both of those close the
     * dialog.
     */
    public void getRentalCarListModel(String cityId, boolean isShowDialog) {
        RequestMap requestMap = new RequestMap();
        if (isShowDialog) {
            showDialog(getActivity(), true, "正在获取车辆信息...");
        }
        requestMap.put("cityId", cityId);
        requestMap.put("token", MD5.getToken("/vehicle/canRentCarList2", requestMap));
        mainTabManager.setGetCarFinish(false);
        new GetCanCarListModel(this, requestMap, GET_CAR_LIST_MODEL);
    }

    /**
     * Five fixed entries priced 9, 15, 19, 25 and 29, all with the same time label; the adapter
     * shows them in this order.
     */
    private List<TitlePriceBean> initData() {
        List<TitlePriceBean> list = new ArrayList<TitlePriceBean>();
        TitlePriceBean item;
        for (int i = 0; i < 5; i++) {
            item = new TitlePriceBean();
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


    public boolean hasPriceTitle() {
        return isHasPriceTitle;
    }

    @Override
    public void onDestroyView() {
        // Detaches the kept root view from its parent so the same view object is no longer
        // attached once the view is torn down.
        super.onDestroyView();
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Passes the result to PermissionsManager so the PermissionsResultAction given in onResume
     * gets onGranted or onDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * Each resume: resumes the map and matches full-screen mode to the panel (hidden means not
     * full screen). It starts location or asks for it, then refreshes the open order, the map cars
     * for the saved city and, for a logged-in user, the company flag.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof MainActivity) {
            toolbar.setTitle("");
        }
        if (bMapView != null) {
            bMapView.onResume();
        }
        if (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN) {
            mainTabManager.setVisibleFullScreen(false);
        } else {
            mainTabManager.setVisibleFullScreen(true);
        }
        // Only the coarse permission is checked, but the request asks for fine and coarse
        // together; on a grant location starts and isHasLocationPermission turns true.
        boolean hasPermission = PermissionsManager.getInstance().hasPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
        if (hasPermission) {
            startLocation();
            isHasLocationPermission = true;

        } else {
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    new PermissionsResultAction() {
                        @Override
                        public void onGranted() {
                            startLocation();
                            isHasLocationPermission = true;


                        }

                        @Override
                        public void onDenied(String permission) {
                            toast("需要定位权限才能订车");
                        }
                    });
        }
        // SELECT_ORDER_MODEL and FLATER_CAR_ORDER are both 5, so this reply is handled in the
        // FLATER_CAR_ORDER case of loadNetData.
        setSelectOrderModel(SELECT_ORDER_MODEL);
        String cityId = UserData.getCityId();
        if (isNotEmpty(cityId)) {
            setRefreshSwitchModel(cityId);
        }
        String userID = UserData.getUserID();
        // A user id of "-1" marks a logged-out user, and then no company check is sent.
        if (!TextUtils.equals(userID, "-1")) {
            getUserIsCompany(userID);
        }
    }


    @Override
    public void onPause() {
        // Stopping location here ends the 5-second fixes while the screen is not visible.
        super.onPause();
        if (bMapView != null) {
            bMapView.onPause();
        }
        stopLocation();
    }

    /**
     * Stops the client, turns off the map's my-location layer and unregisters this listener; it
     * runs in both onPause and onDestroy.
     */
    private void stopLocation() {
        mLocationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        mLocationClient.unRegisterLocationListener(this);
    }

    /**
     * Registers again each time, because stopLocation unregisters, then enables the location layer
     * and starts the client.
     */
    private void startLocation() {
        baiduMap.setMyLocationEnabled(true);
        mLocationClient.registerLocationListener(this);
        mLocationClient.start();
    }

    @Override
    public void onDestroy() {
        // The map view is destroyed and nulled so later null checks skip it; EventBus registration
        // and location updates end here too.
        super.onDestroy();
        if (bMapView != null) {
            bMapView.onDestroy();
            bMapView = null;
        }
        EventBus.getDefault().unregister(this);
        stopLocation();
    }

    /**
     * 订单状态
     */
    private static final int ALREADY_GET_CAR = 10;// 已取车
    private static final int ALREADY_SEND_CAR = 20; // 已送车
    private static final int ALREADY_SCRAP = 40;// 已取消
    private static final int ALREADY_COMLETE = 50; // 已完成
    private static final int WAIT_GET_CAR = 0; // 待取车
    private static final int WAIT_PAY = 30; // 待付款


    /**
     * The locate button calls resetRefresh, which reloads orders and cars and re-centres on the
     * user.
     */
    protected void bindListener() {

        btnShowLocation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetRefresh();
            }
        });

    }

    /**
     * Clears any route line, reloads the open order with a dialog and the map cars for the saved
     * city. With location permission it zooms to 15 and puts the map in FOLLOWING mode with the
     * user marker; without it, it only shows a toast.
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
        } else {
            if (mCurrentMarker == null){
                initMarker();
                mCurrentMarker = BitmapDescriptorFactory.fromView(mMarkerLayout);
            }
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(15.0f).build()));
            config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, mCurrentMarker);
            baiduMap.setMyLocationConfigeration(config);
        }
    }


    /**
     * Status "0", the waiting-for-pickup code, opens the line-detail screen; any other status
     * opens the order detail screen with false.
     */
    private void justWaitOrderStatus(String orderId, String status) {
        if (isNotEmpty(status) && status.equals("0")) {
            OrderLineDetailActivity.skipToOrderLineDetailActivity(getActivity(), orderId);
        } else {
            OrderDetailActivity.skipToActivity(getActivity(), orderId, false);
        }
    }

    /**
     * Logged-out users get no request. orderStatus is put after the token is built, so getToken
     * sees only customerId; the reply is handled as FLATER_CAR_ORDER.
     */
    private void refreshOrder() {
        RequestMap requestMap = new RequestMap();
        if (!UserData.getUserID().equals("-1")) {
            showDialog(getActivity(), true);
            requestMap.put("customerId", UserData.getUserID());
            requestMap.put("token", MD5.getToken("/order/getOrderList", requestMap));
            requestMap.put("orderStatus", "1");
            new OrderModel(this, requestMap, FLATER_CAR_ORDER);
        }
    }


    /**
     * One open-order slot per tab; in this file only the FLATER_CAR_ORDER reply fills a slot, and
     * only timeItem.
     */
    public OrderBean.DataEntity.ListEntity timeItem, weekItem, airItem;
    private static final int SELECT_ORDER_MODEL = 5;

    /**
     * Empties all slots and hides the order bar first, so a stale order goes away even when no
     * request is sent for a logged-out user; the model argument becomes the action id.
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

    /**
     * Action ids for loadNetData. GET_GPS_CITY_INFO_MODEL shares 0 with TIME_ID, but TIME_ID is
     * only used by setCityModle's own callback, so the two never meet in the switch.
     */
    private static final int GET_GPS_CITY_INFO_MODEL = 0;
    private static final int CATEGORY_MODEL = 8;
    private static final int GET_CAR_LIST_MODEL = 4;
    private static final int GET_AIR_CR_LIST_MODEL = 9;
    private static final int FLATER_CAR_ORDER = 5;
    private static final int GET_WEEK_CR_LIST_MODEL = 6;
    private static final int TIME_ID = 0;
    private static final int WEEK_ID = 1;
    private static final int AIR_ID = 2;
    private static final int ADVERTISEMENT_ACTION_ID = 16;
    private static final int GET_MAP_CAR_LIST = 17;
    private static final int IS_COMPANY = 18;

    /**
     * The same value 7 as GET_CAR_LIST_MAP and the literal in setModelCreateOneRequest, so replies
     * to all of these land in this case.
     */
    private static final int SHOW_TIME_CAR_ONE = 7; // 显示车辆信息 进行车辆下单
    public MainTabManager mainTabManager;

    private List<OpenParkBean.DataBean> listAirPark, listWeekPark;
    /**
     * Nearest park per tab, passed to getDrivePlan in the CATEGORY_MODEL reply for tabs 1 and 2.
     */
    private OpenParkBean.DataBean minWeekDistance, minWeekAirDistance;
    private GetCanCarListBean.DataBean.ListBean minTimeDistance; // 分时


    /**
     * 根据不同的城市 或者区域
     */
    private static final int Get_RETURN_AREA = 1;
    private static final int GET_CAR_LIST_MAP = 7;// 获取车辆列表

    /**
     * Every reply first closes MainActivity's dialog, then is handled by action id; ids with no
     * case are dropped.
     */
    @Override
    public void loadNetData(Object data, int actionId) {
        if (getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.dismissDialog();
        }
        switch (actionId) {
            // Code "10000" means success. Old car and park markers are removed, then the current
            // zoom decides what to draw: above 15.97 cars, otherwise parks. The zoom is read at
            // reply time, so it may differ from the zoom used when the request was built.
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
                            if (mZoom > 15.970000f) {
                                List<GetMapCarListBean.DataBean.ListBean> mapCars = mapCarsBean.getList();
                                mainTabManager.refreshMapCars(mapCars);
                                mapCarsBean.getParkingList();
                            } else {
                                List<GetMapCarListBean.DataBean.ParkingListBean> parkLsit = mapCarsBean.getParkingList();
                                mainTabManager.refreshMapParks(parkLsit);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }


                break;
            // Stores the company-customer flag and company name in UserData when the reply
            // succeeds with data.
            case IS_COMPANY: {
                // 判断是否为企业用户
                IsCompanyBean isCompanyBean = (IsCompanyBean) data;

                if (TextUtils.equals(isCompanyBean.getCode(), "10000")) {
                    IsCompanyBean.DataBean bean = isCompanyBean.getData();
                    if (bean != null) {
                        UserData.setIsCompany(bean.getIsCompanyCustomer());
                        UserData.setCompanyName(bean.getCompanyName());
                    }

                }


                break;
            }
            // Keeps only entries with a non-empty image path; e.g. three entries with one blank
            // path give a dialog with two. The dialog opens only if at least one entry remains and
            // the activity is still there.
            case ADVERTISEMENT_ACTION_ID:
                AdveriseBean adveriseBean = (AdveriseBean) data;
                if ("10000".equals(adveriseBean.getCode())) {

                    AdveriseBean.DataBean dataAdver = adveriseBean.getData();
                    if (dataAdver != null) {
                        List<AdveriseBean.DataBean.ListBean> listBeens = dataAdver.getList();
                        if (listBeens != null && listBeens.size() > 0) {
                            List<AdveriseBean.DataBean.ListBean> realList = new ArrayList<AdveriseBean.DataBean.ListBean>();
                            for (AdveriseBean.DataBean.ListBean bean : listBeens) {
                                if (!TextUtils.isEmpty(bean.getImagesPath())) {
                                    realList.add(bean);
                                }

                            }
                            if (realList.size() > 0) {
                                AdversimentDialog dialog = AdversimentDialog.instanceAdversimentFragment(getActivity(), realList);
                                if (getActivity() != null) {
                                    dialog.showFragmentDialog(getActivity(), dialog);

                                }
                            }

                        }
                    }
                }


                break;
            // A city id different from the saved one triggers a return-area request. With a
            // non-empty id and name the city is saved and the visible cars are requested; code
            // "10006" clears the manager's car list.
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

                        if (!TextUtils.isEmpty(cityId)) {

                            if (isNotEmpty(cityName)) {
                                if (shareCityBean == null) {
                                    shareCityBean = new ShareCityBean();
                                }
                                shareCityBean.setCityName(cityName);
                                shareCityBean.setCityId(cityId);
                                UserData.saveCity(shareCityBean);
                                getCarListModel(cityId);
                            }

                        }
                    } else if (TextUtils.equals(getCityCarInfo.getCode(), "10006")) {
                        mainTabManager.setListCars(null);
                    }
                }


                break;
            // With parks, the whole reply is saved as JSON and the areas are shown; with none, an
            // empty string is saved and the areas are hidden. A code other than "10000" leaves the
            // saved areas as they were.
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

            // The finish flag is set back first, whatever the outcome. Only tab 0 goes on: a null
            // reply breaks, null data returns (the same effect, since nothing follows the switch),
            // success hands the list to the manager and calls reantalCar, and failure shows the
            // server message.
            case GET_CAR_LIST_MODEL: {
                mainTabManager.setGetCarFinish(true);


                if (currentPosition == 0) {

                    mainTabManager.setSelectionTimeItem(null);
                    GetCanCarListBean canCar = (GetCanCarListBean) data;
                    if (canCar == null) {
                        dismissDialog();
                        break;
                    }
                    if ("10000".equals(canCar.getCode())) {

                        GetCanCarListBean.DataBean dataCar = canCar.getData();
                        if (dataCar == null) {
                            dismissDialog();
                            return;
                        }

                        List<GetCanCarListBean.DataBean.ListBean> listCars = dataCar.getList();
                        mainTabManager.setListCars(listCars);
                        reantalCar();

                    } else {
                        dismissDialog();
                        toast(canCar.getMessage());
                    }
                }
                break;
            }
            // Same checks as GET_CAR_LIST_MODEL but without reantalCar, so a success only
            // refreshes the manager's list.
            case SHOW_TIME_CAR_ONE:
                mainTabManager.setGetCarFinish(true);
                if (currentPosition == 0) {
                    mainTabManager.setSelectionTimeItem(null);
                    GetCanCarListBean mapcars = (GetCanCarListBean) data;
                    if (mapcars == null) {
                        dismissDialog();
                        break;
                    }
                    if ("10000".equals(mapcars.getCode())) {

                        GetCanCarListBean.DataBean dataCar = mapcars.getData();
                        if (dataCar == null) {
                            dismissDialog();
                            return;
                        }

                        List<GetCanCarListBean.DataBean.ListBean> listCars = dataCar.getList();
                        mainTabManager.setListCars(listCars);

                    } else {
                        dismissDialog();
                        toast(mapcars.getMessage());
                    }
                }

                break;
            // Each entry with reserveOrder "0" overwrites timeItem, so the last match in the list
            // wins; the order bar is shown and filled only while tab 0 is active.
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
                                    if (currentPosition == 0) {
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
            // On success it switches to full screen; tabs 1 and 2 pass the category bean and their
            // nearest park to the drive planner, and tab 0 does nothing more.
            case CATEGORY_MODEL:
                ParkCategoryBean parkCategoryBean = (ParkCategoryBean) data;
                if (parkCategoryBean.getCode().equals("10000")) {
                    mainTabManager.setVisibleFullScreen(true);
                    switch (currentPosition) {
                        case 0:
                            break;
                        case 1:
                            mainTabManager.setOpenParkCateGoryBean(parkCategoryBean);
                            mainTabManager.getDrivePlan(minWeekDistance);
                            break;
                        case 2:
                            mainTabManager.setOpenParkCateGoryBean(parkCategoryBean);
                            mainTabManager.getDrivePlan(minWeekAirDistance);
                            break;
                        default:
                            break;
                    }
                }
                break;
        }
    }

    /**
     * The host must be MainActivity. On tab 0 every "市" is removed from the city name, e.g. "北京市"
     * becomes "北京", and the icon is cleared; tabs 1 and 2 show only the orders icon.
     */
    private void tabVisible(String cityName) {
        MainActivity mainAct = ((MainActivity) getActivity());
        switch (currentPosition) {
            case 0:
                if (cityName.contains("市")) {
                    String s = cityName.replace("市", "");
                    mainAct.itemMenu.setTitle(s);
                } else {
                    mainAct.itemMenu.setTitle(cityName);
                }
                mainAct.itemMenu.setIcon(0);
                break;
            case 1:

                mainAct.itemMenu.setTitle("");
                mainAct.itemMenu.setIcon(getResources().getDrawable(R.drawable.btn_orders));
                break;
            case 2:
                mainAct.itemMenu.setTitle("");
                mainAct.itemMenu.setIcon(getResources().getDrawable(R.drawable.btn_orders));
                break;
        }
    }


    /**
     * Empties every order slot and hides the bar; timeItem is only emptied when the bar view
     * exists.
     */
    private void resetOrderStatus() {
        if (timeItem != null) {
            if (rlHasOrder != null) {
                timeItem = null;
                rlHasOrder.setVisibility(View.GONE);
            }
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
     * Builds the car label as name/plate with fixed placeholders for missing parts, e.g. a missing
     * plate gives name + "/暂无车牌号". Sets the price and the tab's car icon, then maps the numeric
     * status to a short label. Both numeric fields are parsed directly, so non-numeric text throws
     * NumberFormatException.
     */
    public void initStatus(OrderBean.DataEntity.ListEntity entry, TextView textView) {

        String orderPrice = entry.getOrdercost();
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
                tvCarInfo.setText("暂无车名" + "/" + strCarNum);
            } else {
                tvCarInfo.setText("暂无车名" + "/暂无车牌号");
            }

        }
        entry.getImgurl();
        if (isNotEmpty(orderPrice)) {
            double money = Double.valueOf(orderPrice);
            tvPrice.setText("¥" + UtilTools.formatMoney(money));
        }
        switch (currentPosition) {
            case 0:
                ivCar.setImageResource(R.drawable.ic_has_time_car);
                break;
            case 1:
                ivCar.setImageResource(R.drawable.ic_has_wekk_car);
                break;
            case 2:
                ivCar.setImageResource(R.drawable.ic_has_air_car);
                break;
        }
        String orderStatus = entry.getOrderstatus();

        if (!TextUtils.isEmpty(orderStatus)) {
            // Example: "30" and "20" both show "待付"; a code not listed leaves the previous label
            // in place.
            int inOrderStatus = Integer.valueOf(orderStatus);
            switch (inOrderStatus) {
                case ALREADY_SCRAP:// 已取消
                    textView.setText("已取消");
                    break;
                case ALREADY_SEND_CAR:// 已送车
                    textView.setText("待付");
                    break;
                case WAIT_PAY: // 待付款
                    textView.setText("待付");
                    break;
                case WAIT_GET_CAR:
                    textView.setText("待取");
                    break;
                case ALREADY_GET_CAR:// 已取车
                    textView.setText("计费");
                    break;
                case ALREADY_COMLETE: // 已完成
                    textView.setText("已完成");
                    break;
            }
        }
    }


    /**
     * Per tab, it shows or hides the order bar from that tab's slot, toggles the manager's price
     * view and sets the button text. Only tab 0 turns isHasPriceTitle on, which justHasPriceTitle
     * relies on.
     */
    public void setCurrentOrder() {
        switch (currentPosition) {
            case 0:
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
            case 1:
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
            case 2:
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
     * Stores the picked car and its id. When the manager already exists the tap flag is set;
     * otherwise the manager is only fetched. A logged-out user goes to login; otherwise a
     * non-empty car id opens the full-screen car info.
     */
    public void setTimeCarInfoOneModel(GetCanCarListBean.DataBean.ListBean item) {
        minTimeDistance = item;
        if (mainTabManager!= null){
            mainTabManager.setClickTap(true);
        }else{
            mainTabManager =MainTabManager.getMainTabManager(getActivity());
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
     * The token is built before lat and lon are put, so it covers customerId and goodsId only. The
     * reply id 7 is handled as SHOW_TIME_CAR_ONE.
     */
    private void setModelCreateOneRequest(GetCanCarListBean.DataBean.ListBean item, String userId) {
        RequestMap requestMap = new RequestMap();
        requestMap.setShowNetDialog(getActivity());
        requestMap.put("customerId", userId);
        requestMap.put("goodsId", carid);
        requestMap.put("token", MD5.getToken("interface/orderNew/createNewOrder", requestMap));
        String latitude = item.getLatitude();
        String longitude = item.getLongitude();
        requestMap.put("lat", latitude);
        requestMap.put("lon", longitude);
        new CreateNewOrderOneModel(this, requestMap, 7);
    }

    /**
     * Asks for open parks of order type "1"; loadNetData has no case for GET_AIR_CR_LIST_MODEL, so
     * the reply only closes the dialog there.
     */
    private void getOpenAirParkModel(String cityId) {
        RequestMap requestMap = new RequestMap();
        requestMap.setShowNetDialog(getActivity());
        requestMap.put("cityId", cityId);
        requestMap.put("orderType", "1");
        requestMap.put("token", MD5.getToken("/carRental/openPark", requestMap));
        new OpenParkModel(this, requestMap, GET_AIR_CR_LIST_MODEL);
    }

    /**
     * Fetched once when null, then shared with MyApplication.cityList and MainTabManager.
     */
    public List<CityBean.DataEntity.ListEntity> cityList;

    /**
     * Uses its own callback instead of loadNetData, so its action id never clashes with the
     * fragment's ids. An empty list leaves cityList null, so the next onCreateView asks again.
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
                    final List<CityBean.DataEntity.ListEntity> listCity = data.getList();
                    if (listCity != null && listCity.size() > 0) {
                        cityList = listCity;
                        MyApplication.cityList = cityList;
                        mainTabManager.setCityList(cityList);

                    }

                }
            }
        }, requestMap, TIME_ID);
    }

    /**
     * Once a city with a non-empty name and id is picked under MainActivity, it sets the menu
     * title, saves the city and calls resetRefresh to reload orders and cars for it.
     */
    private void showCityDialog(CityBean.DataEntity data) {

        final CityDialogFragment dialog = CityDialogFragment.getInstanceCityDialogFragment(data);
        dialog.setCallBackCity(new ICallBackCity() {
            @Override
            public void onCallBackCity(CityBean.DataEntity.ListEntity itemMiddle) {
                String cityName = itemMiddle.getCityName();
                String strCityIds = itemMiddle.getId();
                if (isNotEmpty(cityName) && isNotEmpty(strCityIds)) {
                    if (getActivity() instanceof MainActivity) {
                        MainActivity activity = ((MainActivity) getActivity());
                        activity.itemMenu.setTitle(cityName);
                        if (shareCityBean == null) {
                            shareCityBean = new ShareCityBean();
                        }
                        shareCityBean.setCityId(strCityIds);
                        shareCityBean.setCityName(cityName);
                        UserData.saveCity(shareCityBean);
                        resetRefresh();
                    }
                }
            }
        });
        dialog.showFragmentDialog(getActivity(), dialog);
    }


    /**
     * EventBus delivers this on the main thread. A logged-out user goes to login; otherwise the
     * map moves to the chosen place at zoom 15 and its address is shown.
     */
    public void onEventMainThread(PoiInfo searchItem) {
        if (UserData.getUserID().equals("-1")) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            LatLng location = searchItem.location;
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(location).zoom(15.0f).build()));
            setAdressLocation(searchItem.address);
        }

    }

    /**
     * Moves the map to the park at zoom 15 only when both coordinates are non-empty; a malformed
     * number makes parseDouble throw.
     */
    public void onEventMainThread(OpenParkBean.DataBean item) {
        if (UserData.getUserID().equals("-1")) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            String parLatitude = item.getParkLatitude();
            String parLon = item.getParkLongitude();
            if (isNotEmpty(parLatitude) && isNotEmpty(parLon)) {
                double dLat = Double.parseDouble(parLatitude);
                double dLon = Double.parseDouble(parLon);
                LatLng latLng = new LatLng(dLat, dLon);
                baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(15.0f).build()));
                setAdressLocation(item.getDetailLocation());
            }

        }
    }

    /**
     * Checks for null so it can be called before bindView has run.
     */
    public void setAdressLocation(String address) {
        if (tvAdressLocation != null) {
            tvAdressLocation.setText(address);
        }
    }

    /**
     * Expects a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setToolbarVisable(int isVisable) {
        toolbar.setVisibility(isVisable);

    }

    /**
     * Only car-list failures are handled: the finish flag is set back and the dialog closed;
     * failures for every other id are dropped.
     */
    @Override
    public void onErrorCallBack(String errorMsg, String url, int actionId) {
        switch (actionId) {

            case GET_CAR_LIST_MODEL: {
                mainTabManager.setGetCarFinish(true);
                dismissDialog();

                break;
            }
        }
    }

    /**
     * Sends the user id; the reply updates UserData under IS_COMPANY.
     */
    private void getUserIsCompany(String userID) {
        RequestMap requestMap = new RequestMap();
        requestMap.put("id", userID);
        requestMap.put("token", MD5.getToken("/customer/isCompanyCustomer", requestMap));
        new IsCompanyModel(this, requestMap, IS_COMPANY);
    }

    /**
     * Created in initLocation; startLocation, stopLocation and onDestroy all call it and rely on
     * that having run.
     */
    private LocationClient mLocationClient = null;

    /**
     * Runs about every 5 seconds while started. It saves the fix and city in MyApplication, posts
     * the LatLng on EventBus and pushes accuracy, direction and position to the map. It rebuilds
     * the marker and its bitmap on each fix, so avatar or sex changes show up.
     */
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if (bdLocation != null) {
            MyApplication.latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            MyApplication.currentCity = bdLocation.getCity();
            EventBus.getDefault().post(MyApplication.latLng);
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(bdLocation.getDirection())
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude()).build();
            baiduMap.setMyLocationData(locData);
            this.initMarker();
            mCurrentMarker = BitmapDescriptorFactory.fromView(mMarkerLayout);
            // Only the first fix zooms to 15 and follows the user; later fixes use NORMAL mode, so
            // the user can pan away without being pulled back.
            if (isFirstLocate) {
                isFirstLocate = false;
                baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(15.0f).build()));
                config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, mCurrentMarker);
            } else {
                config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker);
            }
            baiduMap.setMyLocationConfigeration(config);
        }
    }

    /**
     * Marker view from initMarker; onReceiveLocation and resetRefresh turn it into mCurrentMarker.
     */
    private View mMarkerLayout;

    /**
     * An empty city id sends nothing; the reply returns under Get_RETURN_AREA and shows or hides
     * the return areas.
     */
    private void cityReturnListModel(String cityId) {
        if (!TextUtils.isEmpty(cityId)) {

            RequestMap requestMap = new RequestMap();
            requestMap.put("cityId", cityId);
            requestMap.put("token", MD5.getToken("/carRental/findParkinglot2", requestMap));
            new GetCityCarInfoModel(this, requestMap, Get_RETURN_AREA);

        }
    }
}
