/*
 * Drives the main map screen: it draws car markers, parking-lot markers and return-area shapes on
 * a BaiduMap, runs walking-route searches to a chosen car, and switches the views and sliding
 * panel of MainActivity between a browsing layout and a full-screen car-detail layout. setBaiduMap
 * must run before any drawing or camera work, because those methods use baiduMap without a null
 * check. getMainTabManager builds a new instance on every call and stores it in a static field,
 * which getRentalCarListModel later uses. The methods share the static center, listCars, the
 * marker-to-bean maps and the current TimeHomeRentalDialogFragment in timeInfo. A tap on a car
 * marker either shows that car from listCars at once, or requests it by id and shows it when
 * loadNetData receives the reply.
 */
package com.dalribex.template.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.dalribex.template.MyApplication;
import com.dalribex.template.R;
import com.dalribex.template.bean.CityBean;
import com.dalribex.template.bean.CreateNewOrderOneBean;
import com.dalribex.template.bean.GetCanCarListBean;
import com.dalribex.template.bean.GetCityCarInfoParBean;
import com.dalribex.template.bean.GetMapCarListBean;
import com.dalribex.template.bean.OpenParkBean;
import com.dalribex.template.bean.OrderBean;
import com.dalribex.template.bean.ParkCategoryBean;
import com.dalribex.template.bean.TitlePriceBean;
import com.dalribex.template.fragment.AirportHomeRentalDialogFragment;
import com.dalribex.template.fragment.TimeHomeRentalDialogFragment;
import com.dalribex.template.fragment.WeekRentalDialogFragment;
import com.dalribex.template.iconstant.ICallBackScrollView;
import com.dalribex.template.model.GetCanCarListModel;
import com.dalribex.template.overlayutil.WalkingRouteOverlay;
import com.dalribex.template.ui.activity.CityCarParkActivity;
import com.dalribex.template.ui.activity.MainActivity;
import com.dalribex.template.userdata.AppRunTimeData;
import com.dalribex.template.userdata.UserData;
import com.dalribex.template.utils.BitmapUtils;
import com.dalribex.template.utils.CommonUtil;
import com.dalribex.template.utils.MD5;
import com.dalribex.template.utils.ToastUtil;
import com.dalribex.template.utils.UtilTools;
import com.zalleria.library.view.animation.animation.ObjectAnimator;
import com.zalleria.library.view.slidepanel.SlidingUpPanelLayout;

import commonlibrary.event.EventBus;
import commonlibrary.response.InterfaceLoadData;
import commonlibrary.volley.RequestMap;
import commonlibrary.volley.VolleyLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One object serves as the walking-route callback, the marker and map click listener, the
 * scroll-view callback from the dialog fragments and the network-result callback, so all of those
 * events land on the shared fields below.
 */
public class MainTabManager implements ICallBackScrollView, OnGetRoutePlanResultListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener, InterfaceLoadData {
    private static final String TAG = "MainTabManager";
    private UiSettings uiSettings;
    private BaiduMap baiduMap = null;
    /**
     * These are the server's order status codes, which initStatus turns into labels. Codes 20 and
     * 30 both show the awaiting-payment text, and any code not listed leaves the label unchanged.
     */
    private static final int ALREADY_GET_CAR = 10;//已取车
    private static final int ALREADY_SEND_CAR = 20;//已发车
    private static final int ALREADY_SCRAP = 40;//已取消
    private static final int ALREADY_COMLETE = 50;//已完成
    private static final int WAIT_PAY = 30;//待支付
    private static final int WAIT_GET_CAR = 0;//待取车
    /**
     * isShowPriceFuction is written only by setShowPriceFunction and acts as a master switch:
     * setVisiblePriceView keeps the price row hidden whenever it is false.
     */
    private boolean isClickTap, isShowPriceFuction;
    private Activity activity;
    private MainActivity mainActivity;
    /**
     * This value is returned by the scroll-view touch listener. True consumes the touch so the
     * ScrollView does not scroll; false passes the touch on so the content scrolls.
     */
    public boolean isScroll = true;
    private List<Marker> markersCity = null;//城市
    private List<Marker> markersFenShi = null;//分时
    private List<Marker> markersWeek = null;//周租
    private List<Marker> markersAir = null;//接机
    private TitlePriceBean item;
    private List<CityBean.DataEntity.ListEntity> cityList;
    /**
     * Holds each car marker drawn by refreshMapCars together with its bean, so onMarkerClick can
     * go from a tapped Marker to its car. removeMapCar empties it.
     */
    private HashMap<Marker, GetMapCarListBean.DataBean.ListBean> mapCarMarkers = new HashMap<>();//地图上的车车

    private String city = null;
    /**
     * getRentalCarListModel sets this to false while a request for one car by id is pending.
     */
    private boolean getCarFinish = true;

    /**
     * This action id is passed to GetCanCarListModel and matched in loadNetData so the reply is
     * routed to the car-by-id branch.
     */
    private static final int GET_CAR_BY_ID = 1000;//根据id获取车辆信息

