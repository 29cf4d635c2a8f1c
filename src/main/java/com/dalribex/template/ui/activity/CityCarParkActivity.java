/*
 * Lets the user pick a destination from one of two lists. One list holds nearby parking sites
 * fetched from the server for the saved city and a coordinate passed in at launch; the other holds
 * Baidu POI keyword results in MyApplication.currentCity. The chosen item is posted on the
 * EventBus as either an OpenParkBean.DataBean or a PoiInfo, and the screen then finishes, so the
 * caller learns the choice through its own subscriber. The header switches between a title bar and
 * a search box; new search content triggers a POI search and shows the search list, while clearing
 * the box shows the park list again.
 */
package com.dalribex.template.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.dalribex.template.MyApplication;
import com.dalribex.template.R;
import com.dalribex.template.adapter.CarParkAdapter;
import com.dalribex.template.adapter.SearchAdressAdapter;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.CityBean;
import com.dalribex.template.bean.OpenParkBean;
import com.dalribex.template.bean.ShareCityBean;
import com.dalribex.template.fragment.CityDialogFragment;
import com.dalribex.template.helper.MainTabManager;
import com.dalribex.template.model.CityModel;
import com.dalribex.template.model.GetRecomondCarListModel;
import com.dalribex.template.userdata.UserData;
import com.dalribex.template.utils.MD5;
import com.zalleria.library.view.widget.SearcheViewEditText;

import commonlibrary.event.EventBus;
import commonlibrary.response.InterfaceLoadData;
import commonlibrary.utils.ToastUtils;
import commonlibrary.volley.RequestMap;

import java.util.ArrayList;
import java.util.List;

public class CityCarParkActivity extends BaseActivity implements InterfaceLoadData, View.OnClickListener{

