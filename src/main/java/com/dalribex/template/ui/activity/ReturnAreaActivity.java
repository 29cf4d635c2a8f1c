/*
 * Shows the areas where a car may be returned as circles and polygons on a Baidu map, loaded per
 * city. When started with car coordinates through skipToReturnAreaActivity, it marks the car and
 * resolves its city with a GPS lookup (action 1). It then loads that city's parking lots (action
 * R.layout.activity_return_area), and both replies route through loadNetData. Without coordinates
 * it uses the stored city id, or, if there is none, starts device location and resolves the city
 * from the first fix. isLocalCity and isgetCityID, set in onCreate, choose the follow mode and
 * whether that first fix triggers the lookup.
 */
package com.dalribex.template.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.dalribex.template.MyApplication;
import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.CityBean;
import com.dalribex.template.bean.GetCityCarInfoParBean;
import com.dalribex.template.bean.GpsCityBean;
import com.dalribex.template.model.GetCityCarInfoModel;
import com.dalribex.template.model.GpsModel;
import com.dalribex.template.userdata.UserData;
import com.dalribex.template.utils.MD5;

import commonlibrary.event.EventBus;
import commonlibrary.response.InterfaceLoadData;
import commonlibrary.volley.RequestMap;

import java.util.ArrayList;
import java.util.List;

public class ReturnAreaActivity extends BaseActivity implements InterfaceLoadData, BDLocationListener {

    MapView mapView;
    private BaiduMap baiduMap;
    private MyApplication mApplication;
    private List<CityBean.DataEntity.ListEntity> cityList;
    private String carLat, carLon;
    private Marker myLocation;


