/*
 * Starts this WebActivity subclass for one guide entry, passing the page address as the "url"
 * extra and the heading as the "title" extra. It adds nothing beyond this launcher.
 */
package com.dalribex.template.ui.activity;

import android.content.Context;
import android.content.Intent;

/**
 * 用户指南的一条：标题为该条的标题，内容为该条的网页
 */
public class CustomerGuideItemActivity extends WebActivity {

    public static void openWebView(Context context, String url, String title) {
        Intent intent = new Intent(context, CustomerGuideItemActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
}
