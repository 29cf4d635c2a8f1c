/*
 * Drives a phone-number sign-up form through two network round trips: a code request and a
 * registration request. Tapping the send link validates the phone and posts a code request. A
 * successful reply reaches loadNetData under that link's view id, starts a countdown on the link
 * and sets isGetCapcha. Tapping confirm runs checkVerifyCode and then checkData, which fill the
 * phone, zipCode, password and inviteCode fields that register reads, so those checks must run
 * first. A successful registration reply saves the user and moves on to UserInfoTokenActivity.
 */
package com.dalribex.template.ui.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.LoginedBean;
import com.dalribex.template.bean.StatusBean;
import com.dalribex.template.model.RegisterModel;
import com.dalribex.template.model.SendValidateCodeModel;
import com.dalribex.template.userdata.UserData;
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

public class RegistActivity extends BaseActivity implements View.OnClickListener, InterfaceLoadData {

    private DownTimerUtils timer;
    private ClearableEditText et_regist_nickname;
    private ClearableEditText et_regist_phone;
    private ClearableEditText et_regist_inputcode;
    private PwdVisibleLayout pvl_regist_password, pvl_regist_password2;
    private Button btn_regist_confrim;
    private MaterialRippleLayout ripple;
    private TextView tv_regist_sendmail;
    /**
     * Set only by a successful code reply in loadNetData. checkVerifyCode refuses to register
     * until it is true, so typing a code without first requesting one fails.
     */
    private boolean isGetCapcha = false;
    LinearLayout llRegisterFirstStep;
    LinearLayout llRegisterSecondStep;
    private boolean isFirstStep = true;
    private TextView topTitle;
    private TextView topTitleRight;
    private ImageView back;
    ClearableEditText pvlRegistInviteCode;

    /**
     * Filled by the check methods from the form, not read from the views inside register; zipCode
     * holds the text of the verification-code field.
     */
    private String phone, zipCode, password;
    private String verifyCode;
    TextView protocolView, txtSetUrl;

    private String inviteCode;

