/*
 * Shows the user guide page in a WebView with JavaScript enabled. The page URL is read from
 * UserData under "customerGuide". Both the top back icon and the hardware back key step back
 * through the web history first, and close the screen once there is none. The inner
 * WebChromeClient drives the progress bar. callPhone offers to open the dialer with the hotline
 * number also read from UserData.
 */
package com.dalribex.template.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.userdata.UserData;
import com.zalleria.library.dialog.CommonDialog;

public class UserGuideActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_userguide_phone;
    private ImageView    back;
    private TextView     topTitle;
    private WebView      webView;
    private ProgressBar  progress;
    private TextView     tv_call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guide);
        setToolBarVisible(View.GONE);
        bindView(null);
    }

    @Override
    public void bindView(View v) {
        super.bindView(v);
        back = (ImageView) findViewById(R.id.iv_back);
        // setBackground needs API 16 (JELLY_BEAN); older devices keep the icon the layout gives
        // them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            back.setBackground(getResources().getDrawable(R.drawable.guanbi));
        }
        ll_userguide_phone = (LinearLayout) findViewById(R.id.ll_userguide_phone);
        topTitle = (TextView) findViewById(R.id.tv_title_top);
        topTitle.setText(getString(R.string.text_user_guide));
        tv_call = (TextView) findViewById(R.id.tv_user_call);
        // The listener uses webView, which is assigned further down; that works because a click
        // can only arrive after bindView has returned.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        webView = (WebView) findViewById(R.id.webView);
        progress = (ProgressBar) findViewById(R.id.progress);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (url != null && url.startsWith("http://")) {
                }
            }
        });
        // This is the inner WebChromeClient class below, which shadows the framework class of the
        // same name, not the framework class itself.
        webView.setWebChromeClient(new WebChromeClient());
        String webViewUrlUserGuide = UserData.getVersionInfoMsg("customerGuide");
        webView.loadUrl(webViewUrlUserGuide);
        // The client is set just after loadUrl, so it handles the links the user follows later.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Opens every link inside this WebView instead of handing it to another app;
                // returning true marks the URL as handled.
                view.loadUrl(url);
                return true;

            }
        });

    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //如果按钮是返回按钮，则执行
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
        return false;
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden. Any lower value shows the bar again if it was hidden and
            // sets it, so a later load reporting 40 brings it back at 40.
            if (newProgress == 100) {
                progress.setVisibility(View.GONE);
            } else {
                if (progress.getVisibility() == View.GONE)
                    progress.setVisibility(View.VISIBLE);
                progress.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

    }

    /**
     * The hotline is read once for the dialog text and again when "拨打" is tapped. ACTION_DIAL only
     * opens the dialer with the number filled in. If startActivity throws, for example when no
     * dialer exists, a toast asks the user to dial by hand.
     */
    private void callPhone() {
        String customerHotline = UserData.getVersionInfoMsg("customerHotline");
        final CommonDialog dialog = new CommonDialog(UserGuideActivity.this);
        dialog.setContent("拨打客服热线 : " + customerHotline);
        dialog.setLeftButton("取消", null);
        dialog.setRightButton("拨打", () -> {
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + UserData.getVersionInfoMsg("customerHotline")));
                startActivity(intent);
            } catch (Exception e) {
                toast("请手动拨打客服电话！");
            }
        });
        dialog.show();
    }
}
