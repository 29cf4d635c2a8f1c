/*
 * Settings screen that routes row taps to account pages, web pages, logout and an app update
 * check. onCreate inflates the layout, binds views, attaches listeners and shows the installed
 * version name. A version check sends a request through GetVersionModel, and the reply comes back
 * in loadNetData tagged with GET_VERSION_TAG. A successful reply is stored in UserData and
 * compared with the installed versionCode, which leads to an upgrade prompt, a latest-version
 * notice or an error dialog that closes the screen.
 */
package com.dalribex.template.ui.activity;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.GetVersionBean;
import com.dalribex.template.model.GetVersionModel;
import com.dalribex.template.userdata.UserData;
import com.dalribex.template.utils.MD5;
import com.dalribex.template.utils.UtilTools;
import com.dalribex.template.widget.DownLoadDialog;
import com.zalleria.library.dialog.CommonDialog;
import com.zalleria.library.utils.DeviceUtils;
import com.zalleria.library.utils.GsonUtil;

import commonlibrary.response.InterfaceLoadData;
import commonlibrary.volley.RequestMap;

public class SettingActivity extends BaseActivity implements View.OnClickListener, InterfaceLoadData, DownLoadDialog.DownloadRightClick {
    RelativeLayout rlBindPhone, rlEdiPass, rlExit, rlUserXieyi, rlAboutUs, rlSetTwo;
    RelativeLayout checkNewVersion;
    TextView version;
    TextView tvCancel;
    private ImageView back;
    private TextView topTitle;
    RelativeLayout rlBindCard;
    /**
     * Action id handed to GetVersionModel and matched in loadNetData to recognise the version
     * reply.
     */
    private final int GET_VERSION_TAG = 1111;
    boolean hasVersion = false;
    /**
     * Only the back icon and the check-version row get listeners here; setClickListener wires the
     * remaining rows and must run after this method, because it dereferences the fields set here.
     */
    @Override
    public void bindView(View v) {
        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(this);
        topTitle = (TextView) findViewById(R.id.tv_title_top);
        topTitle.setText(getString(R.string.draw_user_setting));
        rlBindPhone = (RelativeLayout) findViewById(R.id.rl_bind_phone);
        rlEdiPass = (RelativeLayout) findViewById(R.id.rl_edi_pass);
        rlSetTwo = (RelativeLayout) findViewById(R.id.rl_set_two);
        rlBindCard = (RelativeLayout) findViewById(R.id.rl_bind_card);
        rlExit = (RelativeLayout) findViewById(R.id.rl_exit);
        rlUserXieyi = (RelativeLayout) findViewById(R.id.rl_user_xieyi);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        version = (TextView) findViewById(R.id.version);
        rlAboutUs = (RelativeLayout) findViewById(R.id.rl_about_us);
        checkNewVersion = (RelativeLayout) findViewById(R.id.rl_check_new_version);
        checkNewVersion.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seting);
        setToolBarVisible(View.GONE);
        // bindView must follow setContentView because it looks views up in the inflated layout; it
        // ignores its argument.
        bindView(null);
        setClickListener();
        setVersionNum();
    }

    private void setVersionNum() {
        // String.valueOf turns a null version name into the text "null" instead of throwing; a
        // debug suffix is then stripped, so "1.4.0-debug" displays as "1.4.0".
        String code = String.valueOf(DeviceUtils.getCurrentAppVersionName(this));
        if (code.contains("-debug")) {
            code = code.replace("-debug", "");
        }
        version.setText(code);
    }

    private void setClickListener() {
        rlBindPhone.setOnClickListener(this);
        rlBindCard.setOnClickListener(this);
        rlEdiPass.setOnClickListener(this);
        rlExit.setOnClickListener(this);
        rlUserXieyi.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        rlAboutUs.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The about-us and user-agreement rows open URLs read from UserData by key. The exit row
        // clears user data and closes at once, while the cancel text first asks for confirmation
        // through isExit.
        if (v.getId() == R.id.rl_about_us) {
            String url = UserData.getVersionInfoMsg("aboutUs");
            WebActivity.openWebView(this, url);
            Log.e("eeee", "链接" + url);
        } else if (v.getId() == R.id.rl_bind_phone) {
            gotoActivity(BindMobilePhoneActivity.class);
        } else if (v.getId() == R.id.rl_edi_pass) {
            gotoActivity(UpdatePassWordActivity.class);
        } else if (v.getId() == R.id.rl_bind_card) {
            gotoActivity(BindCardStepOneActivity.class);
        } else if (v.getId() == R.id.rl_exit) {
            UserData.clearUserData();
            finish();
        } else if (v.getId() == R.id.rl_user_xieyi) {
            String url = UserData.getVersionInfoMsg("customerProtocol");
            WebActivity.openWebView(this, url);
        } else if (v.getId() == R.id.tv_cancel) {
            isExit();
        } else if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.rl_check_new_version) {
            getVersion(true);
        }
    }

    /**
     * Passing true shows a network progress dialog bound to this activity; loadNetData dismisses
     * it when the reply arrives.
     */
    private void getVersion(boolean showDialog) {
        RequestMap requestMap = new RequestMap();
        if (showDialog){
            requestMap.setShowNetDialog(this);
        }
        requestMap.put("clientType", "1");
        // The token is computed after clientType is put, so the map handed to MD5.getToken already
        // contains it, together with the request path.
        requestMap.put("token", MD5.getToken("/version/channelClient", requestMap));
        // The model is constructed to send the request; this activity receives the parsed reply
        // through InterfaceLoadData with GET_VERSION_TAG.
        new GetVersionModel(this, requestMap, GET_VERSION_TAG);
    }

    @Override
    public void loadNetData(Object data, int actionId) {
        // The progress dialog is dismissed before the action id is checked, so it closes for every
        // reply.
        dismissDialog();
        if (actionId == GET_VERSION_TAG) {
            hasVersion = true;
            GetVersionBean getVersionBean = (GetVersionBean) data;
            // Only the code "10000" counts as success; any other code stores nothing and shows no
            // dialog.
            if ("10000".equals(getVersionBean.getCode())) {
                UserData.saveVersionChannelClient(GsonUtil.toJson(getVersionBean));
                /* 对比当前版本 */
                isUpdate(getVersionBean);
                Log.i("sssaaaasss", "getVersionBean-1");
            }
        }
    }

    private void isUpdate(GetVersionBean vb) {
        if (vb == null) {
            showUpdateErrDialog("系统繁忙，请稍候再试");
        } else {
            /* 获取当前版本号 */
            try {
                // The installed versionCode is compared as an integer with the server's string
                // versionCode. For example, server "12" against a local 11 prompts an upgrade,
                // while a server value of 11 or lower shows the latest-version notice. A missing
                // package, a non-numeric server value or absent data all land in the catch and
                // show the error dialog.
                PackageInfo info = getPackageManager().getPackageInfo(
                        getPackageName(), 0);
                int code = info.versionCode;
                /* 本地版本号小于服务器版本号则提示升级 */
                if (Integer.parseInt(vb.getData().getVersionCode()) > code) {
                    /* 弹出升级界面 */
                    showUpdateDialog(vb);
                } else {
                    isLastVersion();
                }
            } catch (Throwable e) {
                /* 获取当前版本失败 */
                showUpdateErrDialog("系统繁忙，请稍候再试");
            }
        }
    }

    private void showUpdateDialog(final GetVersionBean vb) {
        // A forced upgrade is marked by isForced equal to "1". It relabels the second button as an
        // exit button that closes this screen.
        final boolean isForce = vb.getData().getIsForced().equals("1");
        /* 版本号 */
        String version = "版本号：" + vb.getData().getVersionName();
        /* 更新内容 */
        String content;
        if (TextUtils.isEmpty(vb.getData().getInstruction())) {
            content = null;
        } else {
            content = "更新内容：\n" + vb.getData().getInstruction();
        }
        // The closing question depends on whether the device is on Wi-Fi and warns about mobile
        // data otherwise.
        boolean wifi = UtilTools.isWifi(this);
        try {
            String iswifi;
            if (wifi) {
                iswifi = "发现新版本可进行更新，是否更新？";
            } else {
                iswifi = "您尚未连接WiFi将消耗流量进行更新，是否更新？";
            }
            // The message holds the version line, then the update notes only when instructions
            // were given, then the Wi-Fi question.
            String s = version + "\n" + (content == null ? "" : content + "\n") + iswifi;
            String btn = isForce ? "退出":"取消";
            CommonDialog.CallBackListener confirmListener = new CommonDialog.CallBackListener() {
                @Override
                public void callBack() {
                    // The download dialog gets this activity as its right-click callback, so
                    // declining there reaches onRightClick, which closes the screen for a forced
                    // upgrade.
                    DownLoadDialog mDialog = new DownLoadDialog(SettingActivity.this, vb.getData());
                    mDialog.setmDownloadRightClick(SettingActivity.this);
                    mDialog.show();
                }
            };
            CommonDialog.CallBackListener cancelListener = new CommonDialog.CallBackListener() {
                @Override
                public void callBack() {
                    if (isForce) {
                        finish();
                    }
                }
            };
            CommonDialog updateDialog = new CommonDialog(this, "升级提示", s, "升级", btn, confirmListener,cancelListener);
            // Not cancelable, so the back key cannot dismiss the prompt and bypass the
            // forced-upgrade exit.
            updateDialog.setCancelable(false);
            updateDialog.setContentGravity(Gravity.LEFT);
            updateDialog.show();
        }catch (Exception e){

        }
    }

    /**
     * 取消、强制退出
     */
    @Override
    public void onRightClick(boolean isForce) {
        /* 强制升级则退出程序 */
        if (isForce) {
            finish();
        }
    }

    private void showUpdateErrDialog(String msg) {
        // Falls back to a network-failure message when the text is empty; both callers in this
        // class pass their own message.
        showErrDialog(TextUtils.isEmpty(msg) ? "获取更新信息失败，请检查网络后重试" : msg);
    }

    private void showErrDialog(String content) {
        // Confirming finishes the activity, and the dialog cannot be cancelled, so every error
        // shown this way ends the settings screen.
        CommonDialog dialog = new CommonDialog(this, "", content, "确定", "", new CommonDialog.CallBackListener() {
            @Override
            public void callBack() {
                finish();
            }
        }, null);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void isExit() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setContent("确定退出吗？");
        dialog.setLeftButton("取消", null);
        dialog.setRightButton("确定", new CommonDialog.CallBackListener() {
            @Override
            public void callBack() {
                /* 退出逻辑 */
                String hotLine = UserData.getHotLine();
                /* 清除本地偏好存储 */
                UserData.clearUserData();
                // After the wipe, sex and picture get default values and the hotline read before
                // clearUserData is written back, so it survives logout.
                UserData.saveUserSex("0");
                UserData.saveUserPic("");
                UserData.saveHotLine(hotLine);
                gotoActivity(MainActivity.class);
            }
        });
        dialog.show();
    }

    /**
     * 已经是最新版本
     */
    private void isLastVersion() {
        // Shown from isUpdate when the server versionCode is not higher than the installed one.
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setContent("当前已是最新版本");
        dialog.setLeftButton("好的", R.color.main_color_tip_green, null);
        dialog.show();
    }
}
