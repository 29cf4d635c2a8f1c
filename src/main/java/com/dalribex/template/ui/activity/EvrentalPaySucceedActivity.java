/*
 * Payment-success screen that reads the order id from its launching intent and offers two buttons,
 * one to open that order's detail and one to close. The back arrow and the finish button both just
 * finish the screen, and opening the order finishes it as well. skipToSuccessPayActivity is the
 * launcher that supplies the "orderId" extra.
 */
package com.dalribex.template.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;

/**
 * 订单支付成功
 */
public class EvrentalPaySucceedActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView topTitle;
    private Button btnOrder;
    private Button btnFinish;
    private String orderId;

    public static void skipToSuccessPayActivity(Activity activity, String orderId) {
        Intent intent = new Intent(activity, EvrentalPaySucceedActivity.class);
        intent.putExtra("orderId", orderId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evrental_pay_succeed);
        setToolBarVisible(View.GONE);
        // Read before bindView, which uses it to decide whether the order button is shown; it is
        // null when the screen was launched without the extra.
        orderId = getIntent().getStringExtra("orderId");
        bindView(null);
    }

    @Override
    public void bindView(View v) {
        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(this);
        topTitle = (TextView) findViewById(R.id.tv_title_top);
        topTitle.setText("支付成功");
        btnOrder = (Button) findViewById(R.id.btn_pay_succeed_order);
        btnOrder.setOnClickListener(this);
        // 没有订单号时不能查看订单
        setViewState(btnOrder, isNotEmpty(orderId));
        btnFinish = (Button) findViewById(R.id.btn_pay_succeed_finish);
        btnFinish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btnOrder) {
            OrderDetailNewActivity.skipToActivity(this, orderId, false);
            // Finishing here takes this screen off the back stack, so pressing back from the order
            // detail does not return to it.
            finish();
        } else if (v == back || v == btnFinish) {
            finish();
        }
    }
}
