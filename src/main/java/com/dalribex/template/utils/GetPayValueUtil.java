/*
 * Fetches the deposit amount and prompts the user to pay it, through a lazily created shared
 * instance. getPayValue, getPayValueMain and getPayValueFrag each POST to the same pay-value API;
 * getStringParams AES-encrypts the device fields from getRequestMap into a single "Param" field.
 * On reply code "10000" each method takes the amount from UserData's "deposit" version info and
 * sets hasGetPay. Unless the calling activity is finishing, it then opens a dialog: getPayValue
 * and getPayValueFrag use showMemberDialog, and getPayValueMain uses showMemberMainDialog. The
 * shared mContext field carries the caller's context into the dialog and its button handlers.
 */
package com.dalribex.template.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dalribex.template.MyApplication;
import com.dalribex.template.R;
import com.dalribex.template.bean.GetPayValueBean;
import com.dalribex.template.helper.EvrentalUrlHelper;
import com.dalribex.template.ui.activity.BondPayActivity;
import com.dalribex.template.ui.activity.MemberManagementActivity;
import com.dalribex.template.ui.activity.MemberPayActivity;
import com.dalribex.template.userdata.UserData;
import com.dalribex.template.widget.CommonOrderDialog;
import com.google.gson.Gson;
import com.zalleria.library.utils.DeviceUtils;
import com.zalleria.library.utils.EncryptUtils;
import com.zalleria.library.utils.GsonUtil;

import commonlibrary.application.BaseApplication;
import commonlibrary.utils.ToastUtils;
import commonlibrary.volley.AuthFailureError;
import commonlibrary.volley.Request;
import commonlibrary.volley.RequestManager;
import commonlibrary.volley.RequestMap;
import commonlibrary.volley.RequestQueue;
import commonlibrary.volley.Response;
import commonlibrary.volley.StringRequest;
import commonlibrary.volley.VolleyError;
import commonlibrary.volley.VolleyLog;

import java.util.HashMap;
import java.util.Map;

public class GetPayValueUtil {
    /**
     * Overwritten by every request call and again on each successful reply; dialog button handlers
     * read it when tapped, not when the dialog is built.
     */
    Context mContext;
    public static GetPayValueUtil payValueUtil = null;
    /**
     * Set to true by any successful reply from any of the three requests and never cleared here.
     */
    public static boolean hasGetPay = false;

    /**
     * The first call creates the instance and later calls return the same one, so all callers
     * share mContext.
     */
    public static GetPayValueUtil getInstance() {
        if (payValueUtil == null) {
            payValueUtil = new GetPayValueUtil();
        }
        return payValueUtil;
    }

