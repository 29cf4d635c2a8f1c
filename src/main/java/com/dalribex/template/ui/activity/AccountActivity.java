/*
 * Balance and recharge screen. On every resume it fetches the user's balance and six recharge
 * tiers, fills in the tier labels, and lets the user pick a tier and a payment channel. Taps only
 * record state: flag holds the tier (1 to 6) and payWay holds the channel (1 or 4). The pay button
 * then sends a MemberPayModel request tagged with that channel number. Every network reply arrives
 * in loadNetData, which branches on the tag: the account tag refreshes the screen, tag 1 launches
 * WeChat payment, and tag 4 runs Alipay on a worker thread whose result comes back through
 * mHandler.
 */
package com.dalribex.template.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dalribex.template.MyApplication;
import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.OrderPayMentBean;
import com.dalribex.template.bean.PayResult;
import com.dalribex.template.bean.RechargeBean;
import com.dalribex.template.model.AccountInfoModel;
import com.dalribex.template.model.MemberPayModel;
import com.dalribex.template.userdata.UserData;
import com.dalribex.template.utils.MD5;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import commonlibrary.response.InterfaceLoadData;
import commonlibrary.volley.RequestMap;

import java.util.Map;

/**
 * One instance is both the click listener for every tappable view and the InterfaceLoadData
 * callback for both models. onClick tells sources apart by view identity, and loadNetData tells
 * them apart by the int tag.
 */
public class AccountActivity extends BaseActivity implements View.OnClickListener,InterfaceLoadData {

    private ImageView back;
    private TextView topTitle, topTitleRight;
    private TextView txtRechargePro;//充值协议
    private TextView totalMoney;
    private LinearLayout llOne, llTwo, llThree, llFour, llFive, llSix;
    private TextView recOne, recTwo, recThree, recFour, recFive, recSix;
    private TextView preOne, preTwo, preThree, preFour, preFive, preSix;
    private ImageView weixin, zhifubao;
    private Button btnPay;
    private TextView txtLookBond;
    /**
     * Holds the last successful account response. pay reads tier prices from it, so paying does
     * nothing until a response with data has arrived.
     */
    private RechargeBean.DataBean dataBean;
    private TextView txtBondStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        // The shared toolbar is hidden because the layout has its own back button, title and
        // right-hand link, which bindView wires up.
        setToolBarVisible(View.GONE);
        // Views must be bound before any reply is handled, because loadNetData writes into them.
        // Here binding happens in onCreate, before onResume starts the first request.
        bindView(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume rather than onCreate refreshes the balance and tiers each time the
        // screen comes back into view, for example after leaving the bill list.
        getAccountInfo();
    }

    private void getAccountInfo() {
        RequestMap requestMap= new RequestMap();
        requestMap.setShowNetDialog(this);
        String username=UserData.getUserName();
        requestMap.put("username",username);
        // The token is computed before it is put into the map, so getToken sees a map holding only
        // the username and no token entry.
        String token=MD5.getToken("/sysSetting/rechargeInfo",requestMap);
        requestMap.put("token",token);
        // The layout id doubles as the request tag. loadNetData compares pa with the same value to
        // recognise this reply.
        new AccountInfoModel(this,requestMap,R.layout.activity_account);
    }

