/*
 * Base activity that registers each instance with AppManager on creation. By default it wraps the
 * page layout in a shared layout whose toolbar becomes the action bar with the up arrow shown, and
 * pressing that arrow finishes the activity. A subclass opts out with setContentView(id, false),
 * which leaves toolbar null so setToolBarVisible does nothing.
 */
package com.dalribex.template.base;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.dalribex.template.R;
import com.zalleria.library.Activity.SPIBaseActivity;
import com.zalleria.library.utils.AppManager;

/**
 * 页面基类：布局外面套一个带返回键的 Toolbar
 */
public abstract class BaseActivity extends SPIBaseActivity {
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every plain setContentView call uses the toolbar wrapper unless a subclass overrides
        // this method, as HomeBaseActivity does.
        setContentView(layoutResID, true);
    }

    /**
     * @param showTitleBar 是否显示 Toolbar
     */
    public void setContentView(int layoutResID, boolean showTitleBar) {
        if (!showTitleBar) {
            super.setContentView(layoutResID);
            return;
        }
        super.setContentView(R.layout.activity_base);
        toolbar = (Toolbar) findViewById(R.id.toolbar_base);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Inflates the page layout into the wrapper's content frame, so findViewById finds the
        // page's views as usual.
        getLayoutInflater().inflate(layoutResID, (ViewGroup) findViewById(R.id.fl_base_content), true);
    }

    public void setToolBarVisible(int visibility) {
        if (toolbar != null) {
            toolbar.setVisibility(visibility);
        }
    }

    /**
     * Returns the inverse of the base class's isNull.
     */
    public boolean isNotEmpty(String str) {
        return !isNull(str);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow closes this page instead of navigating to a parent.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Empty overrides, so subclasses implement bindView only when they need it.
     */
    @Override
    public void bindView() {
    }

    @Override
    public void bindView(View v) {
    }
}
