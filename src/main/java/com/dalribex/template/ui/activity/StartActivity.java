/*
 * Splash screen that shows advertisement images passed in the launching intent and then moves to
 * MainActivity. onCreate records the current version code in ShareData, reads the ad list and
 * calls showAD. showAD either feeds image paths to the banner or, with no ads, starts the
 * countdown at once. The countdown is a Timer that posts a message each second to the handler h,
 * which lowers time, updates the skip label and opens MainActivity at zero; the skip label jumps
 * there directly. onDestroy stops the timer and clears pending messages.
 */
package com.dalribex.template.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.dalribex.template.bean.AdveriseBean;
import com.dalribex.template.utils.CommonUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zalleria.library.dialog.CommonDialog;
import com.zalleria.library.tools.sharedata.ShareData;
import com.zalleria.library.utils.AppManager;
import com.zalleria.library.utils.DeviceUtils;
import com.zalleria.library.view.gallery.BannerLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class StartActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    private TextView mSkipTv;
    private LinearLayout mLlContainer;
    RelativeLayout oneSplash;
    LinearLayout llImageShaps;
    /**
     * Ad entries from the intent extra "AdveriseBean"; null or empty means no banner.
     */
    public List<AdveriseBean.DataBean.ListBean> list;
    BannerLayout banner;
    private List<String> listStr;
    private List<ImageView> listImage;
    Timer timer;
    /**
     * Guards the image callbacks so only the first image load, whether it succeeds or fails,
     * starts the countdown, and later images cannot start a second timer.
     */
    boolean isFirstLoading = true;
    /**
     * Seconds left on the countdown. The first tick fires immediately and lowers it to 4, so
     * MainActivity opens about four seconds after the countdown starts.
     */
    int time = 5;
    public boolean canRetry;

    /**
     * Created on the main thread, so messages are handled there. Only what == 1 is handled, so the
     * what == 2 messages sent after skipping do nothing.
     */
    Handler h = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                time--;
                // At zero the timer is cancelled before navigation, so no further ticks are
                // posted.
                if (time <= 0) {
                    timer.cancel();
                    goToMain();
                } else {
                    mSkipTv.setText("跳转" + time + "s");
                }
            }

        }
    };
    private List<Fragment> fragmentList = null;

    /**
     * Set by the skip label. After that the timer posts what == 2, which the handler ignores, so a
     * late tick cannot open MainActivity a second time.
     */
    boolean cancleTimer = false;

    @Override
    public void bindView(View v) {
        oneSplash = (RelativeLayout) findViewById(R.id.one_splash);
        llImageShaps = (LinearLayout) findViewById(R.id.ll_image_shaps);
        banner = (BannerLayout) findViewById(R.id.banner);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS is requested only from API 21, letting the splash draw under the
        // status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_start);
        // bindView and initview both need the layout inflated by setContentView just above.
        bindView(null);
        initview();
        ShareData.init(this);
        // Stores the installed version code under "spi_first_open" on every launch, after
        // ShareData.init has been given this context.
        ShareData.setShareIntData("spi_first_open", DeviceUtils.getCurrentAppVersionCode(this));
        setToolBarVisible(View.GONE);
        // Unchecked cast of the serialized extra; a launch without it leaves list null, which
        // showAD treats as no ads.
        list = (List<AdveriseBean.DataBean.ListBean>) getIntent().getSerializableExtra("AdveriseBean");
        showAD();
    }

    private void showAD() {
        listStr = new ArrayList<>();
        listImage = new ArrayList<>();
        // With ads, the single-image layout is hidden and the banner is shown; the countdown waits
        // for the first image callback instead of starting here.
        if (list != null && list.size() > 0) {
            oneSplash.setVisibility(View.GONE);
            banner.setVisibility(View.VISIBLE);
            int size = list.size();
            for (int i = 0; i < size; i++) {
                AdveriseBean.DataBean.ListBean item = list.get(i);
                String imagePath = item.getImagesPath();
                // Blank image paths are left out of the banner URLs, but an ImageView is still
                // created for every entry.
                if (isNotEmpty(imagePath)) {
                    listStr.add(imagePath);
                }
                ImageView imageView = new ImageView(this);
                listImage.add(imageView);
            }
            banner.setOnImageLisnter(new BannerLayout.OnImageListener() {
                @Override
                public void onSetImage(String image, ImageView imageView, int defaultImage) {
                    if (list.size() == 1) {
                        CommonUtil.loadNetImageOptionListener(image, imageView, CommonUtil.OPTIONS_DEAFAULT, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                // Both completion and failure start the countdown, so a broken
                                // image cannot leave the splash stuck.
                                if (isFirstLoading) {
                                    handlerGoMain();
                                    isFirstLoading = false;
                                }

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                if (isFirstLoading) {
                                    handlerGoMain();
                                    isFirstLoading = false;
                                }

                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
                    } else {
                        CommonUtil.loadNetImageOptionListener(image, imageView, CommonUtil.OPTIONS_DEAFAULT, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                if (isFirstLoading) {
                                    handlerGoMain();
                                    isFirstLoading = false;
                                }

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                if (isFirstLoading) {
                                    handlerGoMain();
                                    isFirstLoading = false;
                                }


                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
                    }

                }

            });
            // The listener is set first, so it is already attached when the banner receives its
            // URLs.
            banner.setViewUrls(listStr);
        } else {
            oneSplash.setVisibility(View.GONE);
            banner.setVisibility(View.GONE);
            // No ads: both views are hidden and the countdown starts at once.
            handlerGoMain();
        }
    }


    public void initview() {
        mViewPager = (ViewPager) findViewById(R.id.guide_viewpage);
        mSkipTv = (TextView) findViewById(R.id.btn_close);
        mLlContainer = (LinearLayout) findViewById(R.id.ll_image_shaps);
        mSkipTv.setOnClickListener(this);
    }

    /**
     * Each call creates a new Timer with no delay and a one-second period. The TimerTask runs on
     * the timer's own thread, so it only posts messages and leaves UI changes to h.
     */
    public void handlerGoMain() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (cancleTimer) {
                    h.sendEmptyMessage(2);
                } else {
                    h.sendEmptyMessage(1);
                }

            }
        }, 0, 1000);
    }


    public void onClick() {
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_close) {
            // Setting the flag before navigating makes any tick still in flight post a message
            // that is ignored.
            cancleTimer = true;
            goToMain();
        }
    }

    public void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer stays null if no countdown started, for example when the activity is destroyed
        // before any image callback.
        if (timer != null) {
            timer.cancel();
        }
        h.removeCallbacksAndMessages(null);
    }

    /**
     * Builds a dialog whose confirm button opens system settings and whose retry button has an
     * empty callback.
     */
    public void createDialogToSettingNetWork(final Context context) {
        try {
            CommonDialog exitDialog = new CommonDialog(context, null, "您的网络出现异常，是否进行网络设置", "确定", "重试", new CommonDialog.CallBackListener() {
                @Override
                public void callBack() {
                    try {	//跳到系统设置
                        String sdkVersion = Build.VERSION.SDK;
                        Intent intent;
                        // Build.VERSION.SDK is the API level as a string. Above 10 the generic
                        // settings action is used; otherwise the wireless settings component is
                        // named directly.
                        if (Integer.valueOf(sdkVersion) > 10) {
                            intent = new Intent("android.settings.SETTINGS");
                        } else {
                            intent = new Intent();
                            // 3.0以下打开设置界面
                            ComponentName comp = new ComponentName(
                                    "com.android.settings",
                                    "com.android.settings.WirelessSettings");
                            intent.setComponent(comp);
                        }

                        context.startActivity(intent);
                        // canRetry is set only once the settings screen has started without an
                        // exception.
                        canRetry = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new CommonDialog.CallBackListener() {
                @Override
                public void callBack() {
                }
            });
            exitDialog.setCanceledOnTouchOutside(false);
            exitDialog.show();

            // Touching outside does not cancel the dialog, but a back-key cancel finishes the
            // splash. The listener is attached after show and still applies to a later cancel.
            exitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });

        } catch (Exception e) {
        }
    }


}
