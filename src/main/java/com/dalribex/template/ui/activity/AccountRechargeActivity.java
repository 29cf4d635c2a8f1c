/*
 * Top-up screen for the account balance, opened through skipToActivity with a payment type that
 * onCreate stores in chargeType. That type picks the header label and icon, the paymentType code
 * sent to "/consumption/payBalance", and the actionId under which loadNetData receives the reply.
 * A WeChat reply becomes a PayReq sent to the WeChat app, and a card reply starts UnionPay with
 * the returned tn. Completion arrives through onActivityResult for UnionPay or onEvent for a
 * SuccessBean, and both post a MoneyBean built from strEvental, the amount saved by charge().
 */
package com.dalribex.template.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.MoneyBean;
import com.dalribex.template.bean.OrderPayMentBean;
import com.dalribex.template.bean.SuccessBean;
import com.dalribex.template.model.EventalSetMoneyModel;
import com.dalribex.template.userdata.UserData;
import com.dalribex.template.utils.CommonUtil;
import com.dalribex.template.utils.MD5;
import com.dalribex.template.widget.MaterialRippleLayout;
import com.zalleria.library.view.ClearableEditText;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import commonlibrary.application.BaseApplication;
import commonlibrary.event.EventBus;
import commonlibrary.response.InterfaceLoadData;
import commonlibrary.volley.RequestMap;

/**
 * 账户余额—余额充值页面
 */
public class AccountRechargeActivity extends BaseActivity implements InterfaceLoadData
{
    /**
     * Type codes passed as the "type" extra; they also serve as the actionId for the server reply,
     * so they must stay distinct from each other.
     */
    public static final int CHARGE_TYPE_ALIPAY = 1;

    public static final int CHARGE_TYPE_WEIXIN = 2;

    public static final int CHARGE_TYPE_CARD = 3;

    /**
     * Only results carrying this request code are read as UnionPay outcomes in onActivityResult.
     */
    private final int REQUEST_CODE_UNIONPAY = 10;

    ImageView ivAccountrechargeIcon;

    TextView tvAccountrechargePaymenttype;

    ClearableEditText etAccountrechargeRechargesum;

    Button btnAccountrechargeConfrim;

    MaterialRippleLayout rippleAccountrechargeComfrim;

    private Drawable iconWeixin;

    private Drawable iconUnipay;

    /**
     * Stays -1 when the launching intent has no "type" extra, in which case initView is skipped
     * and no paymentType is added to the request.
     */
    private int chargeType = 0;

    /**
     * Amount the user entered, with "¥" removed; kept so the payment callbacks can report it after
     * the server round trip.
     */
    private String strEvental;

    /**
     * Created lazily on the first WeChat reply and then reused, so it stays registered with the
     * appid of that first reply.
     */
    private IWXAPI api;

