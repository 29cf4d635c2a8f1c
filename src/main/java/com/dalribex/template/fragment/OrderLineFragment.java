/*
 * Shows a map of the user's live position and a walking route to a car. In it sits an order-detail
 * fragment that reports the car's coordinates back through a callback. onCreateView hides the map,
 * reads the order id, embeds OrderDetailFragment, then sets up the map and the location client and
 * starts location. startLocation depends on baiduMap and mLocationClient, which initMapView
 * creates first. When the detail fragment reports coordinates, the map is revealed, a car marker
 * is added and a walking search runs from MainTabManager.center. Its result is drawn in
 * onGetWalkingRouteResult. Location stops in onPause and restarts in onResume.
 */
package com.dalribex.template.fragment;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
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
import com.dalribex.template.helper.MainTabManager;
import com.dalribex.template.overlayutil.WalkingRouteOverlay;
import com.dalribex.template.ui.activity.OrderDetailFragment;
import com.dalribex.template.ui.activity.OrderLineDetailActivity;
import com.zalleria.library.fragment.BaseFragment;

import commonlibrary.event.EventBus;
import commonlibrary.response.InterfaceLoadData;

import java.util.List;

/**
 * The fragment is its own location listener, marker-click listener and route-plan listener. Of the
 * route callbacks, only walking results do anything.
 */
public class OrderLineFragment extends BaseFragment implements InterfaceLoadData, BDLocationListener, BaiduMap.OnMarkerClickListener, OnGetRoutePlanResultListener {

    private View view;
    MapView mMapView;
    FrameLayout flContent;
    ImageView ivCloseMap;
    private Marker myLocation;//定位图标标记
    private Circle accuracy;//显示精度
    private BaiduMap baiduMap;

    private SensorManager sensorManager;//方向传感器管理器
    private Sensor oritationSensor;//方向传感器

    /**
     * Keeps the route currently on the map, so that the next walking result can remove it before
     * drawing a new one.
     */
    private WalkingRouteOverlay walkingRouteOverlay;
    private RoutePlanSearch routePlanSearch;//路线规划搜索接口
    private WalkingRouteLine walkingRouteLine;//步行行线结果

    private LocationClient mLocationClient = null;
    /**
     * Stays true until the first location fix arrives, which is the only time the zoom level is
     * forced to 15.
     */
    public boolean isFirstLocate = true;
    private LatLng latLng;
    /**
     * Built again on every location fix and then applied to the map's my-location layer.
     */
    private MyLocationConfiguration config;