    @Override
    public void bindView(View v) {
        mapView = (MapView) findViewById(R.id.map);
        View child = mapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        ivCloseMap = (ImageView) findViewById(R.id.iv_close_map);
        ivCloseMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseMapClick();
            }
        });
    }

    ImageView ivCloseMap;

    /**
     * Nests the coordinates in a Bundle stored under "bundle"; onCreate reads the same three keys,
     * so they must change together. Both strings must parse as doubles, because onCreate parses
     * them without a guard.
     */
    public static void skipToReturnAreaActivity(Activity context, String lat, String lon) {
        Intent intent = new Intent(context, ReturnAreaActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("carLat_bundle", lat);
        bundle.putString("carLon_bundle", lon);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_area);
        bindView(null);
        // initMapView must come before everything below, because it sets baiduMap and
        // mLocationClient, which initCarLocation and startLocation use.
        initMapView();
        mApplication = (MyApplication) getApplication();
        cityList = mApplication.cityList;
        setToolBarVisible(View.GONE);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            carLat = bundle.getString("carLat_bundle");
            carLon = bundle.getString("carLon_bundle");
        }
        // Car mode centres the map on the car and resolves the city from the car's position;
        // location updates are not started in this branch.
        if (isNotEmpty(carLat) && isNotEmpty(carLon)) {
            isLocalCity = false;
            LatLng carLatLng;
            double carlat = Double.parseDouble(carLat);
            double carlog = Double.parseDouble(carLon);
            carLatLng = new LatLng(carlat, carlog);
            initCarLocation(carLatLng);
            setGpsLocalModel(carLat, carLon);
        } else {
            isLocalCity = true;
            String cityId = UserData.getCityId();

            // With a stored city id the parking lots are requested at once and location only feeds
            // the user's position. A false isgetCityID stops the first fix from repeating the city
            // lookup.
            if (isNotEmpty(cityId)) {
                cityReturnListModel(cityId);
                isgetCityID = false;
                startLocation();
            } else {
                //未获取到城市id
                isgetCityID = true;
                // A true isgetCityID makes the first fix resolve the city from the device
                // coordinates through setGpsLocalModel.
                startLocation();
            }
        }
    }


    private MyLocationConfiguration config;
    private Circle accuracy;

    /**
     * Replaces any earlier car marker, then centres on the car at zoom 15. The descriptor is
     * recycled only after addOverlay has used it.
     */
    private void initCarLocation(LatLng carLatLon) {
        if (carMarker != null) {
            carMarker.remove();
        }
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_car_location);
        OverlayOptions option = new MarkerOptions().position(carLatLon).icon(bitmap);
        carMarker = (Marker) baiduMap.addOverlay(option);
        bitmap.recycle();
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(carLatLon).zoom(15).build()));
    }


    /**
     * Disables rotate and overlook gestures. The location client is only configured here;
     * startLocation is what starts it.
     */
    private void initMapView() {
        mapView.showZoomControls(false);
        baiduMap = mapView.getMap();
        UiSettings uiSettings = baiduMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setOverlookingGesturesEnabled(false);

        initLocation();


    }

    private LocationClient mLocationClient = null;

    /**
     * Asks for high-accuracy fixes in bd09ll coordinates, with GPS and address, and a scan span of
     * 5000 ms, so onReceiveLocation is called repeatedly while the client runs.
     */
    private void initLocation() {
        mLocationClient = new LocationClient(getApplicationContext());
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

    private Marker carMarker;


    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    /**
     * Uses the same stroke width, outline colour and fill as drawCircle, so both kinds of area
     * look alike.
     */
    private void drawPolygon(List<LatLng> latLngs) {

        OverlayOptions polygonOption = new PolygonOptions()
                .points(latLngs)
                .stroke(new Stroke(2, getResources().getColor(R.color.main_color)))
                .fillColor(getResources().getColor(R.color.map_park_air));
        // 在地图上添加多边形Option，用于显示
        baiduMap.addOverlay(polygonOption);

    }

    /**
     * raduis arrives from refreshMapViewCar already truncated to an int.
     */
    private void drawCircle(double lat, double lon, int raduis) {
        LatLng latLng1 = new LatLng(lat, lon);
        OverlayOptions ooCircle = new CircleOptions().fillColor(getResources().getColor(R.color.map_park_air))
                .center(latLng1).stroke(new Stroke(2, getResources().getColor(R.color.main_color)))
                .radius(raduis);

        baiduMap.addOverlay(ooCircle);
    }


    /**
     * Action id for the GPS city lookup. It must differ from R.layout.activity_return_area, the id
     * that parking-lot replies carry.
     */
    private final static int GET_GPS_CITY_INFO_MODEL = 1;

    /**
     * Unlike cityReturnListModel, this request sets no network dialog; its reply reaches
     * loadNetData as GET_GPS_CITY_INFO_MODEL.
     */
    private void setGpsLocalModel(String lat, String lng) {
        RequestMap requestMap = new RequestMap();
        requestMap.put("lat", lat);
        requestMap.put("lng", lng);
        requestMap.put("token", MD5.getToken("/city/gpsCity", requestMap));
        GpsModel gpsModel = new GpsModel(this, requestMap, GET_GPS_CITY_INFO_MODEL);

    }


    /**
     * Limits the zoom, follow-mode setup and optional city lookup in onReceiveLocation to the
     * first fix.
     */
    private boolean isFirstLocate = true;
    private boolean isgetCityID = false;
    private Sensor oritationSensor;
    private SensorManager sensorManager;
    private Marker marker = null;
    private boolean isLocalCity;

    /**
     * Registers the listener and starts the periodic fixes; stopLocation undoes these three steps
     * in reverse.
     */
    private void startLocation() {
        baiduMap.setMyLocationEnabled(true);
        mLocationClient.registerLocationListener(this);
        mLocationClient.start();
    }

    private void stopLocation() {
        mLocationClient.stop();
        baiduMap.setMyLocationEnabled(false);
        mLocationClient.unRegisterLocationListener(this);
    }

    /**
     * An empty city id sends nothing, so no areas are drawn.
     */
    private void cityReturnListModel(String cityId) {
        if (!TextUtils.isEmpty(cityId)) {
            RequestMap requestMap = new RequestMap();
            requestMap.setShowNetDialog(ReturnAreaActivity.this);
            requestMap.put("cityId", cityId);
            requestMap.put("token", MD5.getToken("/carRental/findParkinglot2", requestMap));
            GetCityCarInfoModel getCityCarInfoModel = new GetCityCarInfoModel(this, requestMap, R.layout.activity_return_area);
        }
    }

    /**
     * Adds an overlay for each parking area and never clears earlier ones, so a second call stacks
     * shapes on the first. Types other than 1, 2 and 3 draw nothing.
     */
    private void refreshMapViewCar(List<GetCityCarInfoParBean.ParkLocationsEntity> localList) {
        {


            for (int i = 0; i < localList.size(); i++) {
                GetCityCarInfoParBean.ParkLocationsEntity item = localList.get(i);
                List<GetCityCarInfoParBean.ParkLocationsEntity.CarRangelistEntity> canRangeList = item.getCarRangelist();
                // An empty radius becomes "0"; otherwise the string must parse, or Double.valueOf
                // throws. The value is cast to int when drawn, for example "150.7" gives 150.
                double radius = Double.valueOf(isNotEmpty(item.getRadius()) ? item.getRadius() : "0");
                int type = item.getParktype();
                if (type == 1) {//以点加半径画圆
                    double centerlat = 0;
                    double centerlon = 0;
                    // Only the first range point serves as the centre. If it fails to parse, the
                    // centre falls back to 0,0 and the circle is still drawn.
                    if (canRangeList != null && canRangeList.size() > 0) {
                        GetCityCarInfoParBean.ParkLocationsEntity.CarRangelistEntity entity = canRangeList.get(0);
                        try {
                            centerlat = Double.valueOf(entity.getLatitude());
                            centerlon = Double.valueOf(entity.getLongitude());
                        } catch (Exception e) {
                            centerlat = 0;
                            centerlon = 0;
                            e.printStackTrace();
                        }
                        drawCircle(centerlat, centerlon, (int) radius);
                    }

                } else if (type == 2 || type == 3) {
                    //绘制多边形
                    if (canRangeList != null) {
                        int ranSize = canRangeList.size();

                        if (ranSize > 0) {
                            List<LatLng> latLngs = new ArrayList<LatLng>();
                            for (int j = 0; j < canRangeList.size(); j++) {
                                GetCityCarInfoParBean.ParkLocationsEntity.CarRangelistEntity rangeItem = canRangeList.get(j);
                                String lat = rangeItem.getLatitude();
                                String lon = rangeItem.getLongitude();
                                // A point with an empty latitude or longitude is dropped and the
                                // polygon is built from the remaining points.
                                if (isNotEmpty(lat) && isNotEmpty(lon)) {
                                    double dLat = Double.parseDouble(lat);
                                    double dLog = Double.parseDouble(lon);
                                    LatLng latLng = new LatLng(dLat, dLog);
                                    latLngs.add(latLng);
                                }
                            }
                            drawPolygon(latLngs);
                        }
                    }
                }
            }
        }


        Drawable drawable1 = getResources().getDrawable(R.drawable.map_transparent);
        int height = drawable1.getIntrinsicHeight();
        drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicHeight());


    }


    @Override
    protected void onDestroy() {
        // stopLocation runs before mapView.onDestroy because it also switches off the map's
        // my-location layer through baiduMap.
        super.onDestroy();
        stopLocation();
        if (mapView != null) {
            mapView.onDestroy();
        }


    }

    public void onCloseMapClick() {
        finish();
    }

    @Override
    public void loadNetData(Object o, int actionId) {
        // Runs for every reply, including the GPS lookup, which set no dialog.
        dismissDialog();
        if (actionId == GET_GPS_CITY_INFO_MODEL) {
            GpsCityBean getCityCarInfo = (GpsCityBean) o;
            // A successful GPS lookup chains straight into the parking-lot request for the city it
            // returns.
            if (getCityCarInfo.getCode().equals("10000")) {
                String cityId = getCityCarInfo.getData().getId();
                cityReturnListModel(cityId);
            }
        } else if (actionId == R.layout.activity_return_area) {
            GetCityCarInfoParBean mGetCityCarInfo = (GetCityCarInfoParBean) o;
            if (mGetCityCarInfo.getCode().equals("10000")) {
                List<GetCityCarInfoParBean.ParkLocationsEntity> parkLocations = mGetCityCarInfo.getParkLocations();
                // A missing or empty list leaves the map without areas.
                if (parkLocations != null && parkLocations.size() > 0) {
                    refreshMapViewCar(parkLocations);
                }
            }


        }
    }


    private LatLng latLng;

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Every fix updates the map's my-location data and posts the LatLng on the default
        // EventBus. Only the first fix also zooms and sets the location mode.
        if (null != bdLocation) {
            latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            EventBus.getDefault().post(latLng);
            MyLocationData locData = new MyLocationData.Builder().accuracy(bdLocation.getRadius())
                    .direction(bdLocation.getDirection()).latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude()).build();

            // 设置定位数据
            baiduMap.setMyLocationData(locData);
            if (isFirstLocate) {
                isFirstLocate = false;
                baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(15).build()));

                BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                        .fromResource(R.drawable.mark_location);
                // isLocalCity chooses FOLLOWING, where the map tracks each fix, or NORMAL, where
                // the view is left where it is.
                if (isLocalCity) {
                    config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, mCurrentMarker);
                } else {
                    config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker);
                }
                baiduMap.setMyLocationConfigeration(config);
                // This is true only when no stored city id existed, so the city is resolved once,
                // from this first fix.
                if (isgetCityID) {
                    setGpsLocalModel(String.valueOf(bdLocation.getLatitude()), String.valueOf(bdLocation.getLongitude()));
                }
            }

        }
    }
}
