/*
 * Shows the fee description screen. A static launcher starts it, and onCreate inflates the layout
 * with the base toolbar hidden. bindView then wires the back arrow, sets the title and fills the
 * hotline line from UserData.
 */
package com.dalribex.template.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.userdata.UserData;

/**
 * 费用说明
 */
public class FeeInfoActivity extends BaseActivity {

    private ImageView back;
    private TextView topTitle;
    private TextView tv_call;

    /**
     * Starts this screen from any activity with a plain intent; no extras are needed because all
     * content comes from the layout and UserData.
     */
    public static void skipToFeeInFoActivity(Activity activity) {
        activity.startActivity(new Intent(activity, FeeInfoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_info);
        setToolBarVisible(View.GONE);
        // bindView looks views up on the activity rather than on its argument, so null is enough
        // here.
        bindView(null);
    }

    @Override
    public void bindView(View v) {
        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        topTitle = (TextView) findViewById(R.id.tv_title_top);
        topTitle.setText("费用说明");
        tv_call = (TextView) findViewById(R.id.tv_call);
        tv_call.setText("客服热线：" + UserData.getHotLine());
    }
}