    @Override
    public void loadNetData(Object response, int pa) {
        // The dialog is dismissed first for every reply, since both request maps are built with
        // setShowNetDialog(this).
        dismissDialog();
        if (pa==R.layout.activity_account){
            RechargeBean Bean =(RechargeBean) response;
            Log.e("tttt",Bean.getCode());
            // Only code "10000" is handled. Any other code leaves the previous balance and tier
            // labels on screen, with no message.
            if (Bean.getCode().equals("10000")){
                dataBean=Bean.getData();
                if(dataBean!=null){
                    Log.e("tttt",dataBean.getRemainMoney());
                    Log.e("tttt","不为空");
                    totalMoney.setText("¥"+dataBean.getRemainMoney());
                    // The balance is also written through UserData.setMoney, so the stored value
                    // follows each successful refresh.
                    UserData.setMoney(dataBean.getRemainMoney());
                    // The size check only guards against an empty list. Each of the six tiers
                    // reads its own index from 0 to 5, so the list is expected to hold at least
                    // six entries in display order.
                    if (dataBean.getRechargePresentList().size()>0){
                        recOne.setText(dataBean.getRechargePresentList().get(0).getRec()+"元");
                        recTwo.setText(dataBean.getRechargePresentList().get(1).getRec()+"元");
                        recThree.setText(dataBean.getRechargePresentList().get(2).getRec()+"元");
                        recFour.setText(dataBean.getRechargePresentList().get(3).getRec()+"元");
                        recFive.setText(dataBean.getRechargePresentList().get(4).getRec()+"元");
                        recSix.setText(dataBean.getRechargePresentList().get(5).getRec()+"元");
                        // A bonus of "", "0", "0.0" or "0.00" hides that tier's bonus label; any
                        // other string, for example "20", is shown as bonus text.
                        if (dataBean.getRechargePresentList().get(0).getPre().equals("")||dataBean.getRechargePresentList().get(0).getPre().equals("0")||dataBean.getRechargePresentList().get(0).getPre().equals("0.0")||dataBean.getRechargePresentList().get(0).getPre().equals("0.00")){
                            preOne.setVisibility(View.GONE);
                        }else {
                            preOne.setVisibility(View.VISIBLE);
                            preOne.setText("充值赠送"+dataBean.getRechargePresentList().get(0).getPre()+"元");
                        }
                        if (dataBean.getRechargePresentList().get(1).getPre().equals("")||dataBean.getRechargePresentList().get(1).getPre().equals("0")||dataBean.getRechargePresentList().get(1).getPre().equals("0.0")||dataBean.getRechargePresentList().get(1).getPre().equals("0.00")){
                            preTwo.setVisibility(View.GONE);
                        }else {
                            preTwo.setVisibility(View.VISIBLE);
                            preTwo.setText("充值赠送"+dataBean.getRechargePresentList().get(1).getPre()+"元");
                        }
                        if (dataBean.getRechargePresentList().get(2).getPre().equals("")||dataBean.getRechargePresentList().get(2).getPre().equals("0")||dataBean.getRechargePresentList().get(2).getPre().equals("0.0")||dataBean.getRechargePresentList().get(2).getPre().equals("0.00")){
                            preThree.setVisibility(View.GONE);
                        }else {
                            preThree.setVisibility(View.VISIBLE);
                            preThree.setText("充值赠送"+dataBean.getRechargePresentList().get(2).getPre()+"元");
                        }
                        if (dataBean.getRechargePresentList().get(3).getPre().equals("")||dataBean.getRechargePresentList().get(3).getPre().equals("0")||dataBean.getRechargePresentList().get(3).getPre().equals("0.0")||dataBean.getRechargePresentList().get(3).getPre().equals("0.00")){
                            preFour.setVisibility(View.GONE);
                        }else {
                            preFour.setVisibility(View.VISIBLE);
                            preFour.setText("充值赠送"+dataBean.getRechargePresentList().get(3).getPre()+"元");
                        }
                        if (dataBean.getRechargePresentList().get(4).getPre().equals("")||dataBean.getRechargePresentList().get(4).getPre().equals("0")||dataBean.getRechargePresentList().get(4).getPre().equals("0.0")||dataBean.getRechargePresentList().get(4).getPre().equals("0.00")){
                            preFive.setVisibility(View.GONE);
                        }else {
                            preFive.setVisibility(View.VISIBLE);
                            preFive.setText("充值赠送"+dataBean.getRechargePresentList().get(4).getPre()+"元");
                        }
                        if (dataBean.getRechargePresentList().get(5).getPre().equals("")||dataBean.getRechargePresentList().get(5).getPre().equals("0")||dataBean.getRechargePresentList().get(5).getPre().equals("0.0")||dataBean.getRechargePresentList().get(5).getPre().equals("0.00")){
                            preSix.setVisibility(View.GONE);
                        }else {
                            preSix.setVisibility(View.VISIBLE);
                            preSix.setText("充值赠送"+dataBean.getRechargePresentList().get(5).getPre()+"元");
                        }
                    }

                }

            }
        }
        else if (pa==1){
            // Tag 1 is the WeChat payWay value that pay passes into MemberPayModel. A "10000"
            // reply without data shows a data-error toast instead of paying.
            OrderPayMentBean weiPay = (OrderPayMentBean) response;
            if (TextUtils.equals(weiPay.getCode(), "10000")) {
                Log.i("sssaaaasss2", "loadNetData-success");
                OrderPayMentBean.DataEntity data = weiPay.getData();
                if (data == null) {
                    toast("数据错误");
                } else {
                    Log.i("sssaaaasss2", "loadNetData-payByWechat(data);");
                    payByWechat(data);
                }
            }
        }
        else if (pa==4){
            // Tag 4 is the Alipay counterpart. As in the WeChat branch, a code other than "10000"
            // is ignored without feedback.
            OrderPayMentBean aliPay = (OrderPayMentBean) response;
            if (TextUtils.equals(aliPay.getCode(), "10000")) {
                OrderPayMentBean.DataEntity data = aliPay.getData();
                if (data == null) {
                    toast("数据错误");
                } else {
                    payByAli(data);
                }
            }
        }
    }

