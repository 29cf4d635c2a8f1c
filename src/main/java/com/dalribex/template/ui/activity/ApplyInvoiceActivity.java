/*
 * Invoice request form for an order, with the amount and order id passed in as the "fapiao_jine"
 * and "orderid" extras. onCreate reads those extras before bindView, because bindView shows the
 * amount and parses it as a double. It then asks "/customerInvoice/invoiceSurplus" for the
 * remaining invoice balance. Submitting runs isCanApply, which validates the fields and copies
 * them into fields read by applayVoice, and then sends "/customerInvoice/invoiceAdd". loadNetData
 * tells the two replies apart by their actionIds, the layout id and the confirm ripple id. Leaving
 * by the back icon or the system back key posts "apply_invoice_back" on EventBus.
 */
package com.dalribex.template.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.ApplayMoneyCountBean;
import com.dalribex.template.bean.StatusBean;
import com.dalribex.template.model.ApplyInvoiceModel;
import com.dalribex.template.model.ApplyMoneyCountModel;
import com.dalribex.template.userdata.UserData;
import com.dalribex.template.utils.CommonUtil;
import com.dalribex.template.utils.MD5;
import com.dalribex.template.widget.MaterialRippleLayout;
import com.zalleria.library.view.ClearableEditText;

import commonlibrary.event.EventBus;
import commonlibrary.response.InterfaceLoadData;
import commonlibrary.utils.MyTextwatcherUtil;
import commonlibrary.volley.RequestMap;

/***
 * 申请发票页面
 */
