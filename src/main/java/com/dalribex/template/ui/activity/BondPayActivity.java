/*
 * Lets a user pay the deposit by WeChat or Alipay. The two icons switch payWay between 1 and 4,
 * and the pay button sends a BondPayModel request whose action id is that same payment type, so
 * loadNetData's switch knows which SDK gets the returned order data. WeChat payment fills a PayReq
 * and sends it through a lazily created IWXAPI, then closes the screen. Alipay payment runs
 * PayTask on a worker thread and routes the result map to mHandler, which opens
 * MemberPaySucessActivity on status 9000 and shows a failure toast otherwise.
 */
package com.dalribex.template.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dalribex.template.MyApplication;
import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.OrderPayMentBean;
import com.dalribex.template.bean.PayResult;
import com.dalribex.template.model.BondPayModel;
import com.dalribex.template.userdata.UserData;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import commonlibrary.response.InterfaceLoadData;
import commonlibrary.volley.RequestMap;

import java.util.Map;

/**
 * 保证金支付第一次（没有支付过）
 */

public class BondPayActivity extends BaseActivity implements View.OnClickListener, InterfaceLoadData {
    private TextView TxtBondBg;

    private ImageView back;
    private TextView topTitle;

    private TextView txtBaozhengJine;
    private TextView txtBaozhengJinTime;

    private Button btnPay;

    private ImageView imgWeiChat;
    private ImageView imgZhifubao;

    /**
     * Defaults to WeChat; the icons only ever set 1 or 4, and onPay acts on just those two values.
     */
    private int payWay = 1;//0余额支付 1微信 2银联 3手工 4支付宝
    /**
     * Created and registered on the first WeChat response, then reused for later payments.
     */
    private IWXAPI api;

