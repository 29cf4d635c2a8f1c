/*
 * Keeps app-wide data in a private SharedPreferences file; currently this is the return-area list,
 * stored as a JSON string and parsed back on read. init must run before either accessor, since
 * both use the static preferences object it creates.
 */
package com.dalribex.template.userdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalribex.template.bean.GetCityCarInfoParBean;
import com.zalleria.library.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class AppRunTimeData {

    private static final String SP_NAME = "bage_app_data";
    private static final String RETURN_AREA = "return_area";

    private static SharedPreferences sp;
    private static Context context;


    public static void init(Context context) {
        // Only the first call takes effect; later calls, even with another context, keep the first
        // preferences.
        if (sp == null) {
            AppRunTimeData.context = context;
            AppRunTimeData.sp = AppRunTimeData.context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * 保存还车区域，主要是全局使用
     */
    public static void saveReturnArea(String areas) {
        sp.edit().putString(RETURN_AREA, areas).commit();
    }

    /**
     * 获取还车区域
     */
    public static List<GetCityCarInfoParBean.ParkLocationsEntity> getReturnArea() {
        String areaStr = sp.getString(RETURN_AREA, "");
        List<GetCityCarInfoParBean.ParkLocationsEntity> areas = new ArrayList<>();
        // With nothing saved the stored value is an empty string; whenever parsing yields null,
        // the empty list created above is returned.
        GetCityCarInfoParBean mGetCityCarInfo = GsonUtil.fromJson(areaStr, GetCityCarInfoParBean.class);
        if (mGetCityCarInfo != null) {
            areas = mGetCityCarInfo.getParkLocations();
        }
        return areas;
    }

}
