/*
 * Runs the launch sequence. After the permission request it checks the device id and the network,
 * then fetches version info and offers an update when the server's version code is higher. Next it
 * fetches launch ads and opens either StartActivity with them or MainActivity. Both requests
 * report through loadNetData or onErrorCallBack, told apart by the action ids GET_VERSION_TAG and
 * R.layout.activity_start. The ad request starts only from a TO_MAIN message, which acts only once
 * isTimeOver is set. A task posted when the version check starts jumps to MainActivity after
 * forcCloseDelay unless an update prompt or an ad response has already stopped it.
 */
package com.dalribex.template.ui.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.AdveriseBean;
import com.dalribex.template.bean.GetVersionBean;
import com.dalribex.template.iconstant.IConstant;
import com.dalribex.template.model.AdveriseModel;
import com.dalribex.template.model.GetVersionModel;
import com.dalribex.template.userdata.UserData;
import com.dalribex.template.utils.MD5;
import com.dalribex.template.utils.UtilTools;
import com.dalribex.template.widget.DownLoadDialog;
import com.zalleria.library.IConfig;
import com.zalleria.library.dialog.CommonDialog;
import com.zalleria.library.utils.DeviceUtils;
import com.zalleria.library.utils.GsonUtil;

import commonlibrary.ApiRequest.InterfaceRequestError;
import commonlibrary.response.InterfaceLoadData;
import commonlibrary.volley.RequestManager;
import commonlibrary.volley.RequestMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoadingActivity extends BaseActivity implements InterfaceLoadData, DownLoadDialog.DownloadRightClick
        , IConfig, IConstant, InterfaceRequestError {

    /**
     * Message code that makes the handler start the ad request.
     */
    final private int TO_MAIN = 1;
    final private int START_ANIM = 2;
    //启动广告
    boolean isBreakForceJumpTask = false;//是否已经关闭了强制跳转到主页的任务
    /**
     * 是否已获取到广告图
     */
    boolean hasAdv = false;
    /**
     * 是否已获取版本信息
     */
    boolean hasVersion = false;
    /**
     * Set together with isTimeOver before each TO_MAIN message, and cleared when the handler
     * starts the ad request.
     */
    private boolean canNext;
    /**
     * Gate for the TO_MAIN handler, which starts the ad request only when this is true. Every
     * sender sets it before sending.
     */
    private boolean isTimeOver;
    /**
     * Milliseconds before forcingJumpMainPageTask runs, counted from getVersion. 10000 is ten
     * seconds.
     */
    private int forcCloseDelay = 10000;
    /**
     * 是否强制跳转到首页
     */
    private boolean isForceJumpToMain = false;
    /**
     * The handler is created as a field on the main thread. Its messages and the posted
     * forced-jump task therefore run on the main thread, even when startCountTime sends from its
     * worker thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TO_MAIN:
                    synchronized (this) {
                        if (isTimeOver) {
                            canNext = false;
                            initGetAdverise();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 强制进入首页的任务
     */
    Runnable forcingJumpMainPageTask = new Runnable() {
        @Override
        public void run() {
            // The task does nothing once an update prompt has been shown or an ad response has
            // arrived, because those paths then decide the next screen.
            if (!isBreakForceJumpTask) {
                if (!hasAdv) {
                    isForceJumpToMain = true;
                    // Cancels the queued requests tagged R.layout.activity_start, the id the ad
                    // request is created with, before leaving for MainActivity.
                    RequestManager.getInstance().getRequestQueue().cancelAll(R.layout.activity_start);
                    goToMain();
                    return;
                }

            }
        }
    };
    /**
     * Action id of the version request, which keeps its callbacks apart from those of the ad
     * request.
     */
    private final int GET_VERSION_TAG = 1111;
    private boolean canRetry = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent status and navigation bars are only requested on KitKat and later, so older
        // devices keep their default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_loading, false);
        // Both outcomes go on to getVersion, so a denial only adds a warning toast. getVersion
        // itself stops if the device id cannot be read.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE}, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                canRetry = false;
                getVersion();
            }

            @Override
            public void onDenied(String permission) {
                toast("拒绝权限可能导致部分功能无法使用");
                getVersion();
            }
        });


    }

    /**
     * 获取启动广告
     */
    private void initGetAdverise() {
        boolean network = UtilTools.isOpenNetwork(this);
        // Without a network, the settings dialog is shown and no ad request is made. The launch
        // then waits on that dialog, or on the forced-jump task if it is still pending.
        if (!network) {
            createDialogToSettingNetWork(this);
        } else {
            RequestMap requestMap = new RequestMap();
            requestMap.put("imagesType", "1");
            // The token is computed from the endpoint path and the map as filled so far, so
            // imagesType is put in before it.
            requestMap.put("token", MD5.getToken("/advertisement/advertisementList", requestMap));
            // Responses to this request are handled in the R.layout.activity_start branches of
            // loadNetData and onErrorCallBack.
            new AdveriseModel(this, requestMap, R.layout.activity_start);
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the system result on so the callbacks given in onCreate run.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (canRetry) {
            canRetry = false;
        }
    }

    /**
     * Sets isTimeOver and sends TO_MAIN from a new thread, and the handler then makes the ad
     * request on the main thread. It is used when the version check fails or returns a code other
     * than "10000", so the launch still continues to the ads.
     */
    private void startCountTime() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                isTimeOver = true;
                handler.sendEmptyMessage(TO_MAIN);

            }
        }).start();
    }

    private void getVersion() {
        Log.i("xassadadaa", "getVersion");
        String imei = DeviceUtils.getPhoneIMEI(LoadingActivity.this);
        // With an empty device id, the error dialog's button finishes the activity and the
        // forced-jump task is never posted.
        if (TextUtils.isEmpty(imei)) {
            showErrDialog("获取设备信息失败，请检查相应权限是否开启后重试");
            return;
        }
        // Posted before the network check, so the task can still move on to MainActivity after ten
        // seconds while the network dialog is open.
        handler.postDelayed(forcingJumpMainPageTask, forcCloseDelay);
        boolean network = UtilTools.isOpenNetwork(this);
        if (!network) {
            createDialogToSettingNetWork(this);
        } else {
            RequestMap requestMap = new RequestMap();
            requestMap.put("clientType", "1");
            requestMap.put("token", MD5.getToken("/version/channelClient", requestMap));
            new GetVersionModel(LoadingActivity.this, requestMap, GET_VERSION_TAG);
        }
    }

    /**
     * The dialog is not cancelable, so the only way out is its button, which finishes this
     * activity.
     */
    private void showErrDialog(String content) {
        CommonDialog dialog = new CommonDialog(this, "", content, "确定", "", new CommonDialog.CallBackListener() {
            @Override
            public void callBack() {
                LoadingActivity.this.finish();
            }
        }, null);
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * 网络异常 弹出框
     */
    public void createDialogToSettingNetWork(final Context context) {
        try {
            CommonDialog exitDialog = new CommonDialog(context, null, "您的网络出现异常，是否进行网络设置", "确定", "重试", new CommonDialog.CallBackListener() {
                @Override
                public void callBack() {
                    try {
                        Intent intent = null;
                        // 判断手机系统的版本
                        if (Integer.valueOf(android.os.Build.VERSION.SDK) > 10) {
                            intent = new Intent(
                                    android.provider.Settings.ACTION_SETTINGS);
                        } else {
                            intent = new Intent();
                            ComponentName comp = new ComponentName(
                                    "com.android.settings",
                                    "com.android.settings.WirelessSettings");
                            intent.setComponent(comp);
                        }
                        context.startActivity(intent);
                        canRetry = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new CommonDialog.CallBackListener() {
                @Override
                public void callBack() {

                }
            });
            // Outside touches do not cancel the dialog. Any other cancel reaches the listener
            // below, which finishes the activity.
            exitDialog.setCanceledOnTouchOutside(false);
            exitDialog.show();
            exitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    LoadingActivity.this.finish();
                }
            });
        } catch (Exception e) {


        }
    }

    private void isUpdate(final GetVersionBean vb) {
        // A null bean still sends TO_MAIN, so the ads load, and it also shows the error dialog,
        // whose button finishes the activity.
        if (vb == null) {
            canNext = true;
            isTimeOver = true;
            handler.sendEmptyMessage(TO_MAIN);
            showUpdateErrDialog("系统繁忙，请稍候再试");
            return;
        }
        try {
            final int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;//获取本地版本

            // Example: installed versionCode 12 with a server code of "13" offers the update,
            // while "12" or "11" continues to the ads. A missing or non-numeric code throws and
            // shows the error dialog instead.
            int ver = Integer.parseInt(vb.getData().getVersionCode());
            if (ver > versionCode) {
                // Stops the forced jump, so the activity cannot leave while the update prompt is
                // open.
                isBreakForceJumpTask = true;
                handler.removeCallbacks(forcingJumpMainPageTask);
                showUpdateDialog(vb);
            } else {
                canNext = true;
                isTimeOver = true;
                handler.sendEmptyMessage(TO_MAIN);
            }
        } catch (Throwable e) {
            showUpdateErrDialog("系统繁忙，请稍候再试");
        }

    }

    private void showUpdateErrDialog(String msg) {
        showErrDialog(TextUtils.isEmpty(msg) ? "获取更新信息失败，请检查网络后重试" : msg);
    }

    private void showUpdateDialog(final GetVersionBean vb) {
        // Only "1" makes the update forced. A forced update's cancel button reads exit and
        // finishes the activity instead of continuing.
        boolean isForce = vb.getData().getIsForced().equals("1");
        String version = "版本号：" + vb.getData().getVersionName();
        String content;
        if (TextUtils.isEmpty(vb.getData().getInstruction())) {
            content = null;
        } else {
            content = "更新内容：" + "\n" + vb.getData().getInstruction();
        }
        boolean wifi = UtilTools.isWifi(this);
        try {
            String iswifi;
            if (wifi) {
                iswifi = "发现新版本可进行更新，是否更新？";
            } else {
                iswifi = ("您尚未连接WiFi将消耗流量进行更新，是否更新？");
            }
            // Example: versionName "2.1", an empty instruction and a Wi-Fi connection give the
            // version line followed directly by the Wi-Fi prompt. A non-empty instruction adds its
            // own block between the two.
            String message = version + "\n" + (content == null ? "" : content + "\n") + iswifi;

            String cancelText = isForce ? "退出" : "取消";
            final boolean finalIsForce = isForce;
            CommonDialog.CallBackListener confirmListener = new CommonDialog.CallBackListener() {
                @Override
                public void callBack() {
                    DownLoadDialog mDialog = new DownLoadDialog(LoadingActivity.this, vb.getData());
                    // The download dialog reports its right button to onRightClick, which handles
                    // forced and optional updates the same way this dialog's cancel button does.
                    mDialog.setmDownloadRightClick(LoadingActivity.this);
                    mDialog.show();
                }
            };
            CommonDialog.CallBackListener cancelListener = new CommonDialog.CallBackListener() {
                @Override
                public void callBack() {
                    if (finalIsForce) {
                        LoadingActivity.this.finish();
                    } else {
                        canNext = true;
                        isTimeOver = true;
                        handler.sendEmptyMessage(TO_MAIN);
                    }
                }
            };
            CommonDialog updateDialog = new CommonDialog(this, "升级提示", message, "升级", cancelText, confirmListener, cancelListener);
            // The dialog is not cancelable, so the user must pick one of its two buttons.
            updateDialog.setCancelable(false);
            updateDialog.setContentGravity(Gravity.LEFT);
            updateDialog.show();
        } catch (Exception e) {
        }
    }


    @Override
    public void loadNetData(Object response, int actionId) {
        // Set by the forced-jump task and by onDestroy. A response arriving after either is
        // dropped, so no second screen is started.
        if (isForceJumpToMain) {//已跳转，在不启动其余页面
            return;
        }
        if (actionId == GET_VERSION_TAG) {
            hasVersion = true;
            GetVersionBean getVersionBean = (GetVersionBean) response;
            // Only code "10000" counts as a valid response. Its hotline and the whole bean,
            // serialized to JSON, are stored before the update check. Any other code skips the
            // check and goes on to the ads.
            if ("10000".equals(getVersionBean.getCode())) {
                UserData.saveHotLine(getVersionBean.getData().getCustomerHotline());
                UserData.saveVersionChannelClient(GsonUtil.toJson(getVersionBean));
                isUpdate(getVersionBean);
                Log.i("sssaaaasss", "getVersionBean-1");
            } else {
                startCountTime();
                Log.i("sssaaaasss", "getVersionBean-2");
            }


        } else if (actionId == R.layout.activity_start) {
            // Marks the ad response as arrived, so the forced-jump task does nothing if it runs
            // later.
            hasAdv = true;
            AdveriseBean adveriseBean = (AdveriseBean) response;
            if ("10000".equals(adveriseBean.getCode())) {
                List<AdveriseBean.DataBean.ListBean> list;
                AdveriseBean.DataBean data = adveriseBean.getData();
                if (data == null) {//没有图片，直接进入首页
                    goToMain();
                    return;
                }
                list = data.getList();
                if (list == null || list.size() == 0) {
                    goToMain();
                    return;
                }
                // Keeps only entries that have a non-empty image path. For example, three entries
                // with one blank path pass two entries to StartActivity, and all-blank paths go to
                // MainActivity instead.
                List<AdveriseBean.DataBean.ListBean> realList = new ArrayList<>();
                for (AdveriseBean.DataBean.ListBean bean : list) {
                    if (!TextUtils.isEmpty(bean.getImagesPath())) {
                        realList.add(bean);
                    }
                }
                if (realList != null && realList.size() > 0) {
                    goStartActivity(realList);
                } else {
                    goToMain();
                }
            } else {//返回异常，直接进入首页
                goToMain();
            }
            return;
        }
    }

    @Override
    public void onRightClick(boolean isForce) {
        if (isForce) {
            finish();
        } else {
            canNext = true;
            isTimeOver = true;
            handler.sendEmptyMessage(TO_MAIN);
        }
    }

    @Override
    public void onErrorCallBack(String errorMsg, String url, int actionId) {
        // A failed version request still continues to the ads, while a failed ad request goes
        // straight to MainActivity.
        if (actionId == GET_VERSION_TAG) {
            startCountTime();
        } else if (actionId == R.layout.activity_start) {
            goToMain();
        }
    }

    private void goStartActivity(List<AdveriseBean.DataBean.ListBean> list) {
        Intent intent = new Intent(this, StartActivity.class);
        // The list is put into the intent as Serializable, so its entries must be serializable as
        // well.
        intent.putExtra("AdveriseBean", (Serializable) list);
        this.startActivity(intent);
        // Both exits finish this activity, so pressing back on the next screen does not return to
        // the loading screen.
        this.finish();
    }

    public void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        this.startActivity(intent);
        this.finish();
    }

    @Override
    protected void onDestroy() {
        isForceJumpToMain = true;//载入网络数据的过程中，防止已跳转，再执行，需要在最前初始化
        // A null argument matches everything, so the pending forced-jump task and any queued
        // TO_MAIN messages are all removed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


}