    //支付宝支付结果消息
    private final int SDK_PAY_FLAG = 1;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bond_pay);
        setToolBarVisible(View.GONE);

        bindView(null);

    }

    @Override
    public void bindView(View v) {
        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(this);
        topTitle = (TextView) findViewById(R.id.tv_title_top);
        topTitle.setText(getString(R.string.text_user_boud));


        txtBaozhengJine = (TextView) findViewById(R.id.txt_baozhengjine);
        txtBaozhengJine.setText("¥" + UserData.getVersionInfoMsg("deposit"));

        txtBaozhengJinTime = (TextView) findViewById(R.id.txt_baozhengjin_shijian);
        txtBaozhengJinTime.setText(UserData.getVersionInfoMsg("cancelDepositDays"));//退保押金需提前天数
        TxtBondBg = (TextView) findViewById(R.id.txt_bond_bg);
        TxtBondBg.setText("¥" + UserData.getVersionInfoMsg("deposit")); //金额显示


        btnPay = (Button) findViewById(R.id.tv_pay_boud);
        btnPay.setOnClickListener(this);

        imgWeiChat = (ImageView) findViewById(R.id.img_pay_type_weixin);
        imgWeiChat.setOnClickListener(this);
        imgZhifubao = (ImageView) findViewById(R.id.img_pay_type_zhifubao);
        imgZhifubao.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Both icons are cleared first in a separate check, so the branch below marks only the
        // tapped one and a single selection stays shown.
        if (v == imgWeiChat || v == imgZhifubao) {
            cleanCheck();
        }
        if (v == back) {
            finish();
        } else if (v == btnPay) { //支付跳转事件
            onPay();
        } else if (v == imgWeiChat) { //微信
            payWay = 1;
            imgWeiChat.setImageResource(R.drawable.icon_selected);
        }  else if (v == imgZhifubao) {
            payWay = 4;
            imgZhifubao.setImageResource(R.drawable.icon_selected);
        }
    }

    private void cleanCheck() {

        imgWeiChat.setImageResource(R.drawable.icon_unselected);
        imgZhifubao.setImageResource(R.drawable.icon_unselected);
    }

    public void onPay() {
        String userId = UserData.getUserID();
        // A user id of -1 sends the user to LoginActivity instead of starting a payment.
        if (TextUtils.equals(userId, "-1")) {
            gotoActivity(LoginActivity.class);
        } else if (payWay == 1) {
            pay(1, userId);
        } else if (payWay == 4) {
            pay(4, userId);
        }
    }


    private void pay(int type, String customerId) {
        Log.i("sssaaaasss2", "type-" + type + "-customerId-" + customerId);
        // No request is made when the configured deposit is the string 0; otherwise the amount
        // sent is the same deposit value shown on screen.
        String orderPrice = UserData.getVersionInfoMsg("deposit");
        if(!orderPrice.equals("0")){
            RequestMap requestMap = new RequestMap();
            requestMap.setShowNetDialog(this);
            requestMap.put("customerId", customerId);
            requestMap.put("orderPrice", orderPrice);
            requestMap.put("paymentType", String.valueOf(type));
            // type doubles as the action id, so a WeChat request (1) comes back to case 1 and an
            // Alipay request (4) to case 4.
            new BondPayModel(this, requestMap, type);//1微信
        }
    }

    @Override
    public void loadNetData(Object o, int actionId) {
        // Only code 10000 with non-null data reaches a payment SDK; null data shows 数据错误, and any
        // other code leaves the screen as it is.
        switch (actionId) {
            case 1: //微信支付
                OrderPayMentBean weiPay = (OrderPayMentBean) o;
                if (TextUtils.equals(weiPay.getCode(), "10000")) { //成功
                    Log.i("sssaaaasss2", "loadNetData-success");
                    OrderPayMentBean.DataEntity data = weiPay.getData();
                    if (data == null) {
                        toast("数据错误");
                        return;
                    }
                    Log.i("sssaaaasss2", "loadNetData-payByWechat(data);");
                    payByWechat(data);
                }

                break;
            case 4: //支付宝支付
                OrderPayMentBean aliPay = (OrderPayMentBean) o;
                if (TextUtils.equals(aliPay.getCode(), "10000")) {
                    OrderPayMentBean.DataEntity data = aliPay.getData();
                    if (data == null) {
                        toast("数据错误");
                        return;
                    }
                    payByAli(data);
                }
                break;
            default:
                break;
        }


    }

    //=====微信支付
    private void payByWechat(OrderPayMentBean.DataEntity data) {
        String appid = data.getAppid();
        // Registration uses the appid from the first response; later payments reuse the same api
        // without registering again.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, null);
            api.registerApp(appid);
            Log.i("sssaaaasss2", "payByWechat-api.registerApp(appid);--" + appid);
        }
        // Below the threshold 570425345 no request is sent and the user only gets a toast.
        boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345; //判断是否有及完全支持微信支付API
        if (isPaySupported) {  //支持微信支付
            data.getAmount();
            String nocestr = data.getNoncestr();
            data.getOrderId();
            data.getOrderSn();
            String partnerid = data.getPartnerid();
            String prepayid = data.getPrepayid();
            String sign = data.getSign();
            String timestamp = data.getTimestamp();
            String packageStr = "Sign=WXPay";
            // The package value is Sign=WXPay unless the response carries a non-empty wx_package.
            if (!TextUtils.isEmpty(data.getWx_package())) {
                packageStr = data.getWx_package();
            }
            PayReq req = new PayReq();

            req.appId = appid;
            req.partnerId = partnerid;
            req.prepayId = prepayid;
            req.nonceStr = nocestr;
            req.timeStamp = timestamp;
            req.extData = "recharge";
            req.packageValue = packageStr;
            req.sign = sign;

            // MyApplication.isMember is set before sendReq, so it is already true when the WeChat
            // flow starts; the screen finishes right after sending and does not wait for a WeChat
            // result.
            MyApplication.isMember = true;

            api.sendReq(req);
            Log.i("sssaaaasss2", "payByWechat-req.appId-" + appid + "-req.partnerId-" + req.partnerId + "-req.prepayId-" + req.prepayId + "-req.nonceStr-" + req.nonceStr + "-req.timeStamp-" + req.timeStamp + "-packageStr-" + packageStr);
            finish();
        } else {
            toast("请您下载支持充值的微信版本");
        }
    }


    /**
     * Created with the no-argument Handler constructor while the activity is constructed, so it
     * uses the main thread's Looper and handleMessage can touch views and start activities.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResultStatus();
                    // Result status 9000 opens MemberPaySucessActivity and closes this screen;
                    // every other status shows 付款失败.
                    if (TextUtils.equals(resultInfo, "9000")) {
                        gotoActivity(MemberPaySucessActivity.class);
                        finish();
                    } else {
                        toast("付款失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    //==========支付宝支付
    private void payByAli(final OrderPayMentBean.DataEntity data) {

        // The Alipay order string is taken from the response's sign field; an empty one stops here
        // with 付款失败.
        final String orderInfo = data.getSign();
        if (TextUtils.isEmpty(orderInfo)) {
            toast("付款失败");
            return;
        }

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(BondPayActivity.this);
                // payV2 returns its result map only once the Alipay flow ends, so it runs on this
                // worker thread and passes the map to mHandler instead of touching views.
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = mHandler.obtainMessage();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        // Each pay tap that reaches this point starts its own thread.
        payThread.start();

    }

}