    @Override
    public void bindView(View v) {
        llRegisterFirstStep = (LinearLayout) findViewById(R.id.ll_register_first_step);
        llRegisterSecondStep = (LinearLayout) findViewById(R.id.ll_register_second_step);
        pvlRegistInviteCode = (ClearableEditText) findViewById(R.id.pvl_regist_invite_code);
        protocolView = (TextView) findViewById(R.id.tv_protocol);
        txtSetUrl = (TextView) findViewById(R.id.txt_set_url);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_regist);
        // bindView must run before initView, because initView uses protocolView and txtSetUrl,
        // which bindView looks up.
        bindView(null);
        setAutoHidAvailable(false);
        setToolBarVisible(View.GONE);
        initView();
    }

    private void initView() {
        et_regist_nickname = (ClearableEditText) findViewById(R.id.et_regist_nickname);
        et_regist_phone = (ClearableEditText) findViewById(R.id.et_regist_phone);
        et_regist_inputcode = (ClearableEditText) findViewById(R.id.et_regist_inputcode);
        pvl_regist_password = (PwdVisibleLayout) findViewById(R.id.pvl_regist_password);
        pvl_regist_password2 = (PwdVisibleLayout) findViewById(R.id.pvl_regist_password2);
        tv_regist_sendmail = (TextView) findViewById(R.id.tv_regist_sendmail);
        tv_regist_sendmail.setOnClickListener(this);
        btn_regist_confrim = (Button) findViewById(R.id.btn_regist_confrim);
        btn_regist_confrim.setOnClickListener(this);
        ripple = (MaterialRippleLayout) findViewById(R.id.ripple_regist_confrim);
        et_regist_nickname.setMaxEms(1);
        protocolView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        protocolView.getPaint().setAntiAlias(true);
        protocolView.setOnClickListener(this);
        // Returning true from the long-press handler consumes the press, so no ordinary click
        // follows it.
        txtSetUrl.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                gotoActivity(SetUrlActivity.class);
                return true;
            }
        });
        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topTitle = (TextView) findViewById(R.id.tv_title_top);
        topTitle.setText("注册");
        topTitleRight = (TextView) findViewById(R.id.tv_title_right);
        topTitleRight.setText("登录");
        // Finishing this screen after opening login means going back from login does not return to
        // the half-filled form.
        topTitleRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoActivity(LoginActivity.class);
                finish();
            }
        });


    }

    @Override
    public void onClick(View v) {
        // The guard is given the tapped view's id, and each branch below then matches one control
        // by that same id.
        if (!UtilTools.isFastDoubleClick(v.getId())) {
            if (v.getId() == R.id.tv_regist_sendmail) {

                if (checkPhone()) {
                    sendCodeNubber();
                }
            } else if (v.getId() == R.id.btn_regist_confrim) {
                // The && operator short-circuits, so checkData, which reads the passwords and
                // invite code, runs only after the phone and code pass. Each failing check shows
                // its own toast.
                if (checkVerifyCode() && checkData()) {
                    register();
                }
            } else if (v.getId() == R.id.tv_protocol) {
                String url = UserData.getVersionInfoMsg("customerProtocol");
                WebActivity.openWebView(this, url);
            }
        }
    }

    /**
     * Builds the registration request from fields set earlier by checkVerifyCode and checkData.
     * RegisterModel sends it, and the reply comes back to loadNetData under the confirm button's
     * id.
     */
    public void register() {

        RequestMap requestMap = new RequestMap();
        requestMap.setShowNetDialog(this);
        requestMap.put("username", phone);
        requestMap.put("password", password);
        requestMap.put("zipCode", zipCode);
        // The token is computed while the map holds only username, password and zipCode; the
        // optional name and recommendcode entries are added after it.
        requestMap.put("token", MD5.getToken("/customer/doRegister", requestMap));
        if (!isNull(getEditTextString(et_regist_nickname))) {
            requestMap.put("name", getEditTextString(et_regist_nickname));
        }
        if (!isNull(inviteCode))
            requestMap.put("recommendcode", inviteCode);
        RegisterModel registerModel = new RegisterModel(this, requestMap, R.id.btn_regist_confrim);

    }

    /**
     * Checks, in order, that a code was obtained, that the phone is valid and that the code field
     * is non-empty; the first rule that fails shows its toast and returns false. It also reloads
     * phone from the form, so a phone edited after the code was sent is the one that is
     * registered.
     */
    private boolean checkVerifyCode() {
        boolean isRight = false;
        phone = et_regist_phone.getText().toString().trim();
        zipCode = et_regist_inputcode.getText().toString().trim();

        if (!isGetCapcha) {
            toast("请获取验证码");
        } else if (!CommonUtil.isValidMobiNumber(phone)) {
            toast("请输入正确的手机号");
        } else if (StringUtils.isEmpty(zipCode)) {
            toast("请输入验证码");
        } else {
            return !isRight;
        }
        return isRight;
    }

    /**
     * Validates the phone and stores it for sendCodeNubber; it returns true only for a valid
     * mobile number.
     */
    private boolean checkPhone() {
        phone = et_regist_phone.getText().toString().trim();
        boolean isRight = false;
        if (!CommonUtil.isValidMobiNumber(phone)) {
            toast("请输入正确的手机号");
        } else {
            isRight = !isRight;
        }
        return isRight;
    }

    /**
     * The password must match its confirmation before its length is checked, and isValidPwdLenght
     * decides the allowed range. inviteCode may be empty, in which case register leaves out
     * recommendcode.
     */
    private boolean checkData() {
        boolean isRight = false;
        zipCode = et_regist_inputcode.getText().toString().trim();
        password = pvl_regist_password.getPwd().trim();
        inviteCode = pvlRegistInviteCode.getText().toString().trim();
        String rePwd = pvl_regist_password2.getPwd().trim();

        if (!TextUtils.equals(password, rePwd)) {
            toast("两次密码不一致");
        } else if (!CommonUtil.isValidPwdLenght(password)) {
            toast("密码长度为6-8位");
        } else {
            return !isRight;
        }
        return isRight;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The title given here is the string onOptionsItemSelected matches, so the two must stay
        // identical.
        if (menu != null) {
            menu.add("登录").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM|MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null && "登录".equals(item.getTitle())) {
            gotoActivity(LoginActivity.class);
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Posts phone, type and isSend with a token built over that map; the reply returns to
     * loadNetData under the send link's id.
     */
    public void sendCodeNubber() {

        RequestMap requestMap = new RequestMap();
        requestMap.setShowNetDialog(this);
        requestMap.put("phone", phone);
        requestMap.put("type", "1");
        requestMap.put("isSend", "1");
        requestMap.put("token", MD5.getToken("/customer/sendValidateCode", requestMap));
        SendValidateCodeModel sendValidateCodeModel = new SendValidateCodeModel(this, requestMap, R.id.tv_regist_sendmail);

    }

    @Override
    protected void onDestroy() {
        // Stops the countdown that a successful code request started, so it no longer drives
        // tv_regist_sendmail once the screen is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    public void loadNetData(Object o, int actionId) {
        // Dispatches on the action id each model was built with; "10000" is the success code for
        // both replies.
        if (actionId == R.id.tv_regist_sendmail) {
            StatusBean statusBean = (StatusBean) o;
            // Any other code, or a null reply, leaves isGetCapcha unchanged and shows nothing.
            if (statusBean != null && statusBean.getCode() != null && statusBean.getCode().equals("10000")) {
                timer = new DownTimerUtils(tv_regist_sendmail).start();
                verifyCode = statusBean.getDate();
                isGetCapcha = true;
            }
        } else if (actionId == R.id.btn_regist_confrim) {
            LoginedBean loginedBean = (LoginedBean) o;
            if (loginedBean != null && loginedBean.getCode().equals("10000")) {
                UserData.saveUserInfo(loginedBean);
                gotoActivity(UserInfoTokenActivity.class);
                finish();
            } else if (loginedBean != null) {
                toast(loginedBean.getMessage());
            }
        }

    }

}
