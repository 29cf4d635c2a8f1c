/*
 * Member hub screen. onCreate binds the views and requests the current user by the stored user id.
 * loadNetData loads the avatar and shows a masked phone number, and the avatar and each row open
 * their own screen. The mobile comes from the reply, falling back to the number stored in UserData
 * when the reply's field is empty.
 */
package com.dalribex.template.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * 会员管理：头像、手机号，我的账户、优惠券、消息
 */
public class MemberManagementActivity extends BaseActivity implements View.OnClickListener, InterfaceLoadData {

    private ImageView back;
    private TextView topTitle;
    private ImageView mPortrait;
    private TextView mNickName;
    private LinearLayout llAccount, llCoupon, llMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_management);
        setToolBarVisible(View.GONE);
        bindView(null);
        getUserInfo();
    }

    @Override
    public void bindView(View v) {
        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(this);
        topTitle = (TextView) findViewById(R.id.tv_title_top);
        topTitle.setText("会员管理");
        mPortrait = (ImageView) findViewById(R.id.iv_member_management_portrait);
        mNickName = (TextView) findViewById(R.id.tv_member_management_nickname);
        llAccount = (LinearLayout) findViewById(R.id.ll_member_management_account_new);
        llCoupon = (LinearLayout) findViewById(R.id.ll_member_management_coupon);
        llMessage = (LinearLayout) findViewById(R.id.ll_member_management_websiteletter);
        mPortrait.setOnClickListener(this);
        llAccount.setOnClickListener(this);
        llCoupon.setOnClickListener(this);
        llMessage.setOnClickListener(this);
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        RequestMap requestMap = new RequestMap();
        requestMap.setShowNetDialog(this);
        requestMap.put("id", UserData.getStrUserID());
        // Token goes in after the id because it is computed over the map's current contents.
        requestMap.put("token", MD5.getToken("/customer/findUser", requestMap));
        // The layout id doubles as the action id; loadNetData handles only replies carrying this
        // same value.
        new MemberManagermentModel(this, requestMap, R.layout.activity_member_management);
    }

    @Override
    public void loadNetData(Object o, int actionId) {
        if (actionId == R.layout.activity_member_management) {
            MemberUserInfoBean bean = (MemberUserInfoBean) o;
            // A reply with a code other than "10000", or with no data, leaves the avatar and name
            // as the layout set them.
            if ("10000".equals(bean.getCode()) && bean.getData() != null) {
                String imagePath = bean.getData().getImgPath();
                if (isNotEmpty(imagePath)) {
                    // The image path is appended to AbstractApi.IMAGE_URL and loaded with the
                    // head-photo display options.
                    CommonUtil.loadNetImageOption(AbstractApi.IMAGE_URL + imagePath, mPortrait, CommonUtil.OPTIONS_HEADPHOTO);
                }
                String mobile = bean.getData().getMobile();
                if (!isNotEmpty(mobile)) {
                    mobile = UserData.getMobile();
                }
                if (isNotEmpty(mobile)) {
                    // Keeps the first three and last four digits of an eleven-digit number, for
                    // example "12345678901" becomes "123****8901".
                    mNickName.setText(mobile.substring(0, 3) + "****" + mobile.substring(7, 11));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == mPortrait) {
            // The avatar opens the profile screen, where the identity check status is also shown.
            gotoActivity(UserInfoActivity.class);
        } else if (v == llAccount) {
            gotoActivity(AccountActivity.class);
        } else if (v == llCoupon) {
            gotoActivity(CouponActivity.class);
        } else if (v == llMessage) {
            gotoActivity(WebsiteLetterActivity.class);
        }
    }
}
