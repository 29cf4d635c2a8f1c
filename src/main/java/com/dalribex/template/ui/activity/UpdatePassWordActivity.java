/*
 * Lets the signed-in user change the login password. bindView wires the back icon and the confirm
 * button. The confirm button runs comitPassWorld, which first validates the input through
 * justEnterContent; that method also stores the trimmed inputs in fields. comitPassWorld then
 * sends the stored user name, the old password and the new password with a token to the
 * modify-password endpoint. The reply reaches loadNetData under the confirm button's id. On
 * success it closes every activity, clears the user data and opens LoginActivity.
 */
package com.dalribex.template.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.StatusBean;
import com.dalribex.template.model.UpdatePassWorldModel;
import com.dalribex.template.userdata.UserData;
import com.dalribex.template.utils.CommonUtil;
import com.dalribex.template.utils.MD5;
import com.dalribex.template.widget.MaterialRippleLayout;
import com.dalribex.template.widget.PwdVisibleLayout;
import com.zalleria.library.dialog.CommonDialog;
import com.zalleria.library.utils.AppManager;

import commonlibrary.response.InterfaceLoadData;
import commonlibrary.volley.RequestMap;

public class UpdatePassWordActivity extends BaseActivity implements InterfaceLoadData {

    MaterialRippleLayout rippleFindpwdConfrim;
    PwdVisibleLayout     etOndPas;
    PwdVisibleLayout     etNewPas;
    PwdVisibleLayout     etUpdatePasAgain;
    /**
     * oldPas, newPas and newPasAgain are filled by justEnterContent, and comitPassWorld reads them
     * afterwards.
     */
    private String oldPas;
    private String newPas;
    private String newPasAgain;
    private String userName;
    private ImageView back;
    private TextView  topTitle;
    private boolean   isBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        bindView(null);
        // Hides the base toolbar; the layout's own back icon and title bar take its place.
        setToolBarVisible(View.GONE);
    }

    @Override
    public void bindView(View v) {
        //顶部状态栏
        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topTitle = (TextView) findViewById(R.id.tv_title_top);
        topTitle.setText("修改登录密码");

        //确认修改
        rippleFindpwdConfrim = (MaterialRippleLayout) findViewById(R.id.ripple_findpwd_confrim);
        etOndPas = (PwdVisibleLayout) findViewById(R.id.et_ond_pas);
        etNewPas = (PwdVisibleLayout) findViewById(R.id.et_new_pas);
        etUpdatePasAgain = (PwdVisibleLayout) findViewById(R.id.et_update_pas_again);
        rippleFindpwdConfrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comitPassWorld();
            }
        });
    }

    //修改密码网络请求
    public void comitPassWorld() {
        // Must run before the puts below, because it assigns oldPas and newPas; without it they
        // would still be null.
        if (justEnterContent()) {
            RequestMap requestMap = new RequestMap();
            requestMap.setShowNetDialog(this);
            // The user name comes from stored user data, not from this screen.
            requestMap.put("userName", UserData.getUserName());
            requestMap.put("password", oldPas.trim());
            requestMap.put("newPassword", newPas.trim());
            // The token is computed after all three fields are put, so the map passed in already
            // holds them.
            requestMap.put("token", MD5.getToken("/customer/modifyPassword", requestMap));
            // The confirm button id doubles as the action id that loadNetData matches.
            new UpdatePassWorldModel(this, requestMap, R.id.ripple_findpwd_confrim);
        }
    }

    /**
     * Checks the fields in a fixed order, stops at the first failure and shows a single toast for
     * it. It returns true only when old and new are non-empty, both pass
     * CommonUtil.isValidPwdLenght, and the confirmation equals the new password. For example, new
     * "abc1234" with confirmation "abc1235" passes every earlier check, then hits the mismatch
     * toast and returns false.
     */
    private boolean justEnterContent() {
        oldPas = etOndPas.getPwd().trim();
        newPas = etNewPas.getPwd().trim();
        newPasAgain = etUpdatePasAgain.getPwd().trim();
            if (!TextUtils.isEmpty(oldPas)) {
                boolean validPwdLenght = CommonUtil.isValidPwdLenght(oldPas);
                if (validPwdLenght){
                    if (!TextUtils.isEmpty(newPas)) {
                        boolean checkLength = CommonUtil.isValidPwdLenght(newPas);
                        if (checkLength){
                            if (!TextUtils.isEmpty(newPasAgain)) {
                                // The trimmed values are compared, so "abc123 " and "abc123"
                                // match; the confirmation gets no length check of its own because
                                // it must equal newPas.
                                if (newPasAgain.equals(newPas)) {
                                    return true;
                                } else {
                                    toast("两次输入的密码不一致");
                                }
                            } else {
                                toast("请再次输入新密码");
                            }
                        }else toast("密码长度为6-8位");

                    } else {
                        toast("请输入新密码");
                    }
                }else toast("密码长度为6-8位");

            } else {
                toast("请输入登录密码");
            }

        return false;
    }

    //返回修改密码成功后的数据
    @Override
    public void loadNetData(Object o, int actionId) {
            if (actionId == R.id.ripple_findpwd_confrim) {
                StatusBean statusBean = (StatusBean) o;
                // Only code "10000" is treated as success; any other code leaves the screen as it
                // is, with no message.
                if (statusBean!=null&&statusBean.getCode().equals("10000")){
                    toast("修改密码成功");
                    // All activities are finished and the user data cleared before the login
                    // screen starts, so the user must sign in again with the new password.
                    AppManager.getAppManager().finishAllActivity();
                    UserData.clearUserData();
                    Intent intent =new Intent(this,LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
    }

    @NonNull
    private CommonDialog getCommonDialog() {
        CommonDialog dialog = new CommonDialog(UpdatePassWordActivity.this);
        //不可取消对话框
        dialog.setCancelable(false);
        //触摸屏幕时不可取消对话框
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContent("密码已修改，确定重新登录吗");
        dialog.setLeftButton("退出", new CommonDialog.CallBackListener() {
            @Override
            public void callBack() {
                UserData.clearUserData();
                AppManager.getAppManager().appExit(UpdatePassWordActivity.this);
            }
        });
        dialog.setRightButton("确定", new CommonDialog.CallBackListener() {
            @Override
            public void callBack() {
                AppManager.getAppManager().finishAllActivity();
                UserData.clearUserData();
                Intent intent = new Intent(UpdatePassWordActivity.this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        dialog.show();
        return dialog;
    }
}
