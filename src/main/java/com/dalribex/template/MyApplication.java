/*
 * Application entry point that sets up shared services and holds process-wide state. Static fields
 * hold the running instance, location, city data and payment flags that screens read and write,
 * such as isCharge, isMember and orderID used by the pay result screen. onCreate sets up, in this
 * order, the image loader, the preference stores, user data, Baidu Maps, a crash handler and Umeng
 * analytics. A per-instance HashMap gives a simple key-value cache.
 */
package com.dalribex.template;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.dalribex.template.bean.CityBean;
import com.dalribex.template.userdata.AppRunTimeData;
import com.dalribex.template.userdata.UserData;
import com.dalribex.template.utils.UtilTools;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.zalleria.library.IConfig;
import com.zalleria.library.tools.sharedata.ShareData;
import com.umeng.analytics.MobclickAgent;

import commonlibrary.ApiRequest.AbstractApi;
import commonlibrary.application.BaseApplication;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Application
 */

public class MyApplication extends BaseApplication implements IConfig {
    /**
     * Set at the start of onCreate, so it is null until the Application has been created.
     */
    public static MyApplication sApp;
    public static LatLng latLng = null;
    public static String currentCity;
    public static boolean isCharge = false;
    public static String orderID = "";
    public static boolean isMember = false;
    public static String imagePath = "";
    public static boolean isCertifiled = false;
    public static int screenWidth = 1080;
    public static int screenHeight = 1920;
    public static List<CityBean.DataEntity.ListEntity> cityList;
    public HashMap<String, Object> cacheMap;

    @Override
    public void onCreate() {
        super.onCreate();
        sApp = this;
        initImageLoader(getApplicationContext());

        // Right after init, any running load tasks are stopped and the memory cache is emptied.
        if (ImageLoader.getInstance() != null) {
            ImageLoader.getInstance().stop();
            ImageLoader.getInstance().clearMemoryCache();
        }
        cacheMap = new HashMap<String, Object>();
        ShareData.init(getApplicationContext());
        UserData.init(getApplicationContext());

        // UserData must be initialised above before this read. A stored relative path is prefixed
        // with AbstractApi.IMAGE_URL, and an empty one leaves imagePath as the empty string.
        if (!TextUtils.isEmpty(UserData.getImagePath())) {
            imagePath = AbstractApi.IMAGE_URL + UserData.getImagePath();
        }
        // 百度地图初始化
        SDKInitializer.initialize(this);
        // initialize must come before setCoordType; BD09LL makes the map SDK use Baidu
        // latitude-longitude coordinates.
        SDKInitializer.setCoordType(CoordType.BD09LL);
        AppRunTimeData.init(getApplicationContext());

        UncatchExceptionHandler.getInstance().init(this);
        setUM(getApplicationContext());
    }


    public void setUM(Context context) {
        //友盟统计
        MobclickAgent.setDebugMode(true);
        MobclickAgent.openActivityDurationTrack(false);//不自动开启时长上报
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }


    public static void initImageLoader(Context context) {
        File cacheDir = UtilTools.getFileDir("/imagecache");
        // Three loader threads at NORM_PRIORITY - 2, that is 5 - 2 = 3. Memory uses a
        // weak-reference cache holding one size per image, and disk uses an unbounded cache under
        // /imagecache with MD5 file names. LIFO order makes the newest request load first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2).memoryCache(new WeakMemoryCache()).denyCacheImageMultipleSizesInMemory()
                .discCache(new UnlimitedDiscCache(cacheDir))
                .discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        switch (level) {
            // Asks for garbage collection when the app's UI leaves view; every other level goes
            // straight to super.
            case android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
                System.gc();
                break;

            default:
                break;
        }
        super.onTrimMemory(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void addCache(String key, Object value) {
        cacheMap.put(key, value);
    }

    /**
     * Returns null both for an absent key and for a key stored with a null value; all cache
     * methods need onCreate to have created cacheMap first.
     */
    public Object getCache(String key) {
        return cacheMap.containsKey(key) ? cacheMap.get(key) : null;
    }

    public void removeCache(String key) {
        cacheMap.remove(key);
    }

    public void clearCache() {
        cacheMap.clear();
    }
}