    @Override
    public void bindView(View view) {
        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(this);
        topTitle = (TextView) findViewById(R.id.tv_title_top);
        topTitle.setText("余额");
        topTitleRight = (TextView) findViewById(R.id.tv_title_right);
        topTitleRight.setText("账单明细");
        topTitleRight.setOnClickListener(this);
        txtRechargePro = (TextView) findViewById(R.id.txt_account_recharge_protocol);
        txtRechargePro.setOnClickListener(this);
        totalMoney = (TextView) findViewById(R.id.txt_account_money);
        llOne = (LinearLayout) findViewById(R.id.ll_account_money_rec_1);
        recOne = (TextView) findViewById(R.id.txt_account_money_rec_1);
        preOne = (TextView) findViewById(R.id.txt_account_money_pre_1);
        llOne.setOnClickListener(this);
        llTwo = (LinearLayout) findViewById(R.id.ll_account_money_rec_2);
        recTwo = (TextView) findViewById(R.id.txt_account_money_rec_2);
        preTwo = (TextView) findViewById(R.id.txt_account_money_pre_2);
        llTwo.setOnClickListener(this);
        llThree = (LinearLayout) findViewById(R.id.ll_account_money_rec_3);
        recThree = (TextView) findViewById(R.id.txt_account_money_rec_3);
        preThree = (TextView) findViewById(R.id.txt_account_money_pre_3);
        llThree.setOnClickListener(this);
        llFour = (LinearLayout) findViewById(R.id.ll_account_money_rec_4);
        recFour = (TextView) findViewById(R.id.txt_account_money_rec_4);
        preFour = (TextView) findViewById(R.id.txt_account_money_pre_4);
        llFour.setOnClickListener(this);
        llFive = (LinearLayout) findViewById(R.id.ll_account_money_rec_5);
        recFive = (TextView) findViewById(R.id.txt_account_money_rec_5);
        preFive = (TextView) findViewById(R.id.txt_account_money_pre_5);
        llFive.setOnClickListener(this);
        llSix = (LinearLayout) findViewById(R.id.ll_account_money_rec_6);
        recSix = (TextView) findViewById(R.id.txt_account_money_rec_6);
        preSix = (TextView) findViewById(R.id.txt_account_money_pre_6);
        llSix.setOnClickListener(this);
        weixin = (ImageView) findViewById(R.id.img_pay_use_wexin);
        weixin.setOnClickListener(this);
        zhifubao = (ImageView) findViewById(R.id.img_pay_use_zhifubao);
        zhifubao.setOnClickListener(this);
        btnPay = (Button) findViewById(R.id.tv_pay_boud);
        btnPay.setOnClickListener(this);
        txtBondStatus = (TextView) findViewById(R.id.txt_look_bond_status);
        txtLookBond = (TextView) findViewById(R.id.txt_look_bond);
        txtLookBond.setOnClickListener(this);
        // memberType 0 and 1 each pick a bond status text. Any other value leaves the layout's own
        // text unchanged.
        int memberType = UserData.getMemberType();
        if (memberType==0){
            txtBondStatus.setText("您还没有缴纳保证金");
        }
        if (memberType==1){
            txtBondStatus.setText("您已缴纳保证金");
        }


    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == topTitleRight) {
            gotoActivity(ChargeDetailActivity.class);
        } else if (v == txtRechargePro) {
            // The protocol URL is read from stored version info under the "rechargeProtocol" key,
            // not from a constant.
            String url = UserData.getVersionInfoMsg("rechargeProtocol");
            WebActivity.openWebView(this, url);
        } else if (v == weixin) {
            // Both icons are reset before the chosen one is marked, so only one channel ever looks
            // selected. payWay then decides which request pay sends.
            cleanCheck();
            payWay = 1;
            weixin.setImageResource(R.drawable.icon_selected);
        } else if (v == zhifubao) {
            cleanCheck();
            payWay = 4;
            zhifubao.setImageResource(R.drawable.icon_selected);
        } else if (v == btnPay) {
            onPay();
        } else if (v == llOne) {
            // cleanBg returns every tier to the unselected look before this row is highlighted.
            // flag stores the 1-based tier number: tapping the third row sets flag to 3, and pay
            // later reads list index 2.
            cleanBg();
            flag = 1;
            llOne.setBackgroundResource(R.drawable.btn_zhuche);
            recOne.setTextColor(getResources().getColor(R.color.white));
            preOne.setTextColor(getResources().getColor(R.color.white));
        } else if (v == llTwo) {
            cleanBg();
            flag = 2;
            llTwo.setBackgroundResource(R.drawable.btn_zhuche);
            recTwo.setTextColor(getResources().getColor(R.color.white));
            preTwo.setTextColor(getResources().getColor(R.color.white));
        } else if (v == llThree) {
            cleanBg();
            flag = 3;
            llThree.setBackgroundResource(R.drawable.btn_zhuche);
            recThree.setTextColor(getResources().getColor(R.color.white));
            preThree.setTextColor(getResources().getColor(R.color.white));
        } else if (v == llFour) {
            cleanBg();
            flag = 4;
            llFour.setBackgroundResource(R.drawable.btn_zhuche);
            recFour.setTextColor(getResources().getColor(R.color.white));
            preFour.setTextColor(getResources().getColor(R.color.white));
        } else if (v == llFive) {
            cleanBg();
            flag = 5;
            llFive.setBackgroundResource(R.drawable.btn_zhuche);
            recFive.setTextColor(getResources().getColor(R.color.white));
            preFive.setTextColor(getResources().getColor(R.color.white));
        } else if (v == llSix) {
            cleanBg();
            flag = 6;
            llSix.setBackgroundResource(R.drawable.btn_zhuche);
            recSix.setTextColor(getResources().getColor(R.color.white));
            preSix.setTextColor(getResources().getColor(R.color.white));
        } else if (v == txtLookBond) {
            Intent intent = new Intent(this, BondActivity.class);
            // memberType is sent as a String extra, for example "1", not as an int. With
            // CLEAR_TOP, if BondActivity is already in the task, the activities above it are
            // closed instead of a second copy being stacked.
            intent.putExtra("memberType", UserData.getMemberType() + "");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

    }