public class ApplyInvoiceActivity extends BaseActivity implements
        InterfaceLoadData, View.OnClickListener {
    // 开票公司名称
    ClearableEditText etInvoiceName;

    ClearableEditText etFindpwdInputpwd;

    // 快递地址
    ClearableEditText etEmailAdress;

    // 邮编
    ClearableEditText etZipcode;

    // 联系人
    ClearableEditText etContactMan;

    // 联系电话
    ClearableEditText etMobile;

    // 纳税人编号
    ClearableEditText etNaShuiRenNo;

    MaterialRippleLayout rippleFindpwdConfrim;

    /**
     * The apply* fields and strNaShuiRenNo are only filled by isCanApply, so they hold current
     * input only after it has run.
     */
    private String applyCou;// 开票公司

    private String applyMan;

    private String applyAdress;

    private String applyZipCode;

    private String applyMobile;

    /**
     * Remaining invoice balance from the invoiceSurplus reply; stays "0" until a successful reply
     * with data arrives.
     */
    private String money = "0";

    /**
     * Invoice header type sent as "inviocetype": "1" for the company header, "0" (the default) for
     * the personal one.
     */
    private String isComOrPer = "0";

    private TextView txtFaPiaoJine;

    // 支付方式
    private TextView txtPayType;

    /**
     * Invoice amount from the launching intent; it must be numeric text, because bindView and
     * applayVoice pass it to Double.parseDouble, which throws on null or non-numeric input.
     */
    private String strFaPiao;

    private String strNaShuiRenNo;

    private TextView topTitle;

    private ImageView back;

    private String strOrderId;

    // 公司抬头多选框
    private ImageView imgGongsiTaiTou;

    // 个人抬头多选框
    private ImageView imgGeRenTaiTou;

    /**
     * 初始化view
     *
     * @param v view
     */
    @Override
    public void bindView(View v) {
        etInvoiceName = (ClearableEditText) findViewById(R.id.et_invoice_name);
        etFindpwdInputpwd = (ClearableEditText) findViewById(R.id.et_findpwd_inputpwd);
        etEmailAdress = (ClearableEditText) findViewById(R.id.et_email_adress);
        etZipcode = (ClearableEditText) findViewById(R.id.et_zipcode);
        etContactMan = (ClearableEditText) findViewById(R.id.et_contact_man);
        etMobile = (ClearableEditText) findViewById(R.id.et_mobile);
        rippleFindpwdConfrim = (MaterialRippleLayout) findViewById(R.id.ripple_findpwd_confrim);
        rippleFindpwdConfrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applayVoice();
            }
        });
        // The back icon both closes the screen and posts the same back event as onBackPressed.
        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplyInvoiceActivity.this.finish();
                EventBus.getDefault().post("apply_invoice_back");
            }
        });

        topTitle = (TextView) findViewById(R.id.tv_title_top);
        topTitle.setText("发票");
        // 发票金额是传过来的金额
        txtFaPiaoJine = (TextView) findViewById(R.id.txt_fapiao_jine);
        txtFaPiaoJine.setText(strFaPiao);
        imgGongsiTaiTou = (ImageView) findViewById(R.id.img_gongsi_taitou);
        imgGeRenTaiTou = (ImageView) findViewById(R.id.img_geren_taitou);
        imgGongsiTaiTou.setOnClickListener(this);
        imgGeRenTaiTou.setOnClickListener(this);
        // The "billAmount" threshold from version info decides the shipping text. For example,
        // with a threshold of 200, an amount of 150 shows "货到付款" and 200 or more shows "免邮".
        double can = Double.parseDouble(UserData.getVersionInfoMsg("billAmount"));// 满足
        double shiji = Double.parseDouble(strFaPiao);// 实际金额
        txtPayType = (TextView) findViewById(R.id.txt_fapiao_fukuanfangshi);
        if (shiji < can) {
            txtPayType.setText("货到付款");
        } else {
            txtPayType.setText("免邮");
        }

        // 纳税人编号
        etNaShuiRenNo = (ClearableEditText) findViewById(R.id.et_invoice_nashuibianhao);
    }

    /**
     * Handles only the two header checkboxes: it clears both images and then marks the one tapped,
     * so exactly one is shown as selected after any tap.
     */
    @Override
    public void onClick(View v) {
        cleanSelect();
        if (v == imgGongsiTaiTou) {
            imgGongsiTaiTou.setImageResource(R.drawable.icon_selected);
            isComOrPer = "1";
        } else if (v == imgGeRenTaiTou) {
            imgGeRenTaiTou.setImageResource(R.drawable.icon_selected);
            isComOrPer = "0";
        }
    }

    private void cleanSelect() {
        imgGongsiTaiTou.setImageResource(R.drawable.icon_unselected);
        imgGeRenTaiTou.setImageResource(R.drawable.icon_unselected);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_invoice);
        setToolBarVisible(View.GONE);
        strFaPiao = getIntent().getStringExtra("fapiao_jine");
        strOrderId = getIntent().getStringExtra("orderid");
        bindView(null);

        etInvoiceName.addTextChangedListener(new MyTextwatcherUtil(this, etInvoiceName, null, 50, null));
        etEmailAdress.addTextChangedListener(new MyTextwatcherUtil(this, etEmailAdress, null, 100, null));
        etContactMan.addTextChangedListener(new MyTextwatcherUtil(this, etContactMan, null, 10, null));

        // 获取余额
        RequestMap requestMap = new RequestMap();
        requestMap.setShowNetDialog(this);
        String userId = UserData.getStrUserID();
        requestMap.put("customerId", userId);
        requestMap.put("token", MD5.getToken("/customerInvoice/invoiceSurplus",
                requestMap));
        new ApplyMoneyCountModel(this, requestMap,
                R.layout.activity_apply_invoice);
    }

    /**
     * Nothing is sent unless isCanApply passes, and that call must come first because it loads the
     * field values used below.
     */
    public void applayVoice() {
        if (isCanApply()) {
            String userID = UserData.getStrUserID();
            RequestMap requestMap = new RequestMap();
            requestMap.setShowNetDialog(this);
            requestMap.put("customerid", userID);
            requestMap.put("orderId", strOrderId);
            requestMap.put("address", applyAdress);
            requestMap.put("contacts", applyMan);
            requestMap.put("inname", applyCou);
            requestMap.put("itin", strNaShuiRenNo);
            requestMap.put("invioceContent", "租车费");
            requestMap.put("mobile", applyMobile);
            requestMap.put("money", strFaPiao);

            double can = Double.parseDouble(UserData.getVersionInfoMsg("billAmount"));// 满足
            double shiji = Double.parseDouble(strFaPiao);// 实际金额
            // Uses the same threshold comparison as the shipping text in bindView, sending payType
            // "0" below the threshold and "1" at or above it, so the request matches what the
            // screen showed.
            if (shiji < can) {
                requestMap.put("payType", "0");
            } else {
                requestMap.put("payType", "1");
            }

            requestMap.put("inviocetype", isComOrPer);
            requestMap.put("postalCode", applyZipCode);
            // Added last, because the token is computed from the entries already in the map.
            requestMap.put("token", MD5.getToken(
                    "/customerInvoice/invoiceAdd", requestMap));
            // The confirm ripple id serves as the actionId of the submit reply.
            new ApplyInvoiceModel(this, requestMap, R.id.ripple_findpwd_confrim);
        }
    }

    // 点击系统返回键返回
    public void onBackPressed() {
        super.onBackPressed();
        EventBus.getDefault().post("apply_invoice_back");
    }

    // 判断是否可以点击申请
    private boolean isCanApply() {
        applyCou = etInvoiceName.getText().toString();
        applyMan = etContactMan.getText().toString();
        applyAdress = etEmailAdress.getText().toString();
        applyZipCode = etZipcode.getText().toString();
        applyMobile = etMobile.getText().toString();
        strNaShuiRenNo = etNaShuiRenNo.getText().toString();

        if (!TextUtils.isEmpty(strFaPiao)) {
            if (!TextUtils.isEmpty(applyCou)) {
                if (!TextUtils.isEmpty(applyMan)) {
                    if (!TextUtils.isEmpty(applyAdress)) {
                        if (!TextUtils.isEmpty(applyZipCode)) {
                            if (!TextUtils.isEmpty(strNaShuiRenNo)) {
                                boolean isPostCode = CommonUtil.isValidPostCode(applyZipCode);
                                if (isPostCode) {
                                    if (!TextUtils.isEmpty(applyMobile)) {
                                        boolean isMobile = CommonUtil.isValidMobiNumber(applyMobile);
                                        if (isMobile) {
                                            return true;
                                        } else {
                                            toast("请输入正确的电话");
                                        }
                                    } else {
                                        toast("请输入联系人电话");
                                    }
                                } else {
                                    toast("请输入正确的邮编");
                                }
                            } else {
                                toast("请输入纳税人编号");
                            }
                        } else {
                            toast("请输入邮编");
                        }
                    } else {
                        toast("请输入快递地址");
                    }
                } else {
                    toast("请输入联系人");
                }
            } else {
                toast("请输入开票公司");
            }
        } else {
            toast("请输入发票金额");
        }
        return false;
    }

    @Override
    public void loadNetData(Object o, int actionId) {
        if (actionId == (R.id.ripple_findpwd_confrim)) {
            StatusBean statusBean = (StatusBean) o;
            // On success the form only shows a toast and stays open; other codes produce no
            // message.
            if (statusBean.getCode().equals("10000")) {
                toast("申请成功");
            }
        } else if (actionId == (R.layout.activity_apply_invoice)) {
            ApplayMoneyCountBean applayMoneyCountBean = (ApplayMoneyCountBean) o;
            if (applayMoneyCountBean.getCode().equals("10000")) {
                if (applayMoneyCountBean.getData() != null) {
                    money = applayMoneyCountBean.getData().getSurplus();
                }
            }
        }
    }

}
