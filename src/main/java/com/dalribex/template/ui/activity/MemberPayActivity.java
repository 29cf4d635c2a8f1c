/*
 * Runs the deposit payment screen: the user picks WeChat or Alipay from a list and pays the fixed
 * amount in EvrentalUrlHelper.DEFAULT_PAY. The pay button sends customer id, price and a payment
 * type through MemberPayModel. The server reply comes back to loadNetData keyed by that same type,
 * which passes the returned data to the matching payment SDK. Alipay runs on a worker thread and
 * reports through mHandler on the main thread, and union pay reports through onActivityResult. The
 * WeChat path closes the activity as soon as its request is sent; the other success paths open
 * MemberPaySucessActivity and close this screen.
 */
package com.dalribex.template.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dalribex.template.MyApplication;
import com.dalribex.template.R;
import com.dalribex.template.adapter.EvAccountChargeListAdapter;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.ChargeBean;
import com.dalribex.template.bean.OrderPayMentBean;
import com.dalribex.template.bean.PayResult;
import com.dalribex.template.helper.EvrentalUrlHelper;
import com.dalribex.template.model.MemberPayModel;
import com.dalribex.template.userdata.UserData;
import com.dalribex.template.widget.CommonOrderDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import commonlibrary.response.InterfaceLoadData;
import commonlibrary.volley.RequestMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MemberPayActivity extends BaseActivity implements AdapterView.OnItemClickListener, InterfaceLoadData, View.OnClickListener {

    TextView protocolView;
    TextView phoneView;
    TextView tipsView;
    ListView chargeListView;
    TextView orderPriceView;
    private EvAccountChargeListAdapter chargeListAdapter;
    /**
     * Parallel to chargeIcons: index i of both arrays builds list row i, so both arrays must keep
     * the same order and length, and that row index is what later becomes payWay.
     */
    private final String[] chargeNames = {"微信", "支付宝"};
    private final int[] chargeIcons = {R.drawable.icon_charge_wechat, R.drawable.icon_charge_alipay
    };
    /**
     * Sent to the server as orderPrice; bindView resets it to the default, and pay sends nothing
     * when it equals the string "0".
     */
    private String orderPrice = EvrentalUrlHelper.DEFAULT_PAY;
    /**
     * List position of the chosen payment method; it starts at 0, so WeChat is used if the user
     * never taps a row.
     */
    private int payWay = 0;

    @Override
    public void bindView(View v) {
        protocolView = (TextView) findViewById(R.id.tv_protocol);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        tipsView = (TextView) findViewById(R.id.tv_protocol_tips);
        chargeListView = (ListView) findViewById(R.id.lv_charge_way);
        orderPriceView = (TextView) findViewById(R.id.tv_price);
        findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPay();
            }
        });
        orderPrice = EvrentalUrlHelper.DEFAULT_PAY;
        // Shows the same default amount with a yuan sign in front, e.g. a DEFAULT_PAY of "99"
        // displays as "¥99".
        orderPriceView.setText("¥" + EvrentalUrlHelper.DEFAULT_PAY);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_pay);
        // bindView must run before initChargeView, which uses the views it looks up.
        bindView(null);
        initChargeView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up button does not leave directly; it asks for confirmation, and only the
        // dialog's left button finishes the activity.
        if (item.getItemId() == android.R.id.home) {
            showBalanceDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initChargeView() {
        List<ChargeBean> chargeBeanList = new ArrayList<>();
        for (int i = 0; i < chargeIcons.length; i++) {
            ChargeBean bean = new ChargeBean();
            bean.setIcon(chargeIcons[i]);
            bean.setName(chargeNames[i]);
            chargeBeanList.add(bean);
        }
        chargeListAdapter = new EvAccountChargeListAdapter(this);
        chargeListView.setAdapter(chargeListAdapter);
        chargeListAdapter.setData(chargeBeanList);
        chargeListView.setOnItemClickListener(this);
        // Underlines the protocol text; both the protocol view and the tips view open the customer
        // protocol page through onClick.
        protocolView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        protocolView.getPaint().setAntiAlias(true);
        protocolView.setOnClickListener(this);
        phoneView.setText(UserData.getMobile());
        tipsView.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Updates both the highlighted row and payWay, so the next onPay uses the tapped method.
        chargeListAdapter.setSelectIndex(position);
        payWay = position;
    }

    public void onPay() {
        final String userId = UserData.getUserID();
        // A user id of "-1" is treated as not logged in: the user is sent to LoginActivity and no
        // payment starts.
        if (TextUtils.equals(userId, "-1")) {
            gotoActivity(LoginActivity.class);
        } else {
            // list position -> server payment type
            switch (payWay) {
                // Position 0 (WeChat) sends type 1 and position 1 (Alipay) sends type 4; the type
                // also becomes the actionId that loadNetData switches on, so the numbers here and
                // there must match.
                case 0:
                    pay(1, userId);
                    break;
                case 1:
                    pay(4, userId);
                    break;
                // Position 2 maps to type 2, which loadNetData routes to union pay.
                case 2:
                    pay(2, userId);
                    break;
                default:
                    break;
            }
        }
    }

    private void pay(int type, String customerId) {
        Log.i("sssaaaasss2","type-"+type+"-customerId-"+customerId);
        // A price of exactly "0" sends no request and shows no message.
        if (!orderPrice.equals("0")) {
            RequestMap requestMap = new RequestMap();
            requestMap.setShowNetDialog(this);
            requestMap.put("customerId",customerId);
            requestMap.put("orderPrice",orderPrice);
            requestMap.put("paymentType",String.valueOf(type));
            // The model object is not kept; passing this activity as callback with type as action
            // id is what routes the reply into loadNetData.
            new MemberPayModel(this, requestMap, type);
        }
    }

    @Override
    public void loadNetData(Object o, int actionId) {
        switch (actionId) {
            case 1:
                OrderPayMentBean weiPay = (OrderPayMentBean) o;
                if (TextUtils.equals(weiPay.getCode(), "10000")) {
                    Log.i("sssaaaasss2","loadNetData-success");
                    OrderPayMentBean.DataEntity data = weiPay.getData();
                    if (data == null) {
                        toast("数据错误");
                        return;
                    }
                    Log.i("sssaaaasss2","loadNetData-payByWechat(data);");
                    payByWechat(data);
                }
                break;
            case 4:
                OrderPayMentBean aliPay = (OrderPayMentBean) o;
                if (TextUtils.equals(aliPay.getCode(), "10000")) {
                    OrderPayMentBean.DataEntity aliData = aliPay.getData();
                    if (aliData == null) {
                        toast("数据错误");
                        return;
                    }
                    payByAli(aliData);
                }
                break;
            case 2:
                OrderPayMentBean unionPay = (OrderPayMentBean) o;
                if (TextUtils.equals(unionPay.getCode(), "10000")) {
                    OrderPayMentBean.DataEntity unionData = unionPay.getData();
                    if (unionData == null) {
                        toast("数据错误");
                        return;
                    }
                    payByUnion(unionData);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Created once and reused; registerApp runs only on first use, with the appid from that first
     * server reply.
     */
    private IWXAPI api;
    private void payByWechat(OrderPayMentBean.DataEntity data) {
        String appid = data.getAppid();
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, null);
            api.registerApp(appid);
            Log.i("sssaaaasss2","payByWechat-api.registerApp(appid);--"+appid);
        }
        // minimum WeChat API level that supports payment
        boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
        // Below the required API level the user is told to install a newer WeChat, and no request
        // is sent.
        if (isPaySupported) {
            data.getAmount();
            String nocestr = data.getNoncestr();
            data.getOrderId();
            data.getOrderSn();
            String partnerid = data.getPartnerid();
            String prepayid = data.getPrepayid();
            String sign = data.getSign();
            String timestamp = data.getTimestamp();
            // Falls back to the fixed package value when the server sends none or an empty one.
            String packageStr = "Sign=WXPay";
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
            // Sets the app-wide isMember flag before the request goes out; nothing in this
            // activity resets it.
            MyApplication.isMember = true;
            api.sendReq(req);
            Log.i("sssaaaasss2","payByWechat-req.appId-"+appid+"-req.partnerId-"+req.partnerId+"-req.prepayId-"+req.prepayId+"-req.nonceStr-"+req.nonceStr+"-req.timeStamp-"+req.timeStamp+"-packageStr-"+packageStr+"-sign-"+sign);
            // The activity closes right after handing off to WeChat, so no WeChat result is
            // handled here.
            finish();
        } else {
            toast("请您下载支持充值的微信版本");
        }
    }

    private void payByAli(OrderPayMentBean.DataEntity data) {
        // For Alipay, the server's sign field carries the whole order string given to payV2; an
        // empty one stops with a failure toast.
        final String orderInfo = data.getSign();
        if (TextUtils.isEmpty(orderInfo)) {
            toast("付款失败");
            return;
        }
        // payV2 blocks, so it runs on a new thread and sends its result map to the main thread
        // through mHandler, with what set to SDK_PAY_FLAG.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(MemberPayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = mHandler.obtainMessage();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    private void payByUnion(OrderPayMentBean.DataEntity data){
        //银联
        // 参数四：是交易流水号，从应用服务器获取该流水号
        String tn = data.getTn();
        // An empty transaction number gives a failure toast instead of starting the union pay SDK.
        if (!TextUtils.isEmpty(tn)) {
            UPPayAssistEx.startPay(this, null, null, tn, "00");
        } else {
            toast("付款失败");
        }
    }

    /**
     * Message code used by the Alipay thread; handleMessage ignores every other what value.
     */
    private final int SDK_PAY_FLAG = 1;
    private final int REQUEST_CODE_UNIONPAY = 10;
    /**
     * Created on the main thread, so handleMessage runs there and can start activities and show
     * toasts. Only resultStatus "9000" counts as success; any other status, including a cancel,
     * shows the same failure toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    PayResult payResult = new PayResult((Map) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        gotoActivity(MemberPaySucessActivity.class);
                        finish();
                    } else {
                        toast("付款失败");
                    }
                    break;

                default:
                    break;
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 10 and a non-null intent are read. "success" opens the
        // success screen, "fail" and "cancel" each show a toast, and any other pay_result value
        // does nothing.
        if (requestCode == REQUEST_CODE_UNIONPAY && data != null) {
            String str = data.getExtras().getString("pay_result");
            if (str.equalsIgnoreCase("success")) {
                gotoActivity(MemberPaySucessActivity.class);
                finish();
            } else if (str.equalsIgnoreCase("fail")) {
                toast(" 付款失败！ ");
            } else if (str.equalsIgnoreCase("cancel")) {
                toast(" 你已取消了本次付款！");
            }
        }
    }

    @Override
    public void onClick(View v) {
        int resourceId = v.getId();
        if (resourceId == R.id.tv_protocol || resourceId == R.id.tv_protocol_tips){
            // The protocol URL is read from stored version info under the key customerProtocol.
            String url = UserData.getVersionInfoMsg("customerProtocol");
            WebActivity.openWebView(MemberPayActivity.this, url);
        }
    }


    /**
     * Confirmation shown on the up button: the left button confirms leaving and finishes the
     * activity, and the message names the app through R.string.app_name.
     */
    private void showBalanceDialog(){
        final CommonOrderDialog commonDialog = new CommonOrderDialog(MemberPayActivity.this);
        commonDialog.setCommonOrderIconVisible(false,true, R.drawable.icon_user_token_tips);
        commonDialog.setRightTitleColor(getResources().getColor(R.color.main_color));
        commonDialog.setLeftTitleColor(getResources().getColor(R.color.main_color));
        commonDialog.setLeftTitle("确认退出");
        commonDialog.setRihtTitle("我再想想");
        commonDialog.setLeftClick(new CommonOrderDialog.LeftBtnClick() {
            @Override
            public void leftClick() {
                finish();
            }
        });
        commonDialog.setContent("只有缴纳"+getResources().getString(R.string.app_name)+"保证金后才可以享用租车服务哦，确定要放弃缴纳保证金吗？");
        commonDialog.show();
    }
}
