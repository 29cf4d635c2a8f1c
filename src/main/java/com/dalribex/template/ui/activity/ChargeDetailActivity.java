/*
 * Shows the bill-detail screen. It hides the base toolbar, wires its own back arrow and title, and
 * hosts a single ChargeFragment in the fl_content container through the fragment-group base class.
 * Every fragment id maps to ChargeFragment with null arguments.
 */
package com.dalribex.template.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseFragmentGroupActivity;
import com.dalribex.template.fragment.ChargeFragment;

/**
 * 账单明细：放 ChargeFragment
 */
public class ChargeDetailActivity extends BaseFragmentGroupActivity implements View.OnClickListener {

    FrameLayout flContent;
    private ImageView back;
    private TextView topTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_detail);
        // The shared toolbar is hidden because this layout carries its own top bar with iv_back
        // and tv_title_top.
        setToolBarVisible(View.GONE);
        // bindView has to run after setContentView, because it looks up views in the inflated
        // layout.
        bindView(null);
    }

    @Override
    public void bindView(View v) {
        flContent = (FrameLayout) findViewById(R.id.fl_content);
        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(this);
        topTitle = (TextView) findViewById(R.id.tv_title_top);
        topTitle.setText("账单明细");
    }

    @Override
    protected void initPrimaryFragment() {
        // Uses the same container id that getPrimaryFragmentStubId returns.
        switchPrimaryFragment(R.id.fl_content);
    }

    @Override
    protected Class<? extends Fragment> getPrimaryFragmentClass(int fragmentId) {
        // fragmentId is ignored, so every id resolves to ChargeFragment.
        return ChargeFragment.class;
    }

    @Override
    protected Bundle getPrimaryFragmentArguments(int fragmentId) {
        return null;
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
