/*
 * Payment-success screen: it shows a fixed title and closes from either the back arrow or the
 * finish button, sending no request and reading no extras.
 */
package com.dalribex.template.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;

/**
 * 保证金支付成功
 */
public class MemberPaySucessActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView topTitle;
    private Button btnFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_pay_sucess);
        setToolBarVisible(View.GONE);
        bindView(null);
    }

    @Override
    public void bindView(View v) {
        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(this);
        topTitle = (TextView) findViewById(R.id.tv_title_top);
        topTitle.setText("支付成功");
        btnFinish = (Button) findViewById(R.id.btn_pay_succeed_finish);
        btnFinish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both controls just finish, returning to whichever screen started this one.
        if (v == back || v == btnFinish) {
            finish();
        }
    }
}
