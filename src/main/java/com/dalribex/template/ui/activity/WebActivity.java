/*
 * In-app browser. openWebView passes a "url" extra, and onCreate sets the title from an optional
 * "title" extra and loads the URL. The WebView keeps link taps inside itself. A chrome client
 * drives the progress bar and uses the page title when no title extra was given. Back, from the
 * arrow or the system key, steps through the WebView history first and closes the screen only when
 * none is left.
 */
package com.dalribex.template.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;

/**
 * 网页：协议、关于我们、广告链接、保险说明等
 */
public class WebActivity extends BaseActivity {

    private ImageView back;
    private TextView topTitle;
    private WebView webView;
    private ProgressBar progress;

    /**
     * Sets only the url extra, so pages opened this way take their title from the loaded page.
     */
    public static void openWebView(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setToolBarVisible(View.GONE);
        bindView(null);
        // bindView must run first, so topTitle and webView are set before these calls.
        topTitle.setText(getIntent().getStringExtra("title"));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void bindView(View v) {
        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes through onBackPressed, so the arrow and the system back key behave the
                // same.
                onBackPressed();
            }
        });
        topTitle = (TextView) findViewById(R.id.tv_title_top);
        progress = (ProgressBar) findViewById(R.id.progress);
        webView = (WebView) findViewById(R.id.webView);
        // JavaScript is enabled for every page loaded here.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps navigation inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress.setProgress(newProgress);
                // The bar hides at 100 and shows again for any lower value, for example when a new
                // link starts loading.
                progress.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // 没有指定标题时，标题栏显示网页标题
                if (getIntent().getStringExtra("title") == null) {
                    topTitle.setText(title);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
