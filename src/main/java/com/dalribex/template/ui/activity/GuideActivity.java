/*
 * Shows a four-page onboarding pager of GuideFragment pages, each built from its position, and
 * goToMain leaves for MainActivity.
 */
package com.dalribex.template.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.fragment.GuideFragment;

/**
 * 引导页：四页 GuideFragment，最后一页的按钮进入首页
 */
public class GuideActivity extends BaseActivity {

    /**
     * Page count for the adapter; GuideFragment.newInstance receives positions 0 through
     * PAGE_COUNT - 1, that is 0 to 3.
     */
    private static final int PAGE_COUNT = 4;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide, false);
        bindView(null);
    }

    @Override
    public void bindView(View v) {
        mViewPager = (ViewPager) findViewById(R.id.vp_guide);
        // FragmentPagerAdapter keeps created pages in the fragment manager, so getItem runs only
        // the first time a position is needed.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return GuideFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return PAGE_COUNT;
            }
        });
    }

    /**
     * Starts MainActivity and finishes this one, so pressing back from the main screen does not
     * return to the guide.
     */
    public void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
