/*
 * Login screen that checks the phone and password, sends a login request through LoginModel, and
 * on success stores the returned user data and opens MainActivity. On creation it also asks for
 * version/channel data, but only when UserData holds none yet. Both requests report back through
 * loadNetData, told apart by id: the login button's id for login and GET_VERSION_TAG for the
 * version request. The "注册" title text and the options menu item both open RegistActivity and
 * close this screen.
 */
package com.dalribex.template.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.template.MyApplication;
import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.GetVersionBean;
import com.dalribex.template.bean.LoginedBean;
import com.dalribex.template.model.GetVersionModel;
import com.dalribex.template.model.LoginModel;
import com.dalribex.template.userdata.UserData;
import com.dalribex.template.utils.MD5;
import com.dalribex.template.utils.ToastUtil;
import com.dalribex.template.utils.UtilTools;
import com.dalribex.template.widget.PwdVisibleLayout;
import com.zalleria.library.utils.DeviceUtils;
import com.zalleria.library.utils.GsonUtil;
import com.zalleria.library.utils.StringUtils;
import com.zalleria.library.view.ClearableEditText;

import commonlibrary.ApiRequest.AbstractApi;
import commonlibrary.response.InterfaceLoadData;
import commonlibrary.utils.BaseCommonUtil;
import commonlibrary.volley.RequestMap;

/**
 * A login screen that offers login via phone/password.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, InterfaceLoadData {

    /**
     * Filled by checkPhone and checkData just before a login request, then read by
     * registerLoginModel.
     */
    private String phone;
    private String password;
    private ClearableEditText et_login_phone;
    private PwdVisibleLayout pvl_login_password;
    private TextView tv_login_findpwd;
    private Button btn_login_confrim;
    private ImageView back;
    private TextView topTitle;
    private TextView topTitleRight;
    /**
     * Request id for the version call, used in loadNetData to tell its reply from the login reply,
     * so it must differ from R.id.btn_login_confrim.
     */
    private final int GET_VERSION_TAG = 1111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.btn_back);
        setAutoHidAvailable(false);
        setToolBarVisible(View.GONE);
        initView();

        // 判断 UserData.getVersionChannelClient() 是否为空，如果为空则调请求接口，
        // 否则不调
        if (TextUtils.isEmpty(UserData.getVersionChannelClient())) {
            saveVersionChannelClient();
        }
    }

    private void initView() {
        et_login_phone = (ClearableEditText) findViewById(R.id.et_login_phone);
        pvl_login_password = (PwdVisibleLayout) findViewById(R.id.pvl_login_password);
        tv_login_findpwd = (TextView) findViewById(R.id.tv_login_findpwd);
        tv_login_findpwd.setOnClickListener(this);
        btn_login_confrim = (Button) findViewById(R.id.btn_login_confrim);
        btn_login_confrim.setOnClickListener(this);
        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.this.finish();
            }
        });
        topTitle = (TextView) findViewById(R.id.tv_title_top);
        topTitle.setText(getString(R.string.text_login));
        topTitleRight = (TextView) findViewById(R.id.tv_title_right);
        topTitleRight.setText("注册");
        topTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoActivity(RegistActivity.class);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view id within the fast-click window are ignored.
        if (!UtilTools.isFastDoubleClick(v.getId())) {
            // The keyboard is hidden before validation so any toast is visible.
            DeviceUtils.hideSoftInput(this);
            if (v.getId() == R.id.btn_login_confrim) {
                if (checkData()) {
                    registerLoginModel();
                }
            } else if (v.getId() == R.id.tv_login_findpwd) {
                gotoActivity(FindPasswordActivity.class);
            }
        }
    }

    /**
     * 登录
     */
    private void registerLoginModel() {
        // The token is added last and is computed from the map as it stands, which by then holds
        // the password and username.
        RequestMap requestMap = new RequestMap();
        requestMap.setShowNetDialog(this);
        requestMap.put("password", password);
        requestMap.put("username", phone);
        requestMap.put("token", MD5.getToken("/customer/login", requestMap));
        // The reply arrives in loadNetData with the login button's id as its id.
        new LoginModel(this, requestMap, R.id.btn_login_confrim);
    }

    /**
     * 获取版本渠道管理数据
     */
    private void saveVersionChannelClient() {
        RequestMap requestMap = new RequestMap();
        requestMap.put("clientType", "1");
        requestMap.put("token", MD5.getToken("/version/channelClient", requestMap));
        // The reply arrives in loadNetData with id GET_VERSION_TAG.
        new GetVersionModel(this, requestMap, GET_VERSION_TAG);
    }


    private boolean checkData() {
        if (checkPhone()) {
            // The password is read only after the phone passes; trimming means spaces at either
            // end are not counted.
            password = pvl_login_password.getPwd().trim();
            if (!BaseCommonUtil.isValidPwdLenght(password)) {
                toast("密码长度为6-8位");
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    private boolean checkPhone() {
        // An empty number and a badly formed one show the same toast.
        phone = et_login_phone.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            toast("请输入正确的手机号");
            return false;
        } else if (!UtilTools.isCellphone(phone)) {
            toast("请输入正确的手机号");
            return false;
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (menu != null) {
            // onOptionsItemSelected finds this item by its title, so both "注册" strings must stay
            // identical.
            menu.add("注册").setShowAsAction(
                    MenuItem.SHOW_AS_ACTION_IF_ROOM
                            | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null && "注册".equals(item.getTitle())) {
            gotoActivity(RegistActivity.class);
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void loadNetData(Object object, int id) {
        if (id == R.id.btn_login_confrim) {
            LoginedBean loginBean = (LoginedBean) object;
            // Only code "10000" is handled; any other code gives no feedback here.
            if (loginBean.getCode().equals("10000")) {
                // With data present, the user record, gender, company flag and identity status are
                // saved before MainActivity opens; this activity is not finished.
                if (loginBean.getData() != null) {
                    //                保存用户信息
                    UserData.saveUserInfo(loginBean);
                    UserData.saveUserSex(loginBean.getData().getGender());
                    //保存该登陆用户是个人还是企业
                    UserData.saveIsCompany(loginBean.getData().getIsCompany());
                    //保存个人认证状态
                    UserData.setTokenPerson(loginBean.getData().getIdentityApprove());

                    // The stored avatar address is the image base URL with the returned relative
                    // path appended.
                    MyApplication.imagePath = AbstractApi.IMAGE_URL + loginBean.getData().getImgPath();
                    UserData.saveUserPic(AbstractApi.IMAGE_URL + loginBean.getData().getImgPath());
                    Log.e("bbbb", "头像链接==" + AbstractApi.IMAGE_URL + loginBean.getData().getImgPath());
                    gotoActivity(MainActivity.class);
                } else {
                    // Without data, the server message is shown and gender and avatar fall back to
                    // "0" and the bare base URL.
                    ToastUtil.showToast(this, loginBean.getMessage());
                    UserData.saveUserSex("0");
                    MyApplication.imagePath = AbstractApi.IMAGE_URL;
                    UserData.saveUserPic(AbstractApi.IMAGE_URL);
                }

            }
        } else if (id == GET_VERSION_TAG) {
            GetVersionBean getVersionBean = (GetVersionBean) object;
            if ("10000".equals(getVersionBean.getCode())) {
                //保存全局客服热线
                UserData.saveHotLine(getVersionBean.getData().getCustomerHotline());
                //保存版本渠道管理数据，整体请求解析的对象
                UserData.saveVersionChannelClient(GsonUtil.toJson(getVersionBean));
                Log.e("eeee", "保存数据成功");
            }
        }
    }

}