    /**
     * Created once. The null check in showCarDialog relies on this, so later calls only show the
     * container again and do not add a second fragment.
     */
    private OrderDetailFragment orderDetailFragment;
    private String orderId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root layout's layout_* attributes are not applied by the
        // inflater.
        this.view = inflater.inflate(R.layout.fragment_order_detail_map, null);
        bindView(view);
        // The map and close button start hidden and the host activity's toolbar is shown. The car
        // callback reverses this later.
        setCloseOrMapVisilbe(false);
        // Without arguments orderId stays null and is passed on as null to the embedded fragment.
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderId = bundle.getString("orderId");
        }
        showCarDialog();
        // startLocation on the next line calls methods on baiduMap and mLocationClient, so this
        // must run first.
        initMapView();
        startLocation();// 开始定位
        return view;
    }

    private void initMapView() {
        // The map, location client and route search are only set up while the fragment is
        // attached. Every later step depends on these fields.
        if (isAdded()) {
            mMapView.showZoomControls(false);
            baiduMap = mMapView.getMap();
            baiduMap.setOnMarkerClickListener(this);
            UiSettings uiSettings = baiduMap.getUiSettings();
            // Rotation and tilt gestures are turned off, so the user cannot rotate or tilt the map
            // by touch.
            uiSettings.setRotateGesturesEnabled(false);
            uiSettings.setOverlookingGesturesEnabled(false);
            initLocation();
            //初始化路线规划
            routePlanSearch = RoutePlanSearch.newInstance();
            // Routes found by getDrivePlan arrive back in this fragment's onGetWalkingRouteResult.
            routePlanSearch.setOnGetRoutePlanResultListener(this);//设置查询回调结果
        }
    }

    private void initLocation() {
        // 声明LocationClient类
        mLocationClient = new LocationClient(getActivity().getApplicationContext());
        // 注册监听函数
        mLocationClient.registerLocationListener(this);
        // 配置定位SDK各配置参数，比如定位模式、定位时间间隔、坐标系类型等
        LocationClientOption option = new LocationClientOption();
        // 设置定位模式，高精度，低功耗，仅设备
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 设置返回经纬度坐标类型，默认gcj02
        option.setCoorType("bd09ll");
        // 设置发起定位请求的间隔时间为5000ms
        option.setScanSpan(5000);
        // 设置是否使用gps,默认false
        option.setOpenGps(true);
        // 设置是否需要地址信息，默认无地址
        option.setIsNeedAddress(true);
        // 设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        option.setLocationNotify(false);
        // The options take effect once mLocationClient.start() is called in startLocation.
        mLocationClient.setLocOption(option);
    }

    /**
     * Shows or hides the container that holds the order-detail fragment. Before bindView has run,
     * it does nothing.
     */
    private void setSwitchView(boolean visible) {
        if (flContent != null) {
            if (visible) {
                flContent.setVisibility(View.VISIBLE);
            } else {
                flContent.setVisibility(View.GONE);
            }
        }
    }

    public void showCarDialog() {
        if (orderDetailFragment == null) {
            // The detail fragment is built from the current orderId and placed into
            // fl_content_map.
            orderDetailFragment = OrderDetailFragment.getInstanceFragment(getActivity(), orderId);
            showFragment(getActivity(), orderDetailFragment, R.id.fl_content_map);
            orderDetailFragment.setLatLon(new OrderDetailFragment.OnLatLon() {
                @Override
                public void getCarLatLon(String lat, String lon) {
                    // The map is revealed on every report, even when the coordinates are empty.
                    // The marker and route are only added when both strings are non-empty.
                    setCloseOrMapVisilbe(true);
                    if (isNotEmpty(lat) && isNotEmpty(lon)) {
                        // A non-numeric string throws NumberFormatException here, and this
                        // callback does not catch it.
                        double dlat = Double.valueOf(lat);
                        double dLon = Double.valueOf(lon);
                        BitmapDescriptor bitmap = BitmapDescriptorFactory
                                .fromResource(R.drawable.icon_car_location);
                        LatLng point = new LatLng(dlat, dLon);
                        OverlayOptions option = new MarkerOptions().position(point).icon(
                                bitmap);
                        baiduMap.addOverlay(option);
                        // Asks for a walking route from the map centre to the car; the result
                        // comes back asynchronously.
                        getDrivePlan(dlat, dLon);
                    }
                }
            });
        }
        // Runs on every call, including the repeat calls from onMarkerClick and from route
        // results.
        setSwitchView(true);
    }


    /**
     * 开启定位图层并开始定位
     */
    private void startLocation() {
        // The my-location layer must be enabled for setMyLocationData in onReceiveLocation to draw
        // the position.
        baiduMap.setMyLocationEnabled(true);
        mLocationClient.registerLocationListener(this);
        // 开启定位
        mLocationClient.start();
    }

    /**
     * Reverses startLocation: stops updates, turns off the layer and drops the listener. onPause
     * calls it.
     */
    private void stopLocation() {
        mLocationClient.stop();//停止定位
        baiduMap.setMyLocationEnabled(false);//关闭定位图层
        mLocationClient.unRegisterLocationListener(this); //注销监听函数
    }

    private void setCenterZoom(LatLng latLng) {
        myLocation.setPosition(latLng);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void loadNetData(Object object, int actionId) {

    }

    @Override
    public void bindView(View view) {
        // The MapView's second child is hidden, but only if it is an ImageView or ZoomControls.
        mMapView = (MapView) view.findViewById(R.id.map_view);
        View child = mMapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        flContent = (FrameLayout) view.findViewById(R.id.fl_content_map);
        ivCloseMap = (ImageView) view.findViewById(R.id.iv_close_map);
        ivCloseMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity is finished and an event string is posted on the shared
                // EventBus, so other subscribers can react to the map closing.
                getActivity().finish();
                EventBus.getDefault().post("updata_map_tras");
            }
        });
    }

    /**
     * The toolbar is always the opposite of the map. With visible true, the toolbar is hidden and
     * the close button and map are shown. If the host is not OrderLineDetailActivity, the toolbar
     * is left alone.
     */
    private void setCloseOrMapVisilbe(boolean visible) {
        OrderLineDetailActivity orderLineDetailActivity = null;
        if (getActivity() instanceof  OrderLineDetailActivity) {
            orderLineDetailActivity = (OrderLineDetailActivity) getActivity();
        }
        if (visible) {
            if (orderLineDetailActivity != null) {
                orderLineDetailActivity.setToolBarVisible(View.GONE);
            }
            if (ivCloseMap != null) {
                ivCloseMap.setVisibility(View.VISIBLE);
            }
            if (mMapView != null) {
                mMapView.setVisibility(View.VISIBLE);
            }
        } else {
            if (orderLineDetailActivity != null) {
                orderLineDetailActivity.setToolBarVisible(View.VISIBLE);
            }
            if (ivCloseMap != null) {
                ivCloseMap.setVisibility(View.GONE);
            }
            if (mMapView != null) {
                mMapView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void bindView() {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
        // onPause stopped the client, so it is restarted here. On the first resume the client is
        // normally already running from onCreateView, and isStarted prevents a second start.
        if (mLocationClient != null && !mLocationClient.isStarted()) {
            startLocation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
        // Location updates stop whenever the fragment leaves the foreground, which stops GPS use
        // in the background.
        stopLocation();//停止定位
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        // The route search instance is released together with the map view.
        if (routePlanSearch != null) {
            routePlanSearch.destroy();
        }
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if (bdLocation != null) {
            // Every fix also writes the shared MyApplication.latLng, which other code can read.
            MyApplication.latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            // Accuracy radius and heading go into the data, so the map can draw the accuracy
            // circle and the direction.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())//定位精度
                    .direction(bdLocation.getDirection())//设置方向信息
                    .latitude(bdLocation.getLatitude())//设置纬度
                    .longitude(bdLocation.getLongitude()).build();//设置经度
            baiduMap.setMyLocationData(locData);
            BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                    .fromResource(R.drawable.mark_location);
            // 第一次定位时设置地图缩放等级
            if (isFirstLocate) {
                isFirstLocate = false;
                // 设置缩放等级
                baiduMap.setMapStatus(MapStatusUpdateFactory
                        .newMapStatus(new MapStatus.Builder().zoom(15.0f).build()));
                // NORMAL mode leaves the camera where it is. The true value turns on the direction
                // display, and the custom icon replaces the default marker.
                config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker);
            } else {
                config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker);
            }
            baiduMap.setMyLocationConfigeration(config);
        }
    }


    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        // 清空之前的路线
        if (walkingRouteOverlay != null) {
            walkingRouteOverlay.removeFromMap();
        }
        // A null result or any error code shows a "not found" toast. The old route has already
        // been removed above.
        if (walkingRouteResult == null || walkingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
            toast("未找到结果");
        } else if (walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            // 获取结果
            if (walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                List<WalkingRouteLine> routeLines = walkingRouteResult.getRouteLines();
                if (routeLines != null && routeLines.size() > 0) {
                    // Only the first returned route line is drawn.
                    walkingRouteLine = routeLines.get(0);
                    walkingRouteOverlay = new WalkingRouteOverlay(baiduMap);
                    walkingRouteOverlay.setData(walkingRouteLine);
                    walkingRouteOverlay.addToMap();
                    // The detail fragment already exists at this point, so this only makes its
                    // container visible again.
                    showCarDialog();
                    // Fits the camera so that the whole route is in view.
                    walkingRouteOverlay.zoomToSpan();
                }
            }
        }
    }

    /**
     * Issues a walking search from MainTabManager.center to the given point. It does nothing when
     * center is null. The start coordinates are narrowed to float, so they carry float precision
     * (about seven significant digits) rather than double.
     */
    protected void getDrivePlan(double latitude, double longitude) {
        if (MainTabManager.center != null) {
            float fLat = (float) MainTabManager.center.latitude;
            float fLon = (float) MainTabManager.center.longitude;
            PlanNode stNode = PlanNode.withLocation(new LatLng(fLat, fLon));
            PlanNode enNode = PlanNode.withLocation(new LatLng(latitude, longitude));
            // Logs the start and end latitudes, and the longitudes in their E6 form.
            Log.i("TAG", "开始" + stNode.getLocation().latitude + "——" + stNode.getLocation().longitudeE6 + ":" + "结束" + enNode.getLocation().latitude + "——" + enNode.getLocation().longitudeE6);
            routePlanSearch.walkingSearch(new WalkingRoutePlanOption().from(stNode).to(enNode));
        }

    }


    /**
     * Transit, mass-transit, driving, indoor and biking results are never requested here, and
     * their callbacks are left empty.
     */
    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Any marker tap shows the detail container again. Returning true consumes the click.
        showCarDialog();
        return true;
    }

}