    public void getPayValue(final Context context) {
        mContext = context;
        // Requests go through the RequestManager's shared queue, and the reply arrives later in
        // the listeners below.
        RequestQueue mQueue = RequestManager.getInstance().getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, EvrentalUrlHelper.GetPayValuePar.GET_PAY_VALUE_API,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.i("ODBReader", s);
                        Gson gson = new Gson();
                        try {
                            // A body that parses to null or lacks a code throws inside the try and
                            // ends in the same failure toast as a network error.
                            GetPayValueBean getPayValueBean = gson.fromJson(s, GetPayValueBean.class);
                            // Any other code ends the handling with no dialog and no toast.
                            if (getPayValueBean.getCode().equals("10000")) {
                                // The amount comes from stored version info, not from this
                                // response; the response only decides whether the prompt appears.
                                EvrentalUrlHelper.DEFAULT_PAY = UserData.getVersionInfoMsg("deposit");
                                hasGetPay = true;
                                // Checked after the amount and flag are stored, so those are
                                // updated even when no dialog is shown.
                                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                                    return;
                                }
                                // Restores this call's context, since another call on the shared
                                // instance may have replaced mContext while the request was
                                // pending.
                                mContext = context;
                                showMemberDialog("您还没缴纳" + mContext.getResources().getString(R.string.app_name) + "保证金，只需要缴纳￥" + EvrentalUrlHelper.DEFAULT_PAY + "元保证金就可以使用我们的服务啦！");
                            }
                        } catch (Exception e) {
                            // Failure toasts go through the application context rather than the
                            // caller's context.
                            ToastUtils.getInstance().showToast(MyApplication.getMyApplication(), "获取保证金金额失败");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ToastUtils.getInstance().showToast(MyApplication.getMyApplication(), "获取保证金金额失败");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                RequestMap localRequestMap = new RequestMap();
                // The whole parameter set travels encrypted as one "Param" value; that value is
                // empty when the map is not flagged for AES.
                map.put("Param", getStringParams(getRequestMap(localRequestMap)));
                return map;
            }
        };
        mQueue.add(stringRequest);
    }

    private void showMemberDialog(String msg) {
        // Only the left button gets a handler here. It opens BondPayActivity with
        // FLAG_ACTIVITY_CLEAR_TOP, which closes the activities above an existing instance in the
        // task.
        CommonOrderDialog commonDialog = new CommonOrderDialog(mContext);
        commonDialog.setCommonOrderIconVisible(false, true, R.drawable.icon_user_token_tips);
        commonDialog.setRightTitleColor(mContext.getResources().getColor(R.color.main_color));
        commonDialog.setLeftTitleColor(mContext.getResources().getColor(R.color.main_color));
        commonDialog.setLeftTitle("交保证金");
        commonDialog.setRihtTitle("我再想想");
        commonDialog.setLeftClick(new CommonOrderDialog.LeftBtnClick() {
            @Override
            public void leftClick() {
                Intent intent = new Intent(mContext, BondPayActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
            }
        });
        commonDialog.setContent(msg);
        commonDialog.show();
    }

    /**
     * Used by showMemberMainDialog's buttons; FLAG_ACTIVITY_CLEAR_TOP closes the activities above
     * an existing instance of cls in the task rather than leaving them stacked over it.
     */
    public void gotoActivity(Context context, Class cls) {
        Intent intent = new Intent(context, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Returns an empty string unless the map is flagged for AES; otherwise the map's URL
     * parameters are turned into JSON and AES-encrypted.
     */
    protected String getStringParams(RequestMap mPostBody) throws AuthFailureError {
        String encString = "";
        RequestMap temp = mPostBody;
        VolleyLog.setTag("url");
        // Adds the device fields to the map itself, so callers may pass it with or without them.
        temp = this.getRequestMap(temp);
        if (temp.isAes()) {
            encString = EncryptUtils.encryptByAES(GsonUtil.toJson(temp.getUrlParams()));
        }
        return encString;
    }

    /**
     * Adds the device IMEI, the app version code as a string, platform "1", the install channel
     * and fixed app_id and client_id values to the given map, then returns that same map.
     */
    public RequestMap getRequestMap(RequestMap mPostBody) {
        mPostBody.put("imei", DeviceUtils.getPhoneIMEI(BaseApplication.getMyApplication()));
        mPostBody.put("version", "" + DeviceUtils.getCurrentAppVersionCode(BaseApplication.getMyApplication()));
        mPostBody.put("platform", 1 + "");
        mPostBody.put("ch", DeviceUtils.getChannel(BaseApplication.getMyApplication()));
        mPostBody.put("app_id", "YOUR_APP_ID");
        mPostBody.put("client_id", "YOUR_CLIENT_ID");

        return mPostBody;
    }

    /**
     * Same request and reply handling as getPayValue; only the success dialog differs, offering
     * member pay and member management.
     */
    public void getPayValueMain(final Context context) {
        mContext = context;
        RequestQueue mQueue = RequestManager.getInstance().getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, EvrentalUrlHelper.GetPayValuePar.GET_PAY_VALUE_API,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.i("ODBReader", s);
                        Gson gson = new Gson();
                        try {
                            GetPayValueBean getPayValueBean = gson.fromJson(s, GetPayValueBean.class);
                            if (getPayValueBean.getCode().equals("10000")) {
                                EvrentalUrlHelper.DEFAULT_PAY = UserData.getVersionInfoMsg("deposit");
                                hasGetPay = true;
                                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                                    return;
                                }
                                mContext = context;
                                showMemberMainDialog("您还没缴纳" + mContext.getResources().getString(R.string.app_name) + "保证金，只需要缴纳￥" + EvrentalUrlHelper.DEFAULT_PAY + "元保证金就可以使用我们的服务啦！");
                            }
                        } catch (Exception e) {
                            ToastUtils.getInstance().showToast(MyApplication.getMyApplication(), "获取保证金金额失败");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ToastUtils.getInstance().showToast(MyApplication.getMyApplication(), "获取保证金金额失败");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                RequestMap localRequestMap = new RequestMap();
                map.put("Param", getStringParams(getRequestMap(localRequestMap)));
                return map;
            }
        };
        mQueue.add(stringRequest);
    }

    /**
     * 信用认证通过后的保证金提示
     */
    public void getPayValueFrag(final Context context) {
        mContext = context;
        RequestQueue mQueue = RequestManager.getInstance().getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, EvrentalUrlHelper.GetPayValuePar.GET_PAY_VALUE_API,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        Log.i("ODBReader", s);
                        Gson gson = new Gson();
                        try {
                            GetPayValueBean getPayValueBean = gson.fromJson(s, GetPayValueBean.class);
                            if (getPayValueBean.getCode().equals("10000")) {
                                EvrentalUrlHelper.DEFAULT_PAY = UserData.getVersionInfoMsg("deposit");
                                hasGetPay = true;
                                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                                    return;
                                }
                                mContext = context;
                                // Same flow as getPayValue, with a prompt that puts the amount on
                                // its own line.
                                showMemberDialog(" 您的信征认证通过啦！只需要缴纳\n¥ " + EvrentalUrlHelper.DEFAULT_PAY + "保证金就可以使用我们的服务啦！");
                            }
                        } catch (Exception e) {
                            ToastUtils.getInstance().showToast(MyApplication.getMyApplication(), "获取保证金金额失败");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ToastUtils.getInstance().showToast(MyApplication.getMyApplication(), "获取保证金金额失败");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                RequestMap localRequestMap = new RequestMap();
                map.put("Param", getStringParams(getRequestMap(localRequestMap)));
                return map;
            }
        };
        mQueue.add(stringRequest);
    }

    /**
     * The left button goes to MemberPayActivity and the right one to MemberManagementActivity.
     * Both go through gotoActivity with whatever mContext holds at tap time.
     */
    private void showMemberMainDialog(String msg) {
        CommonOrderDialog commonDialog = new CommonOrderDialog(mContext);
        commonDialog.setCommonOrderIconVisible(false, true, R.drawable.icon_user_token_tips);
        commonDialog.setRightTitleColor(mContext.getResources().getColor(R.color.main_color));
        commonDialog.setLeftTitleColor(mContext.getResources().getColor(R.color.main_color));
        commonDialog.setLeftTitle("交保证金");
        commonDialog.setRihtTitle("我再想想");
        commonDialog.setLeftClick(new CommonOrderDialog.LeftBtnClick() {
            @Override
            public void leftClick() {
                gotoActivity(mContext, MemberPayActivity.class);
            }
        });
        commonDialog.setRightClick(new CommonOrderDialog.RightBtnClick() {
            @Override
            public void rightClick() {
                gotoActivity(mContext, MemberManagementActivity.class);
            }
        });
        commonDialog.setContent(msg);
        commonDialog.show();
    }


}
