/*
 * Shell for an in-progress order's detail. skipToActivity puts the order id into the intent, and
 * onCreate stores it in orderId. getPrimaryFragmentArguments then hands it to OrderDetailFragment
 * in fl_content under the same "orderId" key that the fragment reads. The activity itself only
 * draws the title bar and handles back.
 */
package com.dalribex.template.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseFragmentGroupActivity;

/**
 * 进行中订单（待取车、计费中、待支付）的详情：放 OrderDetailFragment
 */
public class OrderDetailActivity extends BaseFragmentGroupActivity implements View.OnClickListener {

    private ImageView back;
    private TextView topTitle;
    private String orderId;

    /**
     * Only orderId travels in the intent.
     */
    public static void skipToActivity(Activity activity, String orderId, boolean isShow) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        setToolBarVisible(View.GONE);
        orderId = getIntent().getStringExtra("orderId");
        bindView(null);
    }

    @Override
    public void bindView(View v) {
        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(this);
        topTitle = (TextView) findViewById(R.id.tv_title_top);
        topTitle.setText("订单详情");
    }

    @Override
    protected void initPrimaryFragment() {
        switchPrimaryFragment(R.id.fl_content);
    }

    @Override
    protected Class<? extends Fragment> getPrimaryFragmentClass(int fragmentId) {
        // Returns the same fragment class for any id.
        return OrderDetailFragment.class;
    }

    @Override
    protected Bundle getPrimaryFragmentArguments(int fragmentId) {
        // The key must match the one OrderDetailFragment reads in onCreateView, or the fragment
        // requests a null order.
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        return bundle;
    }

    @Override
    protected int getPrimaryFragmentStubId() {
        return R.id.fl_content;
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        }
    }
}