    ListView lvCityCarPark;
    ListView lvCitySearch;
    private String cityId;
    private String cityName;
    /**
     * Set in onCreate from the launch bundle and sent as the lat text with each park request; dLon
     * plays the same role for lng.
     */
    private double dLat;
    private double dLon;
    private static final int LOAD_OPEN_PARK = 1;
    /**
     * Tag passed to CityModel in setCityModle.
     */
    private static final int LOAD_CITY = 2;
    private TextView topTitle;
    private ImageView back;
    private ShareCityBean shareCityBean;
    private int currentPosition;
    private MenuItem mItem;
    /**
     * Parks currently shown in lvCityCarPark; row clicks index into it by position. initAdapter
     * replaces it only when a reply carries at least one park.
     */
    private List<OpenParkBean.DataBean> localList = new ArrayList<>();
    private RelativeLayout title_park;
    private TextView search_cancle;
    TextView tvNodata;
    private SearcheViewEditText search_park;
    private LinearLayout ll_search_park;
    //地址检索工具
    private PoiSearch poiSearch;
    // 搜索的adapter
    private SearchAdressAdapter searchAdressAdapter;
    // poi搜索关键字
    private String keyword;
    /**
     * Latest POI results, set by initSearchAdapter and null until the first non-empty search
     * returns. Both search-row clicks and the keyboard search action read it.
     */
    private List<PoiInfo> searchList;
    /**
     * Placeholder shown while the search box is open but holds no text.
     */
    private TextView search_blank;
    LinearLayout searchLocation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_car_park);
        bindView(null);
        setToolBarVisible(View.GONE);

        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        topTitle = (TextView) findViewById(R.id.tv_title_top);
        topTitle.setText(getString(R.string.text_city_park));
        // Requires the "bundle" extra that skipCityCarActivity adds; the two coordinates are read
        // from it under dLat and dLon.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        dLat = bundle.getDouble("dLat");
        dLon = bundle.getDouble("dLon");
        cityId = UserData.getCityId();
        cityName = UserData.getCityName();
        // The first park request shows a progress dialog and passes the coordinate as decimal
        // strings, for example 31.2 becomes "31.2".
        getRecomondCarListModel(UserData.getCityId(), true, "" + dLat, "" + dLon);

        lvCityCarPark.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The selected park is sent on the EventBus to whichever screen subscribed, and
                // this screen closes so that screen regains focus.
                if(localList.size() > 0){
                    OpenParkBean.DataBean dataBean = localList.get(position);
                    EventBus.getDefault().post(dataBean);
                    finish();
                }
            }
        });
        lvCitySearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // searchList is rechecked because rows can exist only after a search result
                // arrived; the chosen PoiInfo is posted and the screen closes.
                if (searchList != null && searchList.size() > 0) {
                    PoiInfo poiInfo = searchList.get(position);
                    EventBus.getDefault().post(poiInfo);
                    finish();
                }
            }
        });
        // 设置 监听
        onContentListener();
    }

    @Override
    public void bindView(View v) {
        tvNodata = (TextView) findViewById(R.id.tv_nodata);
        searchLocation = (LinearLayout) findViewById(R.id.search_location);
        lvCitySearch = (ListView)findViewById(R.id.lv_city_search);
        lvCityCarPark = (ListView)findViewById(R.id.lv_city_car_park);
        ll_search_park = (LinearLayout) findViewById(R.id.ll_search_park);
        search_park = (SearcheViewEditText) findViewById(R.id.search_park);
        search_cancle = (TextView) findViewById(R.id.search_cancle);
        title_park = (RelativeLayout) findViewById(R.id.title_park);
        search_blank = (TextView) findViewById(R.id.search_blank);

        searchLocation.setOnClickListener(this);
        search_cancle.setOnClickListener(this);
        // 设置文字改变监听
        search_park.addTextChangedListener(textWatcher);
        // The search key or Enter picks the first current POI result without starting a new
        // search. An empty box only shows a toast, and in both cases true is returned so the event
        // counts as handled.
        search_park.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    String addr = v.getText().toString().trim();
                    if (TextUtils.isEmpty(addr)) {
                        ToastUtils.getInstance().showToast(CityCarParkActivity.this, "输入不能为空！");
                    } else {
                        if (searchList != null && searchList.size() > 0) {
                            PoiInfo poiInfo = searchList.get(0);
                            EventBus.getDefault().post(poiInfo);
                            finish();
                        } else {
                            ToastUtils.getInstance().showToast(CityCarParkActivity.this, "暂无结果！");
                        }
                    }
                    return true;
                }
                // Other editor actions return false, so the default handling still runs.
                return false;
            }
        });

    }

    /**
     * Packs the coordinate into a Bundle stored under "bundle", which onCreate reads back with the
     * keys dLat and dLon.
     */
    public static void skipCityCarActivity(Activity activity,double dLat,double dLon) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(activity, CityCarParkActivity.class);
        bundle.putDouble("dLat", dLat);
        bundle.putDouble("dLon", dLon);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
    }

    // 首页地址栏按 Tab 位置进入：取地图当前中心点
    public static void skipCityCarActivity(Activity activity, int position) {
        // The position argument is not used; the coordinate comes from MainTabManager.center as it
        // stands at call time.
        skipCityCarActivity(activity, MainTabManager.center.latitude, MainTabManager.center.longitude);
    }

    /**
     * Builds and sends the nearby-park request with cityId, lat, lng and a num that is always "3".
     * The reply arrives in loadNetData tagged with R.layout.activity_city_car_park.
     */
    public void getRecomondCarListModel(String cityId,boolean isShowProgressDialog,String dLat,String dLon) {
        RequestMap requestMap = new RequestMap();
        if (isShowProgressDialog) {
            showDialog(this, true, "正在获取车辆信息...");
        }
        requestMap.put("cityId", cityId);
        requestMap.put("lat", dLat);
        requestMap.put("lng",dLon);
        requestMap.put("num","3");
        // MD5.getToken works over the path and the map as filled so far, so every other parameter
        // has to be put before the token.
        requestMap.put("token", MD5.getToken("/carRental/findParksByLnglat", requestMap));
        // The layout id serves as the request tag; loadNetData uses it to recognise this reply.
        new GetRecomondCarListModel(this, requestMap, R.layout.activity_city_car_park);

    }

    /**
     * 设置listView 的  显示，以及搜索的list的显示
     *
     * @param isSearchVisble
     */
    private void justSearchOrListVisible(boolean isSearchVisble) {
        // Exactly one of the two lists is visible at any time.
        if (isSearchVisble) {
            lvCityCarPark.setVisibility(View.GONE);
            lvCitySearch.setVisibility(View.VISIBLE);
        } else {
            lvCityCarPark.setVisibility(View.VISIBLE);
            lvCitySearch.setVisibility(View.GONE);
        }
    }

    /**
     * Connects the search box's content callbacks to the two lists: content starts a fresh POI
     * search and shows the search list, and clearing shows the park list again.
     */
    private void onContentListener() {
        search_park.setOnContentLisnter(new SearcheViewEditText.OnContentListener() {
            @Override
            public void clearContent() {
                justSearchOrListVisible(false);
            }

            @Override
            public void showContent(String content) {
                search_blank.setVisibility(View.GONE);
                suggestion(content);
                // The search list is shown at once, before the asynchronous results arrive, so
                // until they do it still holds the previous results.
                justSearchOrListVisible(true);
            }
        });
    }

  /**
   * EventBus handler for a chosen city. An entry with an empty name or id is ignored; otherwise
   * the city is saved to UserData and parks are reloaded for it at the same coordinate.
   */
  public void onEventMainThread(CityBean.DataEntity.ListEntity listEntity) {
        String strCityName = listEntity.getCityName();
        String strCityIds = listEntity.getId();
        if (!isNotEmpty(strCityName)
                || !isNotEmpty(strCityIds)) {
            return;
        }
        mItem.setTitle(strCityName);
        if (shareCityBean == null)
            shareCityBean = new ShareCityBean();
        shareCityBean.setCityId(strCityIds);
        shareCityBean.setCityName(strCityName);
        UserData.saveCity(shareCityBean);
        getRecomondCarListModel(UserData.getCityId(), true, "" + dLat, "" + dLon);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are added to the menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    private void showCityDialog(CityBean.DataEntity data) {
        CityDialogFragment mCityDialog = CityDialogFragment.getInstanceCityDialogFragment(data);
        mCityDialog.showFragmentDialog(this, mCityDialog);
    }

    private void setCityModle() {
        RequestMap requestMap = new RequestMap();
        // The token is computed over a map that holds no other parameters.
        requestMap.put("token", MD5.getToken("/city/getAllCity", requestMap));
        new CityModel(this, requestMap, LOAD_CITY);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void loadNetData(Object obj, int tag) {
        // Only the park reply is handled. Code "10000" passes the data to initAdapter, and any
        // other code toasts the server message.
        if (tag == R.layout.activity_city_car_park){
            OpenParkBean parkBean = (OpenParkBean) obj;
            if(parkBean.getCode().equals("10000")){
                List<OpenParkBean.DataBean> carPark = parkBean.getData();
                initAdapter(carPark);
            }else{
                toast(parkBean.getMessage());
            }
        }
    }

    /**
     * Null or empty data shows the no-data text, hides the park list and leaves localList
     * unchanged. Otherwise localList takes the new list and a fresh CarParkAdapter is set on the
     * list.
     */
    private void initAdapter(
            List<OpenParkBean.DataBean> data) {

        if (data != null && data.size() > 0) {
            localList = data;
            tvNodata.setVisibility(View.GONE);
            lvCityCarPark.setVisibility(View.VISIBLE);
            CarParkAdapter mAdapter  = new CarParkAdapter(this ,data, R.layout.item_car_park_list);
            lvCityCarPark.setAdapter(mAdapter);
            return;
        }
        tvNodata.setVisibility(View.VISIBLE);
        lvCityCarPark.setVisibility(View.GONE);

    }
    /**
     * poi搜索
     *
     * @param keyword 关键词
     */
    protected void suggestion(String keyword) {
        // 得到一个搜索对象
        if (poiSearch != null) {
            // Each call replaces the previous PoiSearch, destroying the old one first so only one
            // search object is alive.
            poiSearch.destroy();
        }
        poiSearch = PoiSearch.newInstance();

        OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {

            @Override
            public void onGetPoiResult(final PoiResult poiResult) {
                // With no results the current list is emptied and refreshed, but only once an
                // adapter exists; searchList is then non-null too, because initSearchAdapter sets
                // both.
                if (poiResult == null || poiResult.getAllPoi() == null || poiResult.getAllPoi().size() == 0) {
                    if (searchAdressAdapter != null) {
                        searchList.clear();
                        // 刷新
                        searchAdressAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Results are applied on the UI thread because initSearchAdapter changes
                    // views.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            initSearchAdapter(poiResult);
                        }
                    });
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
            }
        };

        // 设置poi检索监听者
        poiSearch.setOnGetPoiSearchResultListener(poiListener);

        // The search is sent only when the keyword is not empty and MyApplication.currentCity is
        // known; otherwise the new PoiSearch is created but never used.
        if (!TextUtils.isEmpty(keyword) && isNotEmpty(MyApplication.currentCity)) {
            search_blank.setVisibility(View.GONE);
            poiSearch.searchInCity(new PoiCitySearchOption().city(MyApplication.currentCity).keyword(keyword));
        }
    }

    /**
     * 初始化搜索地址的adapter
     *
     * @param poiResult
     */
    private void initSearchAdapter(final PoiResult poiResult) {
        searchList = poiResult.getAllPoi();
        // A new adapter is built when none exists yet or the box text differs from the stored
        // keyword, which then takes the current text. For example, typing "ab" after "a" gives
        // "ab" not equal to "a", so a new adapter is built for "ab". Otherwise the existing
        // adapter just receives the new list.
        if (searchAdressAdapter == null || !search_park.getText().toString().trim().equals(keyword)) {
            keyword = search_park.getText().toString().trim();
            searchAdressAdapter = new SearchAdressAdapter(this, R.layout.item_car_search_list, searchList, keyword);
        } else {
            search_blank.setVisibility(View.GONE);
            searchAdressAdapter.setAdapterData(searchList);
        }
        // 设置ListView的adapter
        lvCitySearch.setAdapter(searchAdressAdapter);
    }


    // 设置文字框改变
    private TextWatcher textWatcher = new TextWatcher() {

        // The placeholder shows when the box holds only whitespace and hides as soon as real text
        // appears.
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 判断是否为空
            if (s.toString().trim().equals("")) {
                search_blank.setVisibility(View.VISIBLE);
            } else {
                search_blank.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    };



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the last PoiSearch when the screen is destroyed.
        if (poiSearch != null) {
            poiSearch.destroy();
        }
    }

    @Override
    public void onClick(View view) {
        // Tapping the location bar swaps the title bar for the search box and shows the
        // placeholder. Cancel empties the box, hides the placeholder and brings the title bar
        // back.
        if(view == searchLocation){
            title_park.setVisibility(View.GONE);
            searchLocation.setVisibility(View.GONE);
            ll_search_park.setVisibility(View.VISIBLE);

            search_blank.setVisibility(View.VISIBLE);
        }else if(view ==search_cancle){
            search_park.setText("");
            search_blank.setVisibility(View.GONE);
            title_park.setVisibility(View.VISIBLE);
            searchLocation.setVisibility(View.VISIBLE);
            ll_search_park.setVisibility(View.GONE);
        }
    }
}
