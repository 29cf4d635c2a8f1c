/*
 * Receives the WeChat payment result and sends the user on. onCreate loads the layout and result
 * strings, creates the WeChat API object and passes it the launching intent, and onNewIntent does
 * the same for an intent sent to a running instance. The SDK then calls onResp. onResp reads the
 * shared MyApplication flags isCharge and isMember, which are set before payment starts. It uses
 * them to either show a recharge message here or close and open a success screen, and afterwards
 * resets both flags.
 */
package com.dalribex.jh.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.jh.R;
import com.dalribex.template.MyApplication;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.ui.activity.EvrentalPaySucceedActivity;
import com.dalribex.template.ui.activity.MemberPaySucessActivity;
import com.zalleria.library.IConfig;
import com.zalleria.library.utils.LogUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    ImageView ivIconSucceed;
    TextView tvOrderRechargeSucceed;

    private String paySuccess;
    private String payError;
    private String rechargeError;
    private String rechargeSuccess;
    private String orderid;

    @Override
    public void bindView(View v) {
        ivIconSucceed = (ImageView) findViewById(R.id.iv_icon_succeed);
        tvOrderRechargeSucceed = (TextView) findViewById(R.id.tv_order_recharge_succeed);
    }

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpayentry);
        // Must run after setContentView, because bindView looks the views up in this activity's
        // layout rather than in its argument.
        bindView(null);
        payError = getResources().getString(R.string.pay_error);
        paySuccess = getResources().getString(R.string.pay_success);
        rechargeError = getResources().getString(R.string.recharge_error);
        rechargeSuccess = getResources().getString(R.string.recharge_success);
        // The API object must exist before onNewIntent can run; handleIntent parses the intent and
        // calls onReq or onResp on this handler.
        api = WXAPIFactory.createWXAPI(this, IConfig.WXData.WX_APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (null != bundle) {
            orderid = bundle.getString("orderid");
        }
        // setIntent keeps getIntent pointing at the latest intent, and handleIntent then sends
        // this new result to onResp.
        super.onNewIntent(intent);
        this.setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.e(TAG, "onPayFinish, errCode = " + resp.errCode + ":" + resp.openId + ":" + resp.transaction + ":" + resp.errStr);
        // 5: WeChat pay response
        if (resp.getType() == 5) {
            if (resp.errCode == 0) {
                // A recharge stays on this screen and shows the success text. Any other payment
                // closes this activity and opens either the member success screen or the rental
                // success screen, the latter with the order ID kept in MyApplication.
                if (MyApplication.isCharge) {
                    tvOrderRechargeSucceed.setText(rechargeSuccess);
                } else {
                    finish();
                    if (MyApplication.isMember) {
                        gotoActivity(MemberPaySucessActivity.class);
                    } else {
                        EvrentalPaySucceedActivity.skipToSuccessPayActivity(this, MyApplication.orderID);
                    }
                }
            } else {
                tvOrderRechargeSucceed.setText("失败");
            }
            // Both flags are cleared after every pay response, success or not, so the next payment
            // starts with them false; other response types leave them untouched.
            MyApplication.isCharge = false;
            MyApplication.isMember = false;
        }
    }

}
