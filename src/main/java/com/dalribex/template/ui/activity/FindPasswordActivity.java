/*
 * Resets a forgotten password using a phone number, an SMS code and a new password typed twice. A
 * tap on the send-code text checks the phone and posts a send request. A tap on the confirm button
 * re-checks phone, code and both passwords before posting the reset. Both replies return through
 * loadNetData, told apart by the view id each model was given. A successful send starts a
 * countdown and sets isGetCapcha, which the confirm path requires, and onDestroy cancels the
 * countdown.
 */
package com.dalribex.template.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.StatusBean;
import com.dalribex.template.model.SendValidateCodeModel;
import com.dalribex.template.model.UpdatePassWorldModel;
import com.dalribex.template.utils.CommonUtil;
import com.dalribex.template.utils.DownTimerUtils;
import com.dalribex.template.utils.MD5;
import com.dalribex.template.utils.UtilTools;
import com.dalribex.template.widget.MaterialRippleLayout;
import com.dalribex.template.widget.PwdVisibleLayout;
import com.zalleria.library.utils.StringUtils;
import com.zalleria.library.view.ClearableEditText;

import commonlibrary.response.InterfaceLoadData;
import commonlibrary.volley.RequestMap;

/**
 * 找回密码：手机号 + 短信验证码 + 新密码
 */
public class FindPasswordActivity extends BaseActivity implements View.OnClickListener, InterfaceLoadData {

    private ImageView back;
    private TextView topTitle;
    private ClearableEditText et_findpwd_phone;
    private ClearableEditText et_findpwd_inputcode;
    private TextView tv_findpwd_sendmail;
    private PwdVisibleLayout pvl_findpwd_password, pvl_findpwd_password2;
    private MaterialRippleLayout rippleFindpwdConfrim;
    /**
     * Countdown shown on the send-code text; kept in a field so onDestroy can cancel it.
     */
    private DownTimerUtils timer;
    /**
     * Becomes true only after a send reply with code "10000"; until then confirm stops with a
     * prompt to get a code first.
     */
    private boolean isGetCapcha = false;
    /**
     * Filled by the check methods and read by the request builders, so each check must run before
     * the request that uses its field.
     */
    private String phone, zipCode, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        setToolBarVisible(View.GONE);
        bindView(null);
    }

    @Override
    public void bindView(View v) {
        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(this);
        topTitle = (TextView) findViewById(R.id.tv_title_top);
        topTitle.setText("找回密码");
        et_findpwd_phone = (ClearableEditText) findViewById(R.id.et_findpwd_phone);
        et_findpwd_inputcode = (ClearableEditText) findViewById(R.id.et_findpwd_inputcode);
        tv_findpwd_sendmail = (TextView) findViewById(R.id.tv_findpwd_sendmail);
        tv_findpwd_sendmail.setOnClickListener(this);
        pvl_findpwd_password = (PwdVisibleLayout) findViewById(R.id.pvl_findpwd_password);
        pvl_findpwd_password2 = (PwdVisibleLayout) findViewById(R.id.pvl_findpwd_password2);
        rippleFindpwdConfrim = (MaterialRippleLayout) findViewById(R.id.ripple_findpwd_confrim);
        rippleFindpwdConfrim.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back is tested before the fast-click guard, so it works even during a burst of taps.
        if (v == back) {
            finish();
        } else if (!UtilTools.isFastDoubleClick(v.getId())) {
            if (v == tv_findpwd_sendmail) {
                if (checkPhone()) {
                    sendCodeNubber();
                }
            } else if (v == rippleFindpwdConfrim) {
                // && short-circuits, so the password checks only run once phone and code pass, and
                // at most one toast shows per tap.
                if (checkVerifyCode() && checkData()) {
                    resetPassword();
                }
            }
        }
    }

    private boolean checkPhone() {
        phone = et_findpwd_phone.getText().toString().trim();
        if (!CommonUtil.isValidMobiNumber(phone)) {
            toast("请输入正确的手机号");
            return false;
        }
        return true;
    }

    private boolean checkVerifyCode() {
        // The phone is read again instead of reusing the value from the send step, so the reset
        // uses whatever the field holds now.
        phone = et_findpwd_phone.getText().toString().trim();
        zipCode = et_findpwd_inputcode.getText().toString().trim();
        if (!isGetCapcha) {
            toast("请获取验证码");
        } else if (!CommonUtil.isValidMobiNumber(phone)) {
            toast("请输入正确的手机号");
        } else if (StringUtils.isEmpty(zipCode)) {
            toast("请输入验证码");
        } else {
            return true;
        }
        return false;
    }

    private boolean checkData() {
        // Both entries are trimmed before comparing, so "abc123 " and "abc123" count as equal.
        password = pvl_findpwd_password.getPwd().trim();
        String rePwd = pvl_findpwd_password2.getPwd().trim();
        if (TextUtils.isEmpty(password)) {
            toast("请输入新密码");
        } else if (!CommonUtil.isValidPwdLenght(password)) {
            toast("密码长度为6-8位");
        } else if (!TextUtils.equals(password, rePwd)) {
            toast("两次输入的密码不一致");
        } else {
            return true;
        }
        return false;
    }

    /**
     * 发送验证码：type 1 是注册（RegistActivity），2 是找回密码
     */
    private void sendCodeNubber() {
        RequestMap requestMap = new RequestMap();
        requestMap.setShowNetDialog(this);
        requestMap.put("phone", phone);
        requestMap.put("type", "2");
        requestMap.put("isSend", "1");
        // The token is built from the endpoint path and the map as filled so far, so it is put
        // last, after every other parameter.
        requestMap.put("token", MD5.getToken("/customer/sendValidateCode", requestMap));
        // The model is created only for its side effect; loadNetData branches on this same view id
        // to recognise the reply.
        new SendValidateCodeModel(this, requestMap, R.id.tv_findpwd_sendmail);
    }

    /**
     * 重设密码：没有旧密码，用短信验证码（zipCode，同注册）代替
     */
    private void resetPassword() {
        RequestMap requestMap = new RequestMap();
        requestMap.setShowNetDialog(this);
        requestMap.put("userName", phone);
        requestMap.put("zipCode", zipCode);
        requestMap.put("newPassword", password);
        requestMap.put("token", MD5.getToken("/customer/modifyPassword", requestMap));
        new UpdatePassWorldModel(this, requestMap, R.id.ripple_findpwd_confrim);
    }

    @Override
    public void loadNetData(Object o, int actionId) {
        if (actionId == R.id.tv_findpwd_sendmail) {
            StatusBean statusBean = (StatusBean) o;
            // Only code "10000" counts as success; a null reply or any other code starts no
            // countdown, so the user can tap again.
            if (statusBean != null && "10000".equals(statusBean.getCode())) {
                timer = new DownTimerUtils(tv_findpwd_sendmail).start();
                isGetCapcha = true;
            }
        } else if (actionId == R.id.ripple_findpwd_confrim) {
            StatusBean statusBean = (StatusBean) o;
            if (statusBean != null && "10000".equals(statusBean.getCode())) {
                toast("密码已重置，请重新登录");
                // Closing returns the user to the previous screen, where they log in with the new
                // password as the toast asks.
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers a screen destroyed before any code was sent.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }
}
