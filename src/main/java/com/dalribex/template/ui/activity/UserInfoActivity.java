/*
 * Profile screen. onCreate binds views and requests the current user by stored id. loadNetData
 * shows the avatar and the mobile, falling back to UserData's stored mobile when the reply's is
 * empty. The identity check status comes from UserData, not from the reply, and is redrawn in
 * every onResume. Tapping the status row opens UserInfoTokenActivity.
 */
package com.dalribex.template.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.MemberUserInfoBean;
import com.dalribex.template.model.MemberManagermentModel;
import com.dalribex.template.userdata.UserData;
import com.dalribex.template.utils.CommonUtil;
import com.dalribex.template.utils.MD5;

import commonlibrary.ApiRequest.AbstractApi;
import commonlibrary.response.InterfaceLoadData;
import commonlibrary.volley.RequestMap;

/**
 * 个人信息：头像、手机号、身份认证状态（点开进入身份认证）
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener, InterfaceLoadData {

    private ImageView back;
    private TextView topTitle;
    private ImageView ivPortrait;
    private TextView tvMobile;
    private RelativeLayout rlToken;
    private TextView tvTokenStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        setToolBarVisible(View.GONE);
        bindView(null);
        getUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从身份认证返回后刷新认证状态
        showTokenStatus();
    }

    @Override
    public void bindView(View v) {
        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(this);
        topTitle = (TextView) findViewById(R.id.tv_title_top);
        topTitle.setText("个人信息");
        ivPortrait = (ImageView) findViewById(R.id.iv_userinfo_portrait);
        tvMobile = (TextView) findViewById(R.id.tv_userinfo_mobile);
        rlToken = (RelativeLayout) findViewById(R.id.rl_userinfo_token);
        tvTokenStatus = (TextView) findViewById(R.id.tv_userinfo_token_status);
        rlToken.setOnClickListener(this);
    }

    /**
     * 认证状态：0 未认证，1 已认证，2 认证失败，3 认证中（同 UserInfoTokenActivity）
     */
    private void showTokenStatus() {
        // Any value other than "1", "2" or "3", including null or "0", falls to the last branch
        // and shows not verified.
        String token = UserData.getPersonToken();
        if ("1".equals(token)) {
            tvTokenStatus.setText("已认证");
        } else if ("2".equals(token)) {
            tvTokenStatus.setText("认证失败");
        } else if ("3".equals(token)) {
            tvTokenStatus.setText("认证中");
        } else {
            tvTokenStatus.setText("未认证");
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        RequestMap requestMap = new RequestMap();
        requestMap.setShowNetDialog(this);
        requestMap.put("id", UserData.getStrUserID());
        requestMap.put("token", MD5.getToken("/customer/findUser", requestMap));
        // The layout id doubles as the action id matched in loadNetData.
        new MemberManagermentModel(this, requestMap, R.layout.activity_user_info);
    }

    @Override
    public void loadNetData(Object o, int actionId) {
        if (actionId == R.layout.activity_user_info) {
            MemberUserInfoBean bean = (MemberUserInfoBean) o;
            // A code other than "10000", or missing data, leaves the avatar and mobile untouched.
            if ("10000".equals(bean.getCode()) && bean.getData() != null) {
                String imagePath = bean.getData().getImgPath();
                if (isNotEmpty(imagePath)) {
                    CommonUtil.loadNetImageOption(AbstractApi.IMAGE_URL + imagePath, ivPortrait, CommonUtil.OPTIONS_HEADPHOTO);
                }
                String mobile = bean.getData().getMobile();
                // The number is shown in full here, unlike the masked form on the member hub.
                tvMobile.setText(isNotEmpty(mobile) ? mobile : UserData.getMobile());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == rlToken) {
            gotoActivity(UserInfoTokenActivity.class);
        }
    }
}
