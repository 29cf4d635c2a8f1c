/*
 * Hosts the points-exchange list. The base fragment-group activity places JfenListFragment into
 * the fl_content container, and this class supplies only the title bar and back handling. It
 * reuses the invoice history layout, which provides the iv_back, tv_title_top and fl_content views
 * used here.
 */
package com.dalribex.template.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseFragmentGroupActivity;
import com.dalribex.template.fragment.JfenListFragment;

/**
 * 积分兑换（从优惠券页打开）
 */

public class JfenActivity extends BaseFragmentGroupActivity implements View.OnClickListener {

    private ImageView back;
    private TextView topTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_history);
        setToolBarVisible(View.GONE);
        bindView(null);
    }

    @Override
    public void bindView(View v) {
        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(this);

        topTitle = (TextView) findViewById(R.id.tv_title_top);
        topTitle.setText("积分兑换");
    }

    /**
     * Empty no-argument overload required by the base class; all setup happens in bindView(View).
     */
    @Override
    public void bindView() {

    }

    @Override
    protected void initPrimaryFragment() {
        switchPrimaryFragment(R.id.fl_content);
    }

    /**
     * Returns the same class for any fragment id, so only one kind of page is ever offered to the
     * base class.
     */
    @Override
    protected Class<? extends Fragment> getPrimaryFragmentClass(int fragmentId) {
        return JfenListFragment.class;
    }

    @Override
    protected Bundle getPrimaryFragmentArguments(int fragmentId) {
        // Returns null, so this screen passes no arguments to the list fragment.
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