    /**
     * center is static, so this setter changes the map target seen by every instance, including
     * the distance sorts and route starts.
     */
    public void setCenter(LatLng center) {
        this.center = center;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Each call to getMainTabManager replaces this field, so it always holds the most recently
     * built instance.
     */
    private static MainTabManager mainTabManager;
    private int currentPosition;
    /**
     * The timer and handler use count as a small state machine. It starts at 3, so timer ticks
     * post nothing. After message 1 resets it to 0, ticks post 2 twice (count goes 0→1→2), then
     * post 3 once, which makes it 3 and sends center to setGpsLocalModel. After that the cycle
     * stays idle until the next reset.
     */
    int count = 3;
    /**
     * This is the map target after the last camera move. It is the origin for the distance sorts
     * and route searches, and most readers use it without a null check; only isShowOverlay falls
     * back to MyApplication.latLng when it is null.
     */
    public static LatLng center;
    boolean mFirst = true;
    private List<GetCanCarListBean.DataBean.ListBean> listCars;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds it. handleMessage
     * therefore runs on that thread, not on the Timer thread that sends the messages.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    count = 0;
                    break;
                case 2:
                    count++;
                    break;
                // Case 3 is the one timer step that reports the current map center to MainActivity
                // as GPS coordinates in string form.
                case 3:
                    count++;
                    mainActivity.setGpsLocalModel(String.valueOf(center.latitude), String.valueOf(center.longitude));
                    break;
            }
        }
    };
    boolean itemScroll = false;

    public LatLng getCenter() {
        return center;
    }

    public boolean isGetCarFinish() {
        return getCarFinish;
    }

    public void setGetCarFinish(boolean getCarFinish) {
        this.getCarFinish = getCarFinish;
    }

    public void setCityList(List<CityBean.DataEntity.ListEntity> cityList) {
        this.cityList = cityList;
    }

    public void setListCars(List<GetCanCarListBean.DataBean.ListBean> listCars) {
        this.listCars = listCars;
    }

    public List<GetCanCarListBean.DataBean.ListBean> getListCars() {
        return listCars;
    }

    /**
     * The listener reads currentPosition when the click happens, not when it is registered, so a
     * later setCurrentPosition still affects which tab CityCarParkActivity opens on.
     */
    public void onClickLoaction() {

        mainActivity.rlAdress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CityCarParkActivity.skipCityCarActivity(mainActivity, currentPosition);
            }
        });
    }

    /**
     * Only the finish callback does work, so updates happen once per gesture and not on every
     * frame. The other two callbacks are empty.
     */
    public void setAddMapCamerChange() {
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            float myZoom;

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                myZoom = mapStatus.zoom;
                if (UtilTools.isOpenNetwork(mainActivity)) {
                    // center is updated whenever the network is up, even if the panel is open, so
                    // later distance sorts and route searches start from the new target.
                    center = mapStatus.target;
                    SlidingUpPanelLayout.PanelState bottomState = mainActivity.slidingLayout.getPanelState();
                    if (bottomState == SlidingUpPanelLayout.PanelState.HIDDEN) {//如果是隐藏的
                        // The view changes are posted to the UI thread so that they touch views
                        // only from that thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                redadAdress();
                                mainActivity.setGpsLocalModel(String.valueOf(center.latitude), String.valueOf(center.longitude));
                                // The keyframes 0, -50, 0, 0 over 1000 ms make the centre pin jump
                                // 50 px up, drop back within the first two thirds of the time, and
                                // rest for the last third.
                                ObjectAnimator animator = ObjectAnimator.ofFloat(mainActivity.ivSelectedPosition, "translationY", 0, -50, 0, 0);
                                animator.setDuration(1000);
                                animator.start();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Each call creates a new Timer that fires right away and then every 1000 ms. run() executes
     * on the Timer's thread and only posts messages, so count is changed on the handler's thread.
     */
    public void startTimer() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (count < 2) {
                    mHandler.sendEmptyMessage(2);
                } else if (count == 2) {
                    mHandler.sendEmptyMessage(3);
                }
            }
        }, 0, 1000);
    }

    /**
     * The list is scanned linearly for the first entry whose id equals the selected id. If no
     * match is found, or either id is empty, the result is 0, which looks the same as a match at
     * the first index. For example, ids [a, b, c] with b selected give 1. selectItem must not be
     * null.
     */
    public int getSelectedPosition(List<GetCanCarListBean.DataBean.ListBean> selectList, GetCanCarListBean.DataBean.ListBean selectItem) {
        int selectSize = selectList.size();
        int selectedPosition = 0;
        String selectCarId = selectItem.getId();
        for (int i = 0; i < selectSize; i++) {
            GetCanCarListBean.DataBean.ListBean lIem = selectList.get(i);
            String carId = lIem.getId();
            if (isNotEmpty(carId) && isNotEmpty(selectCarId)) {
                if (selectCarId.equals(carId)) {
                    selectedPosition = i;
                    VolleyLog.d("车辆====" + lIem.getCategoryName());
                    break;
                }
            }
        }
        return selectedPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    /**
     * Despite the name, this is not a cached singleton: every call builds a new manager and
     * overwrites the static reference.
     */
    public static MainTabManager getMainTabManager(Activity activity) {
        mainTabManager = new MainTabManager(activity);
        return mainTabManager;
    }

    /**
     * The Activity is cast to MainActivity, so any other Activity type throws ClassCastException.
     * Registering this object on the route search sends every walking search result to
     * onGetWalkingRouteResult.
     */
    private MainTabManager(Activity activity) {
        this.activity = activity;
        if (parkArea != null) {
            parkArea.remove();
            parkArea = null;
        }
        mainActivity = (MainActivity) activity;
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(this);
        parkAreas = new ArrayList<>();
    }

    public boolean isNotEmpty(String content) {
        return !TextUtils.isEmpty(content);
    }

    /**
     * Cars are sorted into buckets by the integer part of their price. For example, "9.8" becomes
     * 9 and goes to priceNineList, and "15.0" goes to priceFifth. Prices other than 9, 15, 19, 25
     * and 29 go into no bucket. All five lists are rebuilt on each call, and a non-numeric price
     * throws NumberFormatException.
     */
    public void selectPriceList(List<GetCanCarListBean.DataBean.ListBean> listCars) {
        this.listCars = listCars;
        priceNineList = new ArrayList<>();
        priceFifth = new ArrayList<>();
        priceNineth = new ArrayList<>();
        priceTwontyNine = new ArrayList<>();
        priceTwontyFive = new ArrayList<>();
        if (listCars != null && listCars.size() > 0) {
            for (int i = 0; i < listCars.size(); i++) {
                GetCanCarListBean.DataBean.ListBean item = listCars.get(i);
                String strPrice = item.getPrice();//获取到价格
                if (isNotEmpty(strPrice)) {
                    double price = Double.valueOf(strPrice);
                    int inPrice = (int) price;
                    switch (inPrice) {
                        case 9:
                            priceNineList.add(item);
                            break;
                        case 15:
                            priceFifth.add(item);
                            break;
                        case 19:
                            priceNineth.add(item);
                            break;
                        case 25:
                            priceTwontyFive.add(item);
                            break;
                        case 29:
                            priceTwontyNine.add(item);
                            break;

                    }

                }

            }
        }
    }

    private WalkingRouteOverlay walkingRouteOverlay;
    TimeHomeRentalDialogFragment timeInfo;

    /**
     * The car line is filled as "name/plate", with placeholder text for whichever part is missing.
     * The price gets a ¥ prefix only when present, and the image loads only when a URL exists. The
     * status label is written into the TextView the caller passes in, and a non-numeric status
     * throws NumberFormatException.
     */
    public void initStatus(OrderBean.DataEntity.ListEntity entry, TextView textView) {
        String orderPrice = entry.getOrdercost();//订单价格
        String strCategoryName = entry.getModelname();//品牌名
        String strCarNum = entry.getPlateNumber();//车牌号
        if (!TextUtils.isEmpty(strCategoryName)) {
            if (!TextUtils.isEmpty(strCarNum)) {
                mainActivity.tvCarInfo.setText(strCategoryName + "/" + strCarNum);
            } else {
                mainActivity.tvCarInfo.setText(strCategoryName + "/" + "暂无车牌号");
            }
        } else {
            if (!TextUtils.isEmpty(strCarNum)) {
                mainActivity.tvCarInfo.setText("暂无车名" + "/" + strCarNum);
            } else {
                mainActivity.tvCarInfo.setText("暂无车名" + "/" + "暂无车牌号");
            }
        }

        String strCategoryImage = entry.getImgurl();//品牌图片
        if (isNotEmpty(orderPrice)) {
            mainActivity.tvPrice.setText("¥" + orderPrice);
        }
        if (!TextUtils.isEmpty(strCategoryImage)) {
            CommonUtil.loadNetImageOption(strCategoryImage, mainActivity.ivCar, CommonUtil.OPTIONS_HEADPHOTO);
        }
        String orderStatus = entry.getOrderstatus();//订单状态
        if (!TextUtils.isEmpty(orderStatus)) {
            int inOrderStatus = Integer.valueOf(orderStatus);

            switch (inOrderStatus) {
                case ALREADY_GET_CAR:
                    textView.setText("已取车");
                    break;
                case ALREADY_SEND_CAR:
                    textView.setText("待支付");
                    break;
                case ALREADY_SCRAP:
                    textView.setText("已取消");
                    break;
                case WAIT_PAY:
                    textView.setText("待支付");
                    break;
                case WAIT_GET_CAR:
                    textView.setText("待取车");
                    break;
                case ALREADY_COMLETE:
                    textView.setText("已完成");
                    break;
            }
        }
    }

    List<GetCanCarListBean.DataBean.ListBean> listGoodSelected;
    public List<GetCanCarListBean.DataBean.ListBean> listGoodsCar;

    /**
     * 获取到接口数据
     *
     * @param mapCars
     */
    public synchronized void refreshMapCars(List<GetMapCarListBean.DataBean.ListBean> mapCars) {
        // A null or empty list clears the existing car markers. A non-empty list adds markers on
        // top of those already drawn, because removeMapCar is not called on this path.
        if (mapCars == null || mapCars.isEmpty()) {
            removeMapCar();
            return;
        }
        int size = mapCars.size();
        BitmapDescriptor bitmap = null;
        for (int i = 0; i < size; i++) {
            GetMapCarListBean.DataBean.ListBean item = mapCars.get(i);
            if (!TextUtils.isEmpty(item.getLatitude()) && !TextUtils.isEmpty(item.getLongitude())) {
                try {
                    double latitude = Double.valueOf(item.getLatitude());
                    double longitude = Double.valueOf(item.getLongitude());
                    // isOpenEvent 0 selects the plain car icon; any other value selects the event
                    // icon.
                    if (item.getIsOpenEvent() == 0) {
                        bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_car_location);
                    } else {
                        bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_onevent_car_location);
                    }
                    LatLng point = new LatLng(latitude, longitude);
                    OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
                    Marker carMarker = (Marker) baiduMap.addOverlay(option);
                    mapCarMarkers.put(carMarker, item);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    bitmap = null;
                }
            }
        }
    }

    public void removeLine() {
        if (walkingRouteOverlay != null) {
            walkingRouteOverlay.removeFromMap();
        }
    }

    //移除地图上所有车车
    public void removeMapCar() {
        if (mapCarMarkers != null && !mapCarMarkers.isEmpty()) {
            for (Marker marker : mapCarMarkers.keySet()) {
                marker.remove();
            }
            mapCarMarkers.clear();
        }
    }

    private ArrayList<OpenParkBean.DataBean> airsArrive;
    private OpenParkBean.DataBean airsArriveItemDis;

    /**
     * The list is sorted in place by straight-line distance from each park to center, nearest
     * first. The nearest park is then kept in airsArriveItemDis for setArraive. The comparator
     * returns -1, 0 or 1 from the sign of the difference, so two equal distances keep their
     * relative order.
     */
    private void sortArrive() {

        if (airsArrive.size() > 0) {
            Collections.sort(airsArrive, new Comparator<OpenParkBean.DataBean>() {
                @Override
                public int compare(OpenParkBean.DataBean lhs, OpenParkBean.DataBean rhs) {
                    LatLng latlng = getDisLatLng(lhs);
                    LatLng latlngTo = getDisLatLng(rhs);
                    double dTo = getDistance(latlngTo.latitude, latlngTo.longitude, center.latitude, center.longitude);
                    double dLog = getDistance(latlng.latitude, latlng.longitude, center.latitude, center.longitude);
                    int com1;
                    if (dLog - dTo == 0) {
                        com1 = 0;
                    } else if (dLog - dTo > 0) {
                        com1 = 1;
                    } else {
                        com1 = -1;
                    }
                    return com1;
                }
            });
            airsArriveItemDis = airsArrive.get(0);//获取到集合中的第一个值
        }
    }

    /**
     * A search runs only for a GetCanCarListBean that has both coordinates. The walk starts at the
     * fixed selected-position marker if one is placed, otherwise at center. The search is
     * asynchronous, and its result arrives in onGetWalkingRouteResult.
     */
    public void getDrivePlan(Serializable item) {
        itemScroll = true;
        if (item instanceof GetCanCarListBean.DataBean.ListBean) {
            GetCanCarListBean.DataBean.ListBean minDistance = (GetCanCarListBean.DataBean.ListBean) item;
            String strLatitudePark = minDistance.getLatitude();
            if (isNotEmpty(strLatitudePark)) {
                String strLongitudePark = minDistance.getLongitude();
                if (isNotEmpty(strLongitudePark)) {
                    double latitude1 = Double.valueOf(strLatitudePark);
                    double longitude1 = Double.valueOf(strLongitudePark);
                    // Narrowing to float keeps about 24 bits of mantissa. Near latitude 39° one
                    // step is 2^-18 ≈ 0.0000038°, or about 0.4 m, which is small next to a walking
                    // route.
                    float flatitude = (float) latitude1;
                    float flongitude1 = (float) longitude1;
                    float gpsLat, gpsLon;
                    if (marker == null) {
                        gpsLat = (float) center.latitude;
                        gpsLon = (float) center.longitude;
                    } else {
                        gpsLat = (float) marker.getPosition().latitude;
                        gpsLon = (float) marker.getPosition().longitude;
                    }
                    PlanNode startP = PlanNode.withLocation(new LatLng(gpsLat, gpsLon));
                    PlanNode endP = PlanNode.withLocation(new LatLng(flatitude, flongitude1));
                    routePlanSearch.walkingSearch(new WalkingRoutePlanOption().from(startP).to(endP));

                }
            }
        }
    }

    //在地图上显示停车场及其可租车辆数
    public synchronized void refreshMapParks(List<GetMapCarListBean.DataBean.ParkingListBean> parkLsit) {
        if (parkLsit == null || parkLsit.isEmpty()) {
            removeMapPark();
            return;
        }
        int size = parkLsit.size();
        BitmapDescriptor bitmap = null;
        for (int i = 0; i < size; i++) {
            GetMapCarListBean.DataBean.ParkingListBean park = parkLsit.get(i);
            if (isNotEmpty(park.getLatitude()) && isNotEmpty(park.getLongitude())) {
                try {
                    double latitude = Double.valueOf(park.getLatitude());
                    double longitude = Double.valueOf(park.getLongitude());
                    Drawable drawable1 = mainActivity.getResources().getDrawable(R.drawable.chechang);
                    BitmapDrawable bd = (BitmapDrawable) drawable1;
                    Bitmap backBitmap = bd.getBitmap();
                    bitmap = BitmapDescriptorFactory.fromBitmap(BitmapUtils.drawBitmap(backBitmap, String.valueOf(park.getRentCount()), activity));
                    LatLng point = new LatLng(latitude, longitude);
                    OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
                    Marker parkMarker = (Marker) baiduMap.addOverlay(option);
                    parkMarkers.put(parkMarker, park);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (bitmap != null) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                }
            }
        }
    }

    /**
     * These are the price buckets that selectPriceList fills, keyed by the integer part of the
     * price.
     */
    private ArrayList<GetCanCarListBean.DataBean.ListBean> priceNineList;
    private ArrayList<GetCanCarListBean.DataBean.ListBean> priceFifth;
    private ArrayList<GetCanCarListBean.DataBean.ListBean> priceNineth;
    private ArrayList<GetCanCarListBean.DataBean.ListBean> priceTwontyFive;
    private ArrayList<GetCanCarListBean.DataBean.ListBean> priceTwontyNine;

    /**
     * When cars are present, the screen switches to full screen before the list fragment is shown.
     * With no cars, the progress dialog is closed and a no-cars toast is shown instead.
     */
    public void rentalTimeCar() {

        if (listCars != null && listCars.size() > 0) {
            setVisibleFullScreen(true);
            showCarOrPoarInfo();
        } else {
            mainActivity.dismissDialog();
            mainActivity.toast("暂无车辆");
        }
    }

    private void noticeTosast() {
        ToastUtil.showToast(activity, "没有此价格的车");
    }


    /**
     * This is a distance in metres, matching what getDistance returns. calculateRange uses it as
     * the radius for "near" cars.
     */
    private static final double DISTANCE_MIDDLE = 500;//距离中值

    /**
     * Location.distanceBetween writes the distance in metres along the WGS84 ellipsoid into
     * results[0]. For example, two points 0.001° of latitude apart come out at about 111 m.
     */
    public double getDistance(double lat1, double lon1, double lat2, double lon2) {
        float[] results = new float[1];
        Location.distanceBetween(lat1, lon1, lat2, lon2, results);
        return results[0];
    }

    public void setCreatNewTimeData(CreateNewOrderOneBean createNewOrderOneBean, String carid) {
    }

    /**
     * Only tab 0 is handled, and any other position does nothing. listGoodsCar first aliases
     * listCars, so calculateCarList reorders listCars itself by distance to center. subList then
     * keeps a view of the five nearest; for example, 8 cars leave the first 5.
     */
    public void showCarOrPoarInfo() {
        switch (currentPosition) {
            case 0:
                timeInfo = new TimeHomeRentalDialogFragment();
                timeInfo.setScrollViewInstance(this);
                timeInfo.showFragment(mainActivity, timeInfo, R.id.fl_content_map);
                listGoodsCar = this.listCars;
                calculateCarList(listGoodsCar);
                if (listGoodsCar.size() > 5) {
                    listGoodsCar = listGoodsCar.subList(0, 5);
                }

                if (listGoodsCar != null && listGoodsCar.size() > 0) {
                    isShowOverlay(true);
                    timeInfo.onTransData(listGoodsCar, null, 0);
                } else {
                    mainActivity.toast("暂无车辆");
                }
                mainActivity.dismissDialog();
                break;
        }
    }

    /**
     * true hides the centre pin and address bar and, if no marker is placed yet, puts a fixed
     * marker at center, or at MyApplication.latLng when center is null. false removes that marker
     * and shows the pin again. getDrivePlan uses the placed marker as its walking start point.
     */
    public void isShowOverlay(boolean isShowOverLay) {

        if (isShowOverLay) {
            Log.i("TAG", "vs  gone");
            mainActivity.rlAdress.setVisibility(View.GONE);//不显示大头针
            mainActivity.ivSelectedPosition.setVisibility(View.GONE);
            if (marker == null) {
                OverlayOptions option;
                if (center == null) {
                    option = new MarkerOptions().position(MyApplication.latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_selected_location));
                } else {
                    option = new MarkerOptions().position(center).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_selected_location));
                }
                marker = (Marker) baiduMap.addOverlay(option);
            }
        } else {
            if (marker != null) {
                marker.remove();
                marker = null;
            }
            Log.i("TAG", "vs  visiable");
            mainActivity.ivSelectedPosition.setVisibility(View.VISIBLE);
            mainActivity.rlAdress.setVisibility(View.VISIBLE);

        }
    }

    private OpenParkBean.DataBean openParkBean;

    public void setOpenParkBean(OpenParkBean.DataBean localItem) {
        this.openParkBean = localItem;
    }

    public void setOpenParkCateGoryBean(ParkCategoryBean parkCategoryBean) {
    }

    public void setResetScreen() {
        setVisibleFullScreen(false);
    }

    /**
     * Holds the markers drawn by showCarsOnMap. It is kept apart from mapCarMarkers, so
     * removeMapCar does not clear these and onMarkerClick does not look them up.
     */
    private HashMap<Marker, GetCanCarListBean.DataBean.ListBean> cars = new HashMap<>();

    private void removeCars() {
        if (cars != null && !cars.isEmpty()) {
            for (Marker marker : cars.keySet()) {
                marker.remove();
            }
            cars.clear();
        }
    }

    /**
     * This works like refreshMapCars but always uses the plain car icon and records markers in
     * cars. Empty or null input clears only the markers in cars.
     */
    public void showCarsOnMap(List<GetCanCarListBean.DataBean.ListBean> listCars) {
        if (listCars == null || listCars.isEmpty()) {
            removeCars();
            return;
        }
        int size = listCars.size();
        BitmapDescriptor bitmap = null;

        for (int i = 0; i < size; i++) {
            GetCanCarListBean.DataBean.ListBean item = listCars.get(i);
            if (!TextUtils.isEmpty(item.getLatitude()) && !TextUtils.isEmpty(item.getLongitude())) {
                try {
                    double latitude = Double.valueOf(item.getLatitude());
                    double longitude = Double.valueOf(item.getLongitude());
                    bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_car_location);
                    LatLng point = new LatLng(latitude, longitude);
                    OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
                    Marker carMarker = (Marker) baiduMap.addOverlay(option);
                    cars.put(carMarker, item);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    bitmap = null;
                }
            }
        }
    }


    /**
     * This must run before any other map method. Turning off rotate and overlook gestures keeps
     * the map flat and facing north. The marker and map click listeners are routed to this object.
     */
    public void setBaiduMap(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
        uiSettings = baiduMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);//禁用旋转手势
        uiSettings.setOverlookingGesturesEnabled(false);//禁用倾斜手势
        this.baiduMap.setOnMarkerClickListener(this);
        this.baiduMap.setOnMapClickListener(this);
    }

    public void hideInfoWindow() {
        baiduMap.hideInfoWindow();
    }

    /**
     * Holds the bean of the last tapped car marker. markerClick reads it to find the matching car
     * in listCars.
     */
    private GetMapCarListBean.DataBean.ListBean clickMapCar;


    private HashMap<Marker, GetMapCarListBean.DataBean.ParkingListBean> parkMarkers = new HashMap<>();

    public HashMap<Marker, GetMapCarListBean.DataBean.ParkingListBean> getParkMarkers() {
        return parkMarkers;
    }

    /**
     * Here clear() sits outside the emptiness check; on an empty map it has no effect.
     */
    public void removeMapPark() {
        if (parkMarkers != null && !parkMarkers.isEmpty()) {
            for (Marker marker : parkMarkers.keySet()) {
                marker.remove();
            }
        }
        parkMarkers.clear();
    }

    private GetMapCarListBean.DataBean.ParkingListBean park;

    /**
     * This is the fixed selected-position marker placed by isShowOverlay(true). getDrivePlan
     * prefers it over center as the route start.
     */
    private Marker marker;

    /**
     * onMarkerClick removes and clears this overlay at the start of every marker tap.
     */
    private Overlay parkArea;

    private GetCanCarListBean.DataBean.ListBean minTimeDistance;//时租品牌车

    //获取经纬度
    @Nullable
    private LatLng getDisLatLng(Serializable seria) {
        String lat = null;
        String lon = null;
        if (seria instanceof GetCanCarListBean.DataBean.ListBean) {
            GetCanCarListBean.DataBean.ListBean getCarItem = (GetCanCarListBean.DataBean.ListBean) seria;
            lat = getCarItem.getLatitude();
            lon = getCarItem.getLongitude();
        } else if (seria instanceof OpenParkBean.DataBean) {
            OpenParkBean.DataBean getCarItem = (OpenParkBean.DataBean) seria;
            lat = getCarItem.getParkLatitude();
            lon = getCarItem.getParkLongitude();
        }
        LatLng latLng = null;
        if (isNotEmpty(lat) && isNotEmpty(lon)) {
            double dLat = Double.valueOf(lat);
            double dLon = Double.valueOf(lon);
            latLng = new LatLng(dLat, dLon);
        }
        return latLng;
    }

    public void setSelectionTimeItem(GetCanCarListBean.DataBean.ListBean minTimeDistance) {
        this.minTimeDistance = minTimeDistance;
        VolleyLog.setTag("MainTabManager");
    }

    public void setClickTap(boolean isClickTap) {
        this.isClickTap = isClickTap;
    }


    public MainActivity getMainActivity() {
        return mainActivity;
    }

    /**
     * The tapped car's numeric id is turned into text (42 becomes "42") and compared with each
     * string id in listCars. The first match becomes minTimeDistance. Without a match, the
     * previous minTimeDistance is passed to MainActivity unchanged.
     */
    public void markerClick() {
        if (clickMapCar != null) {//处理地图上车辆，但没有这辆车的情况
            for (GetCanCarListBean.DataBean.ListBean car : listCars) {
                if (TextUtils.equals(String.valueOf(clickMapCar.getId()), car.getId())) {
                    setSelectionTimeItem(car);
                    break;
                }
            }
            mainActivity.setTimeCarInfoOneModel(minTimeDistance);
        }
    }

    /**
     * Handling order: any parkArea is removed first, then car markers are tried, then parking
     * markers. Returning true in every path tells the map SDK the tap was consumed.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (parkArea != null) {
            parkArea.remove();
            parkArea = null;
        }
        // If the tapped car is in listCars, the dialog opens at once from local data. Otherwise
        // the car is fetched by id with a progress dialog, and loadNetData opens the dialog later.
        // The info window is built in both cases.
        if (!mapCarMarkers.isEmpty()) {//点击车辆
            clickMapCar = mapCarMarkers.get(marker);
            if (clickMapCar != null) {
                List<GetCanCarListBean.DataBean.ListBean> carList = new ArrayList<>();
                if (listCars != null && listCars.size() > 0) {
                    for (GetCanCarListBean.DataBean.ListBean car : listCars) {
                        if (TextUtils.equals(String.valueOf(clickMapCar.getId()), car.getId())) {
                            carList.add(car);
                            break;
                        }
                    }
                }
                if (carList.isEmpty()) {
                    getRentalCarListModel(String.valueOf(clickMapCar.getId()), true);
                } else {
                    timeInfo = new TimeHomeRentalDialogFragment();
                    timeInfo.setScrollViewInstance(this);
                    timeInfo.showFragment(mainActivity, timeInfo, R.id.fl_content_map);
                    timeInfo.onTransData(carList, null, 0);
                    isShowOverlay(true);
                    setVisibleFullScreen(true);
                }
                View view = LayoutInflater.from(mainActivity).inflate(R.layout.map_marker_text, null);
                TextView mtextValue = (TextView) view.findViewById(R.id.marker_text_value);
                String textValue;
                // parkingType 0 labels the window with the parking-lot position; any other type
                // uses the branch position.
                if (clickMapCar.getParkingType() == 0) {//纯停车场
                    textValue = clickMapCar.getParkinglotPosition();
                } else {
                    textValue = clickMapCar.getBranchPosition();
                }
                mtextValue.setText(textValue);
                double latitude;
                double longitude;
                // If the coordinates will not parse, the info window is placed at 0,0 instead of
                // failing.
                try {
                    latitude = Double.valueOf(clickMapCar.getLatitude());
                    longitude = Double.valueOf(clickMapCar.getLongitude());
                } catch (Exception e) {
                    latitude = 0;
                    longitude = 0;
                    e.printStackTrace();
                }
                LatLng pt = new LatLng(latitude, longitude);
                // The -150 y offset raises the window 150 px above the point so it does not cover
                // the car icon.
                InfoWindow mInfoWindow = new InfoWindow(view, pt, -150);
                // An empty label shows no window. A null label does not equal "", so the window is
                // still shown.
                if (!"".equals(textValue)) {
                    baiduMap.showInfoWindow(mInfoWindow);
                }
                return true;
            }
        }
        if (parkMarkers != null) {//点击停车场
            park = parkMarkers.get(marker);
            if (park != null) {
                // The lot bean is published on EventBus for whichever subscriber shows lot
                // details. The camera then moves to the lot at zoom 16.56.
                EventBus.getDefault().post(park);
                LatLng pt = new LatLng(Double.valueOf(park.getLatitude()), Double.valueOf(park.getLongitude()));
                //设置地图的放大比例
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(pt).zoom(16.56f);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }
        return true;
    }

    /**
     * Placeholder text is shown and any open info window is closed before the reverse geocode
     * starts; the text is replaced when the result arrives.
     */
    public void redadAdress() {
        mainActivity.setAdressLocation("正在搜索所选位置...");
        baiduMap.hideInfoWindow();
        refreshTabData();//刷新地址
    }

    /**
     * A new GeoCoder is built on each call, and its listener is set before reverseGeoCode so the
     * reply has somewhere to go. On success the address text and MyApplication.currentCity are
     * updated. On failure the placeholder text stays.
     */
    public void refreshTabData() {
        float cLog = (float) center.longitude;
        float cLat = (float) center.latitude;
        GeoCoder mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    String adress = result.getAddress();
                    mainActivity.setAdressLocation(adress);
                    String localcity = result.getAddressDetail().city;
                    MyApplication.currentCity = localcity;
                }
            }
        });
        LatLng location = new LatLng(cLat, cLog);
        ReverseGeoCodeOption reverseOption = new ReverseGeoCodeOption().location(location);
        mSearch.reverseGeoCode(reverseOption);
    }

    /**
     * This does nothing until sortArrive has stored a nearest park. Otherwise it goes full screen,
     * records the park and asks getDrivePlan for a route to it.
     */
    public void setArraive() {
        if (this.airsArriveItemDis != null) {
            setVisibleFullScreen(true);
            setOpenParkBean(airsArriveItemDis);
            getDrivePlan(airsArriveItemDis);
        }
    }

    private OpenParkBean.DataBean minAirDistance;
    private List<OpenParkBean.DataBean> localListAir;
    private OpenParkBean.DataBean minWeekDistance;
    private List<OpenParkBean.DataBean> localListWeek;
    private AirportHomeRentalDialogFragment airOpenPark;
    private WeekRentalDialogFragment weekOpenPark;
    private Polyline polyLine;

    /**
     * This follows the same pattern as setArraive but uses minAirDistance. When that field is
     * null, the call does nothing.
     */
    public void setGo() {
        if (minAirDistance != null) {
            setVisibleFullScreen(true);
            setOpenParkBean(minAirDistance);
            getDrivePlan(minAirDistance);
        }
    }


    /**
     * Full screen hides the browsing controls, toolbar and title list, shows the close button and
     * opens the sliding panel. The other branch restores them and closes the panel. The zoom is
     * read before any view changes, and the order banner follows the same flag through
     * justIsFullScreenOrderStatus.
     */
    public void setVisibleFullScreen(boolean isFullScreen) {
        float zoom = baiduMap.getMapStatus().zoom;
        justIsFullScreenOrderStatus(isFullScreen);
        if (isFullScreen) {
            mainActivity.ivCloseMap.setVisibility(View.VISIBLE);
            mainActivity.rlAdress.setVisibility(View.GONE);
            mainActivity.imgUseCarGuide.setVisibility(View.GONE);
            mainActivity.imgHideCarPark.setVisibility(View.GONE);
            mainActivity.btnShowLocation.setVisibility(View.GONE);
            mainActivity.tvRentalCar.setVisibility(View.GONE);
            mainActivity.recyclerviewTitle.setVisibility(View.GONE);
            setVisiblePriceView(false);
            mainActivity.setToolbarVisable(View.GONE);
            setShowPannel(true);

        } else {
            if (zoom > 6.1f) {
                mainActivity.rlAdress.setVisibility(View.VISIBLE);
            }
            mainActivity.recyclerviewTitle.setVisibility(View.VISIBLE);
            mainActivity.setToolbarVisable(View.VISIBLE);
            mainActivity.rlAdress.setVisibility(View.VISIBLE);
            mainActivity.imgQuanJing.setVisibility(View.GONE);//展示全景
            mainActivity.imgCheLiang.setVisibility(View.GONE);//展示当前的车辆
            mainActivity.imgUseCarGuide.setVisibility(View.VISIBLE);//用车指南
            mainActivity.imgHideCarPark.setVisibility(View.VISIBLE);//隐藏车辆
            mainActivity.ivCloseMap.setVisibility(View.GONE);
            mainActivity.btnShowLocation.setVisibility(View.VISIBLE);
            mainActivity.tvRentalCar.setVisibility(View.VISIBLE);
            // When leaving full screen, only tab 0 asks for the price row; setVisiblePriceView
            // still hides it unless the price function is on.
            switch (currentPosition) {
                case 0:
                    setVisiblePriceView(true);
                    break;

                default:

                    setVisiblePriceView(false);
                    break;
            }
            setShowPannel(false);
        }
    }

    /**
     * The hour and tab-line rows are visible only when both isShowPriceFuction and isVisible are
     * true. In the other three combinations they are GONE.
     */
    public void setVisiblePriceView(boolean isVisible) {

        if (isShowPriceFuction) {
            if (isVisible) {
                mainActivity.llHourLayout.setVisibility(View.VISIBLE);
                mainActivity.llTabLine.setVisibility(View.VISIBLE);
            } else {
                mainActivity.llHourLayout.setVisibility(View.GONE);
                mainActivity.llTabLine.setVisibility(View.GONE);
            }
        } else {
            mainActivity.llHourLayout.setVisibility(View.GONE);
            mainActivity.llTabLine.setVisibility(View.GONE);
        }
    }

    public void setShowPriceFunction(boolean yes) {
        if (yes) {
            isShowPriceFuction = true;

        } else {
            isShowPriceFuction = false;

        }
    }

    //订单状态
    private void justIsFullScreenOrderStatus(boolean isFullScreen) {
        if (isFullScreen) {
            mainActivity.rlHasOrder.setVisibility(View.GONE);
        } else {
            if (mainActivity.timeItem != null) {
                mainActivity.rlHasOrder.setVisibility(View.VISIBLE);
            } else {
                mainActivity.rlHasOrder.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The anchor values 1.0 and 0.7 mark two panel modes, and exact float comparison works because
     * only these literals are ever set here. To show: anchor 1.0 collapses; anchor 0.7 turns
     * hidden or collapsed into collapsed and any other state into anchored; any other anchor is
     * reset to 1.0 and collapsed. To hide: the anchor becomes 0.7, and the panel is collapsed
     * first where needed, then hidden.
     */
    public void setShowPannel(boolean isShow) {
        if (isShow) {

            mainActivity.slidingLayout.getAnchorPoint();
            if (mainActivity.slidingLayout.getAnchorPoint() == 1.0f) {
                mainActivity.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            } else if (mainActivity.slidingLayout.getAnchorPoint() == 0.7f) {
                if (mainActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN) {
                    mainActivity.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                } else if (mainActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    mainActivity.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                } else {
                    mainActivity.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
                }
            } else {
                mainActivity.slidingLayout.setAnchorPoint(1.0f);
                mainActivity.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        } else {

            if (mainActivity.slidingLayout.getAnchorPoint() == 1.0f) {
                mainActivity.slidingLayout.setAnchorPoint(0.7f);
                mainActivity.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                mainActivity.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            } else if (mainActivity.slidingLayout.getAnchorPoint() == 0.7f) {
                mainActivity.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            } else {
                mainActivity.slidingLayout.setAnchorPoint(0.7f);
                mainActivity.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                mainActivity.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }
        }
    }

    /**
     * ANCHORED, COLLAPSED and DRAGGING scroll the fragment content back to the top, show the slide
     * affordance and set isScroll true. EXPANDED sets isScroll false so the content can scroll.
     * Any other state, such as HIDDEN, also removes the walking route and the fixed position
     * marker.
     */
    public void addPannelListener() {
        mainActivity.slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                if (newState == SlidingUpPanelLayout.PanelState.ANCHORED) {
                    if (mScrollView != null) //不为空时代表正在显示其他页
                    {
                        mScrollView.fullScroll(ScrollView.FOCUS_UP);
                    }
                    isVisibleSlideView(true);
                    VolleyLog.d("onPanelStateChanged", "ANCHORED<<<<<<<<<<<<");
                    isScroll = true;
                } else if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {//关闭
                    Log.e("onPanelStateChanged", "COLLAPSED<<<<<<<<<<<<");
                    if (mScrollView != null) //不为空时代表正在显示其他页
                    {
                        mScrollView.fullScroll(ScrollView.FOCUS_UP);
                    }
                    isVisibleSlideView(true);
                    isScroll = true;

                } else if (newState == SlidingUpPanelLayout.PanelState.DRAGGING) {
                    if (mScrollView != null) //不为空时代表正在显示其他页
                    {
                        mScrollView.fullScroll(ScrollView.FOCUS_UP);
                    }
                    isVisibleSlideView(true);
                    VolleyLog.d("onPanelStateChanged", "DRAGGING<<<<<<<<<<<<");
                    isScroll = true;

                } else if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    isScroll = false;
                    isVisibleSlideView(false);
                    VolleyLog.d("onPanelStateChanged", "EXPANDED<<<<<<<<<<<<");
                } else {
                    isVisibleSlideView(true);
                    removeLine();
                    isShowOverlay(false);
                }
            }
        });

    }

    /**
     * 是否展示滑动
     */
    public void isVisibleSlideView(boolean isVisibleSldeView) {
        if (isVisibleSldeView) {
            if (timeInfo != null) {
                timeInfo.setSlideVisible(true);
            }
            if (weekOpenPark != null) {
                weekOpenPark.setSlideVisible(true);
            }
            if (airOpenPark != null) {
                airOpenPark.setSlideVisible(true);
            }
        } else {
            if (timeInfo != null) {
                timeInfo.setSlideVisible(false);
            }
            if (weekOpenPark != null) {
                weekOpenPark.setSlideVisible(false);
            }
            if (airOpenPark != null) {
                airOpenPark.setSlideVisible(false);
            }
        }
    }

    public void setTranslateMapBottom() {
    }

    /**
     * Holds the scroll view handed over by the most recently shown dialog fragment. The panel
     * listener scrolls it back to the top.
     */
    private ScrollView mScrollView;

    @Override
    public void onCallBackScrollView(ScrollView scrollView) {
        mScrollView = scrollView;
        setShowPannel(true);
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            public float down;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (mainActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            down = event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            down = 0;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            int scrollY = view.getScrollY();//原始的scrollView滚动值
                            int height = view.getHeight();
                            int scrollViewMeasuredHeight = mScrollView.getChildAt(0).getMeasuredHeight();//scrollView的总高度
                            if (scrollY == 0) {
                                float moveY = event.getY();
                                if (moveY - down < 0) {//隐藏
                                    isScroll = true;
                                } else {
                                    isScroll = false;
                                }
                            }
                            break;
                    }
                }
                return isScroll;
            }
        });
    }

    /**
     * Both views get the same LayoutParams object, so both sit at the bottom centre, and any later
     * change to that object affects both.
     */
    public void btnShowLocation() {

        RelativeLayout.LayoutParams retentalCarPar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        retentalCarPar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        retentalCarPar.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        mainActivity.tvRentalCar.setLayoutParams(retentalCarPar);

        mainActivity.btnShowLocation.setLayoutParams(retentalCarPar);
    }

    /**
     * This finds the car nearest to dragLatLng and skips cars whose coordinates are missing. A
     * distance of 0 in minOldDistance means "nothing chosen yet". Equal distances are settled by
     * the larger numeric carLife. For example, distances 300, 120, 120 with carLife 80 and 150
     * pick the third car. The chosen car is then turned back into an index with
     * getSelectedPosition.
     */
    public int getMinDistanceDragSelectPosition(List<GetCanCarListBean.DataBean.ListBean> dragListGoods, LatLng dragLatLng) {
        GetCanCarListBean.DataBean.ListBean dragMinDistance = null;
        int size = dragListGoods.size();
        double minOldDistance = 0;
        for (int i = 0; i < size; i++) {
            GetCanCarListBean.DataBean.ListBean dragItem = dragListGoods.get(i);
            LatLng latlng = getDisLatLng(dragItem);//车辆
            if (latlng == null) {
                continue;
            }
            double distanceBetween = getDistance(latlng.latitude, latlng.longitude, dragLatLng.latitude, dragLatLng.longitude);
            if (minOldDistance != 0) {
                if (minOldDistance > distanceBetween) {
                    minOldDistance = distanceBetween;
                    dragMinDistance = dragItem;
                    VolleyLog.d("距离不相同");
                } else if (minOldDistance == distanceBetween) {
                    VolleyLog.d("距离相同");
                    String xuhang = dragMinDistance.getCarLife();
                    String newXuhang = dragItem.getCarLife();
                    if (isNotEmpty(xuhang) && isNotEmpty(newXuhang)) {
                        int oldxhang = Integer.valueOf(xuhang);
                        int iNewXuHang = Integer.valueOf(newXuhang);
                        if (iNewXuHang > oldxhang) {
                            minOldDistance = distanceBetween;
                            dragMinDistance = dragItem;
                        }
                    }
                }
            } else {
                minOldDistance = distanceBetween;
                dragMinDistance = dragItem;
            }
        }
        VolleyLog.d("vollery" + dragMinDistance.getCategoryName());
        int dragSelection = getSelectedPosition(dragListGoods, dragMinDistance);
        VolleyLog.d("vollery==" + dragMinDistance.getCategoryName() + "==dragSelection==" + dragSelection);
        return dragSelection;

    }

    /**
     * 去除list中重复的元素
     */
    public static List<GetCanCarListBean.DataBean.ListBean> singleElement(List<GetCanCarListBean.DataBean.ListBean> al)
    {
        //Set是不允许元素重复的集合
        List<GetCanCarListBean.DataBean.ListBean> newAl = new ArrayList<>();
        HashSet<GetCanCarListBean.DataBean.ListBean> hashSet = new HashSet<GetCanCarListBean.DataBean.ListBean>(al);
        Iterator<GetCanCarListBean.DataBean.ListBean> iterator = hashSet.iterator();
        while (iterator.hasNext()) {
            newAl.add(iterator.next());
        }
        return newAl;
    }

    /**
     * 按与地图中心点的距离排序
     *
     * @param listLocal
     */
    public void calculateCarList(List<GetCanCarListBean.DataBean.ListBean> listLocal) {
        Collections.sort(listLocal, new Comparator<GetCanCarListBean.DataBean.ListBean>() {
            @Override
            public int compare(GetCanCarListBean.DataBean.ListBean lhs, GetCanCarListBean.DataBean.ListBean rhs) {

                String latitudeA = lhs.getLatitude();
                String longitudeA = lhs.getLongitude();
                String latitudeB = rhs.getLatitude();
                String longitudeB = rhs.getLongitude();
                double latA = 0;
                double lgtA = 0;
                double latB = 0;
                double lgtB = 0;

                try {
                    latA = Double.valueOf(latitudeA);
                    lgtA = Double.valueOf(longitudeA);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    latB = Double.valueOf(latitudeB);
                    lgtB = Double.valueOf(longitudeB);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                double disA = getDistance(latA, lgtA, center.latitude, center.longitude);
                double disB = getDistance(latB, lgtB, center.latitude, center.longitude);
                return Double.compare(disA, disB);
            }
        });

    }

    /**
     * The center parameter hides the static field, so distances here are measured from the
     * argument. Cars lacking either coordinate string are dropped, the rest are sorted nearest
     * first and the list is trimmed to five. m and isAll are reset and the first walking search is
     * started. listGoodsCar is reassigned only in the trimming branch.
     */
    public void calculateGoddSelected(LatLng center) {
        listGoodSelected = new ArrayList<>();
        if (listCars != null && listCars.size() > 0) {
            List<GetCanCarListBean.DataBean.ListBean> temp = new ArrayList<>();
            for (GetCanCarListBean.DataBean.ListBean item : listCars) {
                String latitude = item.getLatitude();
                String longitude = item.getLongitude();
                if (isNotEmpty(latitude) && isNotEmpty(longitude)) {
                    temp.add(item);
                }
            }
            listGoodSelected.clear();
            listGoodSelected.addAll(temp);
            int rangeSize = listGoodSelected.size();
            if (rangeSize > 0) {
                Collections.sort(listGoodSelected, new Comparator<GetCanCarListBean.DataBean.ListBean>() {
                    @Override
                    public int compare(GetCanCarListBean.DataBean.ListBean lhs, GetCanCarListBean.DataBean.ListBean rhs) {

                        String latitudeA = lhs.getLatitude();
                        String longitudeA = lhs.getLongitude();
                        String latitudeB = rhs.getLatitude();
                        String longitudeB = rhs.getLongitude();
                        double latA = 0;
                        double lgtA = 0;
                        double latB = 0;
                        double lgtB = 0;

                        try {
                            latA = Double.valueOf(latitudeA);
                            lgtA = Double.valueOf(longitudeA);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            latB = Double.valueOf(latitudeB);
                            lgtB = Double.valueOf(longitudeB);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        double disA = getDistance(latA, lgtA, center.latitude, center.longitude);
                        double disB = getDistance(latB, lgtB, center.latitude, center.longitude);
                        return Double.compare(disA, disB);
                    }
                });
                if (listGoodSelected.size() > 5) {
                    listGoodSelected = listGoodSelected.subList(0, 5);
                    listGoodsCar = listGoodSelected;
                }
                m = 0;
                isAll = false;
                searAllRoute(listGoodSelected);
            } else {
                mainActivity.dismissDialog();
                mainActivity.toast("暂无车辆");
            }

        } else {
            mainActivity.dismissDialog();
            mainActivity.toast("暂无车辆");
        }
    }


    /**
     * These entries are removed from listGoodsCar in refreshDialogCars before the list is shown.
     */
    List<GetCanCarListBean.DataBean.ListBean> delList = new ArrayList<>();


    /**
     * While isAll is false, this starts a walking search from the static center to the car at
     * index m. The result arrives asynchronously in onGetWalkingRouteResult. m must be a valid
     * index and the car's coordinates must parse.
     */
    private void searAllRoute(List<GetCanCarListBean.DataBean.ListBean> listGoodSelected) {

        //寻找路程
        if (isAll == false) {
            GetCanCarListBean.DataBean.ListBean bean = listGoodSelected.get(m);
            float gpsLat, gpsLon;
            gpsLat = (float) center.latitude;
            gpsLon = (float) center.longitude;

            double latitude1 = Double.valueOf(listGoodSelected.get(m).getLatitude());
            double longitude1 = Double.valueOf(listGoodSelected.get(m).getLongitude());
            float flatitude = (float) latitude1;
            float flongitude1 = (float) longitude1;
            PlanNode startP = PlanNode.withLocation(new LatLng(gpsLat, gpsLon));
            PlanNode endP = PlanNode.withLocation(new LatLng(flatitude, flongitude1));
            routePlanSearch.walkingSearch(new WalkingRoutePlanOption().from(startP).to(endP));
        }

    }

    /**
     * Only the first recenterCar entries of listCars are checked, not the range list, so
     * recenterCar must not exceed listCars.size(). Cars within 500 m of center are appended to
     * range; for example, a car 300 m away is added and one 700 m away is skipped.
     */
    private void calculateRange(LatLng center, List<GetCanCarListBean.DataBean.ListBean> range, int recenterCar) {

        for (int i = 0; i < recenterCar; i++) {
            GetCanCarListBean.DataBean.ListBean itemLocal = listCars.get(i);
            String latitude = itemLocal.getLatitude();
            if (isNotEmpty(latitude)) {
                String longitude = itemLocal.getLongitude();
                if (isNotEmpty(longitude)) {
                    double dLat = Double.valueOf(latitude);
                    double dLon = Double.valueOf(longitude);
                    LatLng latLng = new LatLng(dLat, dLon);
                    double dis = getDistance(center.latitude, center.longitude, latLng.latitude, latLng.longitude);
                    if (dis <= DISTANCE_MIDDLE) {
                        range.add(itemLocal);
                    }

                }

            }
        }
    }

    /**
     * The previous route overlay is removed before the new one is added, so at most one walking
     * route is drawn at a time.
     */
    public void showWalkRouteLine(WalkingRouteLine wline) {
        removeLine();
        walkingRouteLine = wline;
        walkingRouteOverlay = new WalkingRouteOverlay(baiduMap);
        walkingRouteOverlay.setData(walkingRouteLine);
        walkingRouteOverlay.addToMap();
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    /**
     * Returning false leaves map POI taps unconsumed, so the SDK's default handling still runs.
     */
    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }


    /**
     * isAll and m track the route-search sequence: m is the index that searAllRoute targets next,
     * and isAll stops it once refreshDialogCars has run.
     */
    boolean isAll = false;
    int m = 0;

    /**
     * The old route is always removed first. A null or failed result shows a not-found toast.
     * Otherwise the first route line is drawn, the screen goes full screen and the walking
     * duration and distance are sent to the open car dialog, if there is one.
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        removeLine();

        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtil.showToast(activity, "未找到结果");
        } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            List<WalkingRouteLine> walkingRouteLines = result.getRouteLines();
            if (walkingRouteLines != null && walkingRouteLines.size() > 0) {

                walkingRouteLine = walkingRouteLines.get(0);
                walkingRouteOverlay = new WalkingRouteOverlay(baiduMap);
                walkingRouteOverlay.setData(walkingRouteLine);
                walkingRouteOverlay.addToMap();
                setVisibleFullScreen(true);

                //单车步行距离和时间
                if (timeInfo != null) {
                    timeInfo.onWalkInfoListener(walkingRouteLine.getDuration(), walkingRouteLine.getDistance());
                }
            }
        }
    }


    /**
     * A fresh dialog fragment replaces the old one. The cars are ordered by walking distance, the
     * entries in delList are removed and the list is shown with the first item selected.
     * walkingRouteLines must hold at least one line, because its first entry supplies the walking
     * info.
     */
    private void refreshDialogCars(List<GetCanCarListBean.DataBean.ListBean> listGoodSelected, List<WalkingRouteLine> walkingRouteLines) {

        isAll = true;
        //排序，显示
        mainActivity.dismissDialog();

        timeInfo = new TimeHomeRentalDialogFragment();
        timeInfo.setScrollViewInstance(this);
        timeInfo.showFragment(mainActivity, timeInfo, R.id.fl_content_map);
        int selectedPosition = 0;
        setVisibleFullScreen(true);

        //按照步行的公里数
        sorByWalkDistance(listGoodSelected);
        listGoodsCar = listGoodSelected;

        listGoodsCar.removeAll(delList);//去掉重复的数据
        if (listGoodsCar != null && listGoodsCar.size() > 0) {
            isAll = true;
            isShowOverlay(true);
            timeInfo.onTransData(listGoodsCar, null, selectedPosition);
        }
        //单车步行距离和时间
        timeInfo.onWalkInfoListener(walkingRouteLines.get(0).getDuration(), walkingRouteLines.get(0).getDistance());
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult result) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult result) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult result) {

    }

    private WalkingRouteLine walkingRouteLine;

    /**
     * Cars are sorted by the distance of the first route line stored in each car's walk result,
     * shorter first; for example, 200 m comes before 350 m. Equal distances put the smaller
     * carLife first. Every car needs a stored walk result with at least one line and a numeric
     * carLife.
     */
    private void sorByWalkDistance(List<GetCanCarListBean.DataBean.ListBean> listGoodSelected) {

        Collections.sort(listGoodSelected, new Comparator<GetCanCarListBean.DataBean.ListBean>() {
            @Override
            public int compare(GetCanCarListBean.DataBean.ListBean lhs, GetCanCarListBean.DataBean.ListBean rhs) {
                float walkA = lhs.getWalkDistance().getRouteLines().get(0).getDistance();
                float walkB = rhs.getWalkDistance().getRouteLines().get(0).getDistance();
                int xuhangA = Integer.valueOf(lhs.getCarLife());
                int xuhangB = Integer.valueOf(rhs.getCarLife());
                return walkA == walkB ? (xuhangA > xuhangB ? 1 : -1) : (walkA > walkB ? 1 : -1);
            }
        });
        listGoodsCar = listGoodSelected;

    }

    /**
     * The constructor creates this single search object. getDrivePlan and searAllRoute use it, and
     * destoryRoutePlantSearch releases it.
     */
    private RoutePlanSearch routePlanSearch;

    /**
     * Holds the overlays drawn by showParkAreas so hideParkAreas can remove exactly those.
     */
    private List<Overlay> parkAreas;

    /**
     * Any existing shapes are removed, then the shapes are rebuilt from
     * AppRunTimeData.getReturnArea. Type 1 draws a circle around the first range point. Types 2
     * and 3 draw a polygon through every point that has both coordinates. Other types draw
     * nothing.
     */
    public void showParkAreas() {
        hideParkAreas();
        // hideParkAreas has just emptied the list, so this check always passes and the shapes are
        // rebuilt on every call.
        if (parkAreas.isEmpty()) {
            List<GetCityCarInfoParBean.ParkLocationsEntity> parks = AppRunTimeData.getReturnArea();
            for (GetCityCarInfoParBean.ParkLocationsEntity park : parks) {
                List<GetCityCarInfoParBean.ParkLocationsEntity.CarRangelistEntity> canRangeList = park.getCarRangelist();
                int type = park.getParktype();
                if (type == 1) {//圆形
                    // The radius is in metres, an empty value counts as 0, and the cast to int
                    // truncates it, so 350.7 becomes 350.
                    double radius = Double.valueOf(isNotEmpty(park.getRadius()) ? park.getRadius() : "0");
                    if (canRangeList != null && canRangeList.size() > 0) {
                        GetCityCarInfoParBean.ParkLocationsEntity.CarRangelistEntity entity = canRangeList.get(0);
                        double latitude, longitude;
                        try {
                            latitude = Double.valueOf(entity.getLatitude());
                            longitude = Double.valueOf(entity.getLongitude());
                        } catch (Exception e) {
                            // If the centre point will not parse, the circle is drawn at 0,0
                            // instead of the area being skipped.
                            latitude = 0;
                            longitude = 0;
                            e.printStackTrace();
                        }
                        // 圆形
                        LatLng latLng1 = new LatLng(latitude, longitude);
                        OverlayOptions ooCircle = new CircleOptions()
                                .fillColor(mainActivity.getResources().getColor(R.color.map_park_air))
                                .center(latLng1)
                                .stroke(new Stroke(2, mainActivity.getResources().getColor(R.color.main_color)))
                                .radius((int) radius);
                        parkAreas.add(baiduMap.addOverlay(ooCircle));
                    }
                } else if (type == 2 || type == 3) {
                    if (canRangeList == null) continue;
                    int ranSize = canRangeList.size();
                    if (ranSize > 0) {
                        List<LatLng> latLngs = new ArrayList<>();
                        for (int j = 0; j < canRangeList.size(); j++) {
                            GetCityCarInfoParBean.ParkLocationsEntity.CarRangelistEntity rangeItem = canRangeList.get(j);
                            String lat = rangeItem.getLatitude();
                            String lon = rangeItem.getLongitude();
                            if (isNotEmpty(lat) && isNotEmpty(lon)) {
                                double dLat = Double.parseDouble(lat);
                                double dLog = Double.parseDouble(lon);
                                LatLng latLng = new LatLng(dLat, dLog);
                                latLngs.add(latLng);
                            }
                        }
                        OverlayOptions polygonOption = new PolygonOptions()
                                .points(latLngs)
                                .stroke(new Stroke(2, mainActivity.getResources().getColor(R.color.main_color)))
                                .fillColor(mainActivity.getResources().getColor(R.color.map_park_air));
                        parkAreas.add(baiduMap.addOverlay(polygonOption));
                    }
                }
            }
        }
    }


    /**
     * Each overlay is removed from the map before the list is cleared, so a later showParkAreas
     * starts from an empty list.
     */
    public void hideParkAreas() {
        if (!parkAreas.isEmpty()) {
            for (Overlay o : parkAreas) {
                o.remove();
            }
            parkAreas.clear();
        }
    }

    /**
     * Call this when the screen is finished with routes; the walking searches in getDrivePlan and
     * searAllRoute depend on this object.
     */
    public void destoryRoutePlantSearch() {
        if (routePlanSearch != null) {
            routePlanSearch.destroy();
        }
    }

    /**
     * The token is computed last, by MD5.getToken over the request path and the entries already in
     * the map, so cityId and id must be added before it. The pending flag is set through the
     * static mainTabManager, which is the most recently built instance. The reply comes back
     * through loadNetData with the GET_CAR_BY_ID action.
     */
    public void getRentalCarListModel(String carID, boolean isShowDialog) {
        RequestMap requestMap = new RequestMap();
        if (isShowDialog) {
            mainActivity.showDialog(mainActivity, true, "正在获取车辆信息...");
        }
        requestMap.put("cityId", UserData.getCityId());
        requestMap.put("id", carID);
        requestMap.put("token", MD5.getToken("/vehicle/canRentCarList2", requestMap));
        mainTabManager.setGetCarFinish(false);
        new GetCanCarListModel(this, requestMap, GET_CAR_BY_ID);
    }

    /**
     * Only code "10000" is treated as success. A non-empty list opens a new car dialog with the
     * first car selected, places the marker and goes full screen. An empty list shows a not-found
     * toast. Whatever the code, the progress dialog is closed at the end of this branch.
     */
    @Override
    public void loadNetData(Object data, int actionId) {
        switch (actionId) {
            case GET_CAR_BY_ID:
                GetCanCarListBean canCar = (GetCanCarListBean) data;
                if (TextUtils.equals(canCar.getCode(), "10000")) {
                    List<GetCanCarListBean.DataBean.ListBean> carList = canCar.getData().getList();
                    if (carList != null && !carList.isEmpty()) {
                        timeInfo = new TimeHomeRentalDialogFragment();
                        timeInfo.setScrollViewInstance(this);
                        timeInfo.showFragment(mainActivity, timeInfo, R.id.fl_content_map);
                        timeInfo.onTransData(carList, null, 0);
                        isShowOverlay(true);
                        setVisibleFullScreen(true);
                    } else {
                        mainActivity.toast("没有查到该车辆信息");
                    }
                }
                mainActivity.dismissDialog();
                break;
        }
    }
}