    /**
     * Puts both channel icons back to unselected; each caller then marks the chosen one.
     */
    private void cleanCheck() {
        weixin.setImageResource(R.drawable.icon_unselected);
        zhifubao.setImageResource(R.drawable.icon_unselected);
    }
    /**
     * Returns all six tier rows, and both labels in each, to the unselected background and the
     * main colour, undoing any earlier highlight.
     */
    private void cleanBg(){
        llOne.setBackgroundResource(R.drawable.btn_white_bg_selector);
        llTwo.setBackgroundResource(R.drawable.btn_white_bg_selector);
        llThree.setBackgroundResource(R.drawable.btn_white_bg_selector);
        llFour.setBackgroundResource(R.drawable.btn_white_bg_selector);
        llFive.setBackgroundResource(R.drawable.btn_white_bg_selector);
        llSix.setBackgroundResource(R.drawable.btn_white_bg_selector);
        recOne.setTextColor(getResources().getColor(R.color.main_color));
        preOne.setTextColor(getResources().getColor(R.color.main_color));
        recTwo.setTextColor(getResources().getColor(R.color.main_color));
        preTwo.setTextColor(getResources().getColor(R.color.main_color));
        recThree.setTextColor(getResources().getColor(R.color.main_color));
        preThree.setTextColor(getResources().getColor(R.color.main_color));
        recFour.setTextColor(getResources().getColor(R.color.main_color));
        preFour.setTextColor(getResources().getColor(R.color.main_color));
        recFive.setTextColor(getResources().getColor(R.color.main_color));
        preFive.setTextColor(getResources().getColor(R.color.main_color));
        recSix.setTextColor(getResources().getColor(R.color.main_color));
        preSix.setTextColor(getResources().getColor(R.color.main_color));

    }

    // 1 = WeChat, 4 = Alipay
    private int payWay = 1;
    /**
     * This is the Message.what value that marks Alipay results posted to mHandler.
     */
    private final int SDK_PAY_FLAG = 1;
    /**
     * Created on the first WeChat payment and reused for every later one.
     */
    private IWXAPI api;
    /**
     * Holds the selected tier, 1 to 6. It defaults to the first tier even before any row is
     * tapped, so paying straight away uses tier one's price.
     */
    private int flag = 1;

