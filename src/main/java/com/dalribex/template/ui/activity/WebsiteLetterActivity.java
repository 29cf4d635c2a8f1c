/*
 * Hosts one message-list fragment in the fl_content container under a custom header with a back
 * button and a right-side text action. The primary-fragment hooks return the same fragment class
 * with no arguments for every position, and initPrimaryFragment switches it into fl_content.
 * onFragment hands the created fragment back to the activity, and the right-title click forwards
 * to that stored reference, so the header action only works once onFragment has run.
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
import com.dalribex.template.fragment.WebsiteSwipLetterFragment;

/**
 * 站内信页面
 */
public class WebsiteLetterActivity extends BaseFragmentGroupActivity implements View.OnClickListener {

    FrameLayout flContent;
    private TextView topTitle;
    private ImageView back;
    private TextView topTitleRight;
    private WebsiteSwipLetterFragment websiteSwipLetterFragment;

    @Override
    protected void initPrimaryFragment() {
        switchPrimaryFragment(R.id.fl_content);
    }

    @Override
    protected Class<? extends Fragment> getPrimaryFragmentClass(int position) {
        // Position is ignored; every position maps to the single list fragment.
        return WebsiteSwipLetterFragment.class;
    }


    @Override
    protected Bundle getPrimaryFragmentArguments(int position) {
        return null;
    }

    @Override
    protected int getPrimaryFragmentStubId() {
        return R.id.fl_content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindView, since bindView looks up every header view by id
        // in it.
        setContentView(R.layout.activity_website_letter);
        setToolBarVisible(View.GONE);
        // The argument is unused; views are found on the activity itself.
        bindView(null);
    }

    @Override
    public void onFragment(Fragment fragment, int position) {
        websiteSwipLetterFragment = (WebsiteSwipLetterFragment) fragment;
    }


    @Override
    public void bindView() {

    }

    @Override
    public void bindView(View view) {
        flContent = (FrameLayout) findViewById(R.id.fl_content);

        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(this);
        topTitle = (TextView) findViewById(R.id.tv_title_top);
        topTitle.setText(getString(R.string.title_website_letter));
        topTitleRight = (TextView) findViewById(R.id.tv_title_right);
        topTitleRight.setText(R.string.str_read_website);
        topTitleRight.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == topTitleRight) {
            // Null until onFragment has delivered the fragment, so a tap before that does nothing.
            if (websiteSwipLetterFragment != null) {
                websiteSwipLetterFragment.setOnClickRight();
            }
        }
    }


}
