/*
 * Loads one account bill by the id extra and fills the detail views from the response. onCreate
 * binds the views before sending the request, so they exist by the time loadNetData runs, and the
 * layout id doubles as the request's action id. The numeric payType, payMode and isSuccess fields
 * are turned into Chinese labels for the bill type, payment method and status.
 */
package com.dalribex.template.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.AccountDtails2Bean;
import com.dalribex.template.model.AccountDetailsModel;
import com.dalribex.template.utils.MD5;

import commonlibrary.response.InterfaceLoadData;
import commonlibrary.volley.RequestMap;

/**
 * 充值详情、消费详情、充值赠送
 */

public class ChargeDetail2Activity extends BaseActivity implements View.OnClickListener, InterfaceLoadData {
    private ImageView back;
    private TextView topTitle;
    private TextView txtChongzhiJine; //充值金额
    private TextView txtChongzhiJineType;
    private TextView txtChongzhiJineDate;
    private TextView txtChongzhiJineNumber;
    private TextView txtChongzhiJineUser;
    private TextView txtChongzhiJineStatus;

    private TextView txtCostType;
    private String billId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_details2);
        // billId goes into the request unchanged; getStringExtra returns null when the launcher
        // gave no id extra.
        billId = getIntent().getStringExtra("id");
        setToolBarVisible(View.GONE);
        bindView(null);

        getDetailsData();
    }

    private void getDetailsData() {
        RequestMap requestMap = new RequestMap();
        requestMap.setShowNetDialog(this);
        requestMap.put("id", billId);
        // The token is computed after id is put into the map, so id must be added first.
        requestMap.put("token", MD5.getToken("/customer/billDetailContent", requestMap));
        // R.layout.activity_charge_details2 serves as the action id that loadNetData compares
        // against.
        new AccountDetailsModel(this, requestMap, R.layout.activity_charge_details2);
    }

    @Override
    public void bindView(View v) {
        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(this);
        topTitle = (TextView) findViewById(R.id.tv_title_top);
        topTitle.setText("账户明细");

        txtChongzhiJine = (TextView) findViewById(R.id.txt_chongzhi_jine);

        txtChongzhiJineType = (TextView) findViewById(R.id.txt_chongzhi_jine_type);
        txtChongzhiJineDate = (TextView) findViewById(R.id.txt_chongzhi_jine_date);
        txtChongzhiJineNumber = (TextView) findViewById(R.id.txt_chongzhi_jine_number);
        txtChongzhiJineUser = (TextView) findViewById(R.id.txt_chongzhi_jine_user);
        txtChongzhiJineStatus = (TextView) findViewById(R.id.txt_chongzhi_jine_status);
        txtCostType = (TextView) findViewById(R.id.txt_cost_type);
    }

    @Override
    public void loadNetData(Object o, int actionId) {
        // dismissDialog runs for any response before the action id is checked.
        dismissDialog();
        if (actionId == R.layout.activity_charge_details2) {
            AccountDtails2Bean bean = (AccountDtails2Bean) o;
            // When the code is not 10000 nothing is filled, so the views keep the layout's text.
            if (bean.getCode().equals("10000")) {
                txtChongzhiJine.setText(bean.getData().getPayMoney());

                int paytype = bean.getData().getPayType(); //支付类型 1充值 2消费 其他为充值赠送
                // Any payType other than 1 or 2 is labelled as a bonus, e.g. 3 gives 充值赠送 and
                // 充值赠送金额.
                if (paytype == 1) {
                    txtChongzhiJineType.setText("充值");
                    txtCostType.setText("充值金额");
                } else if (paytype == 2) {
                    txtChongzhiJineType.setText("消费");
                    txtCostType.setText("消费金额");
                } else {
                    txtChongzhiJineType.setText("充值赠送");
                    txtCostType.setText("充值赠送金额");
                }
                txtChongzhiJineDate.setText(bean.getData().getPayDate());
                txtChongzhiJineNumber.setText(bean.getData().getOrderId());

                int payMode = bean.getData().getPayMode(); // 支付方式 0余额支付 1微信 2银联 3手工 4支付宝
                // Values outside 0 to 4 leave the method view with its layout text.
                if (payMode == 0) {
                    txtChongzhiJineUser.setText("余额");
                } else if (payMode == 1) {
                    txtChongzhiJineUser.setText("微信");
                } else if (payMode == 2) {
                    txtChongzhiJineUser.setText("银联");
                } else if (payMode == 3) {
                    txtChongzhiJineUser.setText("手工");
                } else if (payMode == 4) {
                    txtChongzhiJineUser.setText("支付宝");
                }
                int isSuccess = bean.getData().getIsSuccess();  // 是否成功，1是，其他为否
                // Only 1 shows 支付成功; 0 or any other value shows 支付失败.
                if (isSuccess == 1) {
                    txtChongzhiJineStatus.setText("支付成功");
                } else {
                    txtChongzhiJineStatus.setText("支付失败");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        }
    }
}