    /**
     * The type should be one of the CHARGE_TYPE_* constants, because onCreate only builds the view
     * for positive values.
     */
    public static void skipToActivity(Activity activity, int type)
    {
        Intent intent = new Intent(activity, AccountRechargeActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    public void bindView(View v)
    {
        ivAccountrechargeIcon = (ImageView) findViewById(R.id.iv_accountrecharge_icon);
        tvAccountrechargePaymenttype = (TextView) findViewById(R.id.tv_accountrecharge_paymenttype);
        etAccountrechargeRechargesum = (ClearableEditText) findViewById(R.id.et_accountrecharge_rechargesum);
        btnAccountrechargeConfrim = (Button) findViewById(R.id.btn_accountrecharge_confrim);
        rippleAccountrechargeComfrim = (MaterialRippleLayout) findViewById(R.id.ripple_accountrecharge_comfrim);
        // Taps are taken on the ripple wrapper rather than on the button inside it.
        rippleAccountrechargeComfrim.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                charge();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_recharge);
        bindView(null);
        iconWeixin = getResources().getDrawable(R.drawable.icon_weixin_recharge);
        iconUnipay = getResources().getDrawable(R.drawable.icon_charge_unipay);
        // The extra is read after bindView so that initView can write into views that are already
        // bound.
        chargeType = getIntent().getIntExtra("type", -1);
        if (chargeType > 0)
        {
            initView();
        }
    }

    protected void setEventalMoney(String money)
    {
        String uId = UserData.getUserID();
        // A user id of "-1" means no one is logged in, so the login screen is opened and no
        // request is sent.
        if (uId.equals("-1"))
        {
            gotoActivity(LoginActivity.class);
            return;
        }
        RequestMap requestMap = new RequestMap();
        requestMap.setShowNetDialog(this);
        requestMap.put("customerId", uId);
        requestMap.put("orderPrice", money);
        // Maps the screen type to the server's payment code, for example CHARGE_TYPE_WEIXIN to
        // "1"; any other value leaves paymentType out.
        switch (chargeType)
        {
        case CHARGE_TYPE_ALIPAY:
            requestMap.put("paymentType", "4");
            break;
        case CHARGE_TYPE_WEIXIN:
            requestMap.put("paymentType", "1");
            break;
        case CHARGE_TYPE_CARD:
            requestMap.put("paymentType", "2");
            break;
        }
        // The token is computed from the path and the entries already in the map, so it has to be
        // added after all other entries.
        requestMap.put("token", MD5.getToken("/consumption/payBalance", requestMap));
        // chargeType is passed as the actionId, which is how loadNetData later tells the WeChat
        // reply from the card reply.
        new EventalSetMoneyModel(this, requestMap, chargeType);
    }

    private void initView()
    {
        switch (chargeType)
        {
        // The Alipay type keeps whatever label and icon the layout already shows.
        case CHARGE_TYPE_ALIPAY:

            break;
        case CHARGE_TYPE_WEIXIN:
            tvAccountrechargePaymenttype.setText("微信充值");
            ivAccountrechargeIcon.setImageDrawable(iconWeixin);
            break;
        case CHARGE_TYPE_CARD:
            tvAccountrechargePaymenttype.setText("银联充值");
            ivAccountrechargeIcon.setImageDrawable(iconUnipay);
            break;
        }
    }

    /**
     * Strips a "¥" sign, then submits only values that CommonUtil.isInteger accepts. An empty
     * field shows a prompt, but a non-integer such as "12.5" is dropped without any message.
     */
    public void charge()
    {
        strEvental = etAccountrechargeRechargesum.getText().toString();
        if (strEvental.contains("¥"))
        {
            strEvental = strEvental.replace("¥", "");
        }
        if (!TextUtils.isEmpty(strEvental))
        {
            boolean isInteger = CommonUtil.isInteger(strEvental);
            if (isInteger)
                setEventalMoney(strEvental);
        }
        else
        {
            toast("请输入充值金额");
        }
    }

    @Override
    public void loadNetData(Object o, int actionId)
    {
        switch (actionId)
        {
        case CHARGE_TYPE_WEIXIN:
            OrderPayMentBean weiPay = (OrderPayMentBean) o;
            // "10000" is the success code; any other code is ignored here without feedback.
            if (weiPay.getCode().equals("10000"))
            {
                payByWxchart(weiPay);
            }
            break;
        case CHARGE_TYPE_CARD:
            OrderPayMentBean unty_card = (OrderPayMentBean) o;
            if (unty_card.getCode().equals("10000"))
            {
                OrderPayMentBean.DataEntity udata = unty_card.getData();
                String tn = udata.getTn();
                // The UnionPay flow needs the tn returned by the server, so an empty tn stops the
                // payment and shows a failure toast.
                if (!TextUtils.isEmpty(tn))
                {
                    payByUnionPay(tn);
                }
                else
                {
                    toast("银联充值失败");
                }
            }
            break;
        }
    }

    private void payByUnionPay(String tn)
    {
        // The mode string follows BaseApplication.isTest: "01" in test builds and "00" otherwise.
        String serverMode = "";
        if (BaseApplication.isTest)
        {
            serverMode = "01";
        }
        else
        {
            serverMode = "00";
        }
        UPPayAssistEx.startPayByJAR(AccountRechargeActivity.this, PayActivity.class, null, null, tn, serverMode);
    }

    private void payByWxchart(OrderPayMentBean weiPay)
    {
        OrderPayMentBean.DataEntity data = weiPay.getData();
        if (data != null)
        {
            String appid = data.getAppid();
            if (api == null)
            {
                // The appid is registered only when the API object is first made; later replies
                // reuse that registration.
                api = WXAPIFactory.createWXAPI(this, null);
                api.registerApp(appid);
            }
            // 微信支付所需的最低版本
            boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
            if (isPaySupported)
            {
                data.getAmount();
                String nocestr = data.getNoncestr();
                data.getOrderId();
                data.getOrderSn();
                String partnerid = data.getPartnerid();
                String prepayid = data.getPrepayid();
                String sign = data.getSign();
                String timestamp = data.getTimestamp();
                String packageStr = "Sign=WXPay";
                // The package value defaults to "Sign=WXPay" and is replaced only when the server
                // sends a non-empty wx_package.
                if (!TextUtils.isEmpty(data.getWx_package()))
                {
                    packageStr = data.getWx_package();
                }
                PayReq req = new PayReq();
                req.appId = appid;
                req.partnerId = partnerid;
                req.prepayId = prepayid;
                req.nonceStr = nocestr;
                req.timeStamp = timestamp;
                // Tags the request as a recharge, so whoever receives the WeChat response can tell
                // it apart from other payments.
                req.extData = "recharge";
                req.packageValue = packageStr;
                req.sign = sign;
                api.sendReq(req);

                // The screen closes as soon as the request is handed to WeChat, without waiting
                // for the payment outcome.
                finish();
            }
            else
            {
                toast("请您下载支持充值的微信版本");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_UNIONPAY && data != null)
        {
            // UnionPay reports its outcome as "success", "fail" or "cancel" under "pay_result",
            // compared without regard to case.
            String str = data.getExtras().getString("pay_result");
            if (str.equalsIgnoreCase("success"))
            {
                MoneyBean moneyBean = new MoneyBean();
                // The MoneyBean is posted only when an amount was entered. If the text cannot be
                // parsed as an int (for example "9999999999", which overflows), 0 is posted
                // instead. The success toast is shown in either case.
                if (isNotEmpty(strEvental))
                {
                    try
                    {
                        int countMoney = Integer.valueOf(strEvental);
                        moneyBean.setCountMoney(countMoney);
                        EventBus.getDefault().post(moneyBean);
                    }
                    catch (Exception e)
                    {
                        moneyBean.setCountMoney(0);
                        EventBus.getDefault().post(moneyBean);
                    }
                }
                toast(" 充值成功！ ");
            }
            else if (str.equalsIgnoreCase("fail"))
            {
                toast(" 充值失败！ ");
            }
            else if (str.equalsIgnoreCase("cancel"))
            {
                toast(" 你已取消了本次的充值！ ");
            }
        }
    }

    /**
     * Receives WeChat payment success as a SuccessBean and, like the UnionPay path, posts the
     * saved amount, or 0 when it does not parse as an int. A failed SuccessBean posts nothing.
     */
    public void onEvent(SuccessBean successBean)
    {
        MoneyBean moneyBean = new MoneyBean();
        if (successBean.isSuccess())
        {
            if (isNotEmpty(strEvental))
            {
                try
                {
                    int countMoney = Integer.valueOf(strEvental);
                    moneyBean.setCountMoney(countMoney);
                    EventBus.getDefault().post(moneyBean);
                }
                catch (Exception e)
                {
                    moneyBean.setCountMoney(0);
                    EventBus.getDefault().post(moneyBean);
                }
            }
        }
    }
}
