/*
 * Persists the signed-in user's profile fields and the app's version data in two SharedPreferences
 * files, held in static fields. init must run before any other method, because every getter and
 * setter reads the user or app field directly. User values are stored as strings, except member
 * type, which is an int. clearUserData empties only the user file, so the cached version JSON
 * survives logout. getVersionInfoMsg parses that stored JSON again on each call and reads one
 * field of its "data" object.
 */
package com.dalribex.template.userdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalribex.template.bean.LoginedBean;
import com.dalribex.template.bean.ShareCityBean;

import org.json.JSONObject;

/**
 * 本地保存的用户信息（退出登录时清除）和版本信息
 */
public class UserData {
    /** 与 AbstractModel 中 70000 重新登录时写入的文件和 key 一致 */
    private static final String USER_FILE = "user_data";
    /**
     * Key for the user id. clearUserData removes it along with everything else, so after logout
     * getUserID falls back to its default again.
     */
    private static final String USER_ID = "user_id";
    /**
     * A separate preferences file, so clearing the user file on logout does not touch the version
     * JSON stored here.
     */
    private static final String APP_FILE = "app_version_data";

    private static final String USER_NAME = "user_name";
    private static final String MOBILE = "mobile";
    private static final String IMAGE_PATH = "image_path";
    private static final String USER_SEX = "user_sex";
    private static final String USER_PIC = "user_pic";
    private static final String HOT_LINE = "hot_line";
    private static final String CITY_ID = "city_id";
    private static final String CITY_NAME = "city_name";
    private static final String IS_COMPANY = "is_company";
    private static final String COMPANY_NAME = "company_name";
    private static final String PERSON_TOKEN = "person_token";
    private static final String MEMBER_TYPE = "member_type";
    private static final String MONEY = "money";
    private static final String CAN_RENT_CAR = "can_rent_car";
    private static final String VERSION_CHANNEL_CLIENT = "version_channel_client";

    /**
     * Both are null until init runs, so any call before that throws NullPointerException.
     */
    private static SharedPreferences user;
    private static SharedPreferences app;

    public static void init(Context context) {
        user = context.getSharedPreferences(USER_FILE, Context.MODE_PRIVATE);
        app = context.getSharedPreferences(APP_FILE, Context.MODE_PRIVATE);
    }

    private static void put(String key, String value) {
        // commit writes synchronously on the calling thread and returns only after the write,
        // unlike apply.
        user.edit().putString(key, value).commit();
    }

    private static String get(String key, String defValue) {
        return user.getString(key, defValue);
    }

    public static void saveUserInfo(LoginedBean bean) {
        LoginedBean.DataBean data = bean.getData();
        // All four login fields go into one editor and one commit, so they are stored together.
        // Sex, picture, city and company fields are not set here; each has its own setter.
        user.edit().putString(USER_ID, data.getId())
                .putString(USER_NAME, data.getUserName())
                .putString(MOBILE, data.getMobile())
                .putString(IMAGE_PATH, data.getImgPath())
                .commit();
    }

    /** 未登录为 "-1" */
    public static String getUserID() {
        return get(USER_ID, "-1");
    }

    public static String getStrUserID() {
        return getUserID();
    }

    public static String getUserName() {
        return get(USER_NAME, "");
    }

    public static String getMobile() {
        return get(MOBILE, "");
    }

    public static String getImagePath() {
        return get(IMAGE_PATH, "");
    }

    public static void saveUserSex(String sex) {
        put(USER_SEX, sex);
    }

    public static String getUserSex() {
        // Returns "0" while no sex has been saved, including after logout.
        return get(USER_SEX, "0");
    }

    public static void saveUserPic(String pic) {
        put(USER_PIC, pic);
    }

    public static String getUserPic() {
        return get(USER_PIC, "");
    }

    public static void saveHotLine(String hotLine) {
        put(HOT_LINE, hotLine);
    }

    public static String getHotLine() {
        return get(HOT_LINE, "");
    }

    public static void saveCity(ShareCityBean city) {
        user.edit().putString(CITY_ID, city.getCityId()).putString(CITY_NAME, city.getCityName()).commit();
    }

    public static String getCityId() {
        return get(CITY_ID, "");
    }

    public static String getCityName() {
        return get(CITY_NAME, "");
    }

    /** 是否企业用户 "1" 是 */
    public static void saveIsCompany(String isCompany) {
        put(IS_COMPANY, isCompany);
    }

    /**
     * Same as saveIsCompany; both write the same key.
     */
    public static void setIsCompany(String isCompany) {
        saveIsCompany(isCompany);
    }

    public static String getIsCompany() {
        // Returns "0" until saveIsCompany or setIsCompany has stored a value.
        return get(IS_COMPANY, "0");
    }

    /**
     * Alias of getIsCompany; both read the same key.
     */
    public static String getIsEnterPrise() {
        return getIsCompany();
    }

    public static void setCompanyName(String companyName) {
        put(COMPANY_NAME, companyName);
    }

    public static String getEnterprisename() {
        return get(COMPANY_NAME, "");
    }

    /** 个人认证状态，"0" 未认证 */
    public static void setTokenPerson(String tokenPerson) {
        put(PERSON_TOKEN, tokenPerson);
    }

    public static String getPersonToken() {
        // Returns "0" while nothing is stored, which is the default after logout as well.
        return get(PERSON_TOKEN, "0");
    }

    public static void setMemberType(int memberType) {
        // Stored with putInt. Reading this key with getString would throw ClassCastException, so
        // getMemberType reads it with getInt and defaults to 0.
        user.edit().putInt(MEMBER_TYPE, memberType).commit();
    }

    public static int getMemberType() {
        return user.getInt(MEMBER_TYPE, 0);
    }

    public static void setMoney(String money) {
        put(MONEY, money);
    }

    public static void saveUserCanrentCar(String canRentCar) {
        put(CAN_RENT_CAR, canRentCar);
    }

    /** 退出登录：清除用户信息 */
    public static void clearUserData() {
        // Removes every key in the user file, including city, hotline and company flags as well as
        // login fields; the app file is left as is.
        user.edit().clear().commit();
    }

    public static void saveVersionChannelClient(String json) {
        // Stores the raw JSON text; it is parsed only later, inside getVersionInfoMsg.
        app.edit().putString(VERSION_CHANNEL_CLIENT, json).commit();
    }

    public static String getVersionChannelClient() {
        return app.getString(VERSION_CHANNEL_CLIENT, "");
    }

    /**
     * 版本信息 data 中的一项，如 aboutUs、deposit、customerHotline
     */
    public static String getVersionInfoMsg(String key) {
        try {
            // Example: stored {"data":{"deposit":"500"}} with key "deposit" gives "500", and a
            // missing key gives "" through optString. Unparsable text or a missing "data" object
            // throws, and the catch below also returns "".
            return new JSONObject(getVersionChannelClient()).getJSONObject("data").optString(key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
