/*
 * Home-page base that skips the toolbar wrapper, so the page's own layout supplies the toolbar.
 * Whenever a toolbar is set its up button is shown, and setLeftToolBarImage can replace that
 * button's icon.
 */
package com.dalribex.template.base;

import android.support.v7.widget.Toolbar;

/**
 * 首页基类：页面自己的布局里放 Toolbar，左边按钮打开侧边菜单
 */
public abstract class HomeBaseActivity extends BaseActivity {

    @Override
    public void setContentView(int layoutResID) {
        setContentView(layoutResID, false);
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void setLeftToolBarImage(int drawableRes) {
        // Call only after setSupportActionBar; before that getSupportActionBar returns null.
        getSupportActionBar().setHomeAsUpIndicator(drawableRes);
    }
}