    public void onPay() {
        String customerId = UserData.getUserID();
        // A user ID of "-1" is treated as logged out and opens the login screen instead of paying.
        if (TextUtils.equals(customerId, "-1")) {
            gotoActivity(LoginActivity.class);
        } else {
            if (payWay == 1) {
                pay(1, customerId);
            } else if (payWay == 4) {
                pay(4, customerId);
            }
        }
    }

    private void pay(int type, String customerId) {
        Log.i("sssaaaasss2", "type-" + type + "-customerId-" + customerId);
        // Needs a loaded account response with tiers; without one, the tap does nothing.
        if (dataBean != null && dataBean.getRechargePresentList().size() > 0) {
            String orderPrice = dataBean.getRechargePresentList().get(flag - 1).getRec();
            String prePrice = dataBean.getRechargePresentList().get(flag - 1).getPre();
            // A price of exactly "0" skips the request with no feedback. Other zero-like strings,
            // such as "0.00", are still sent.
            if (!orderPrice.equals("0")) {
                RequestMap map = new RequestMap();
                map.setShowNetDialog(this);
                map.put("customerId", customerId);
                map.put("orderPrice", orderPrice);
                map.put("paymentType", String.valueOf(type));
                // An empty or "0" bonus is normalised to "0", while "0.00" passes through
                // unchanged. For example, a tier with rec "100" and pre "" sends orderPrice 100
                // and presentMoney 0.
                if (prePrice.equals("") || prePrice.equals("0")) {
                    prePrice = "0";
                }
                map.put("presentMoney", prePrice);
                // The channel number is passed as the tag, matching the pa values 1 and 4 that
                // loadNetData branches on.
                new MemberPayModel(this, map, type);
            }
        }
    }

    private void payByWechat(OrderPayMentBean.DataEntity data) {
        String appid = data.getAppid();
        // registerApp runs only once, with the appid from the first WeChat reply; later payments
        // reuse that registration.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, null);
            api.registerApp(appid);
            Log.i("sssaaaasss2", "payByWechat-api.registerApp(appid);--" + appid);
        }
        // minimum WeChat API level that supports payment
        boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
        if (isPaySupported) {
            data.getAmount();
            String nocestr = data.getNoncestr();
            data.getOrderId();
            data.getOrderSn();
            String partnerid = data.getPartnerid();
            String prepayid = data.getPrepayid();
            String sign = data.getSign();
            String timestamp = data.getTimestamp();
            String packageStr = "Sign=WXPay";
            // A non-empty wx_package from the server replaces the default "Sign=WXPay" package
            // value.
            if (!TextUtils.isEmpty(data.getWx_package())) {
                packageStr = data.getWx_package();
            }
            PayReq req = new PayReq();
            req.appId = appid;
            req.partnerId = partnerid;
            req.prepayId = prepayid;
            req.nonceStr = nocestr;
            req.timeStamp = timestamp;
            // extData labels the request as a recharge. The static MyApplication.isMember flag is
            // also set to true before sendReq, so both are in place when the request goes out.
            req.extData = "recharge";
            req.packageValue = packageStr;
            req.sign = sign;
            MyApplication.isMember = true;
            api.sendReq(req);
            Log.i("sssaaaasss2", "payByWechat-req.appId-" + appid + "-req.partnerId-" + req.partnerId + "-req.prepayId-" + req.prepayId + "-req.nonceStr-" + req.nonceStr + "-req.timeStamp-" + req.timeStamp + "-packageStr-" + packageStr);
        } else {
            // If the installed WeChat is too old, no request is sent; a toast asks for a version
            // that supports recharge.
            toast("请您下载支持充值的微信版本");
        }
    }

    private void payByAli(OrderPayMentBean.DataEntity data) {
        // The sign field is the order string that payV2 receives. If it is empty, the payment
        // fails at once with a toast.
        final String orderInfo = data.getSign();
        if (TextUtils.isEmpty(orderInfo)) {
            toast("付款失败");
        } else {
            // 必须异步调用
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(AccountActivity.this);
                    // payV2 blocks this worker thread until the Alipay flow ends. The result map
                    // is therefore handed to mHandler instead of touching views from this thread.
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    Message msg = mHandler.obtainMessage();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success the screen closes instead of refreshing. Any other status
                        // shows a failure toast.
                        finish();
                    } else {
                        toast("付款失败");
                    }
                    break;
                }
            }
        }
    };

}
