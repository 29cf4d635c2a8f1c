/*
 * Shows a swipeable photo gallery under a custom title bar. The caller's "flag" extra picks the
 * title: "1" for the outlet photos, "2" for the vehicle photos, and any other value leaves the
 * title unchanged. Images come from a fixed list of two addresses, and Glide loads each one into
 * its banner page.
 */
package com.dalribex.template.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.base.BaseActivity;
import com.bumptech.glide.Glide;
import com.zalleria.library.view.gallery.BannerLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：图片浏览界面
 */
public class PhotoBrowerActivity extends BaseActivity implements View.OnClickListener{
    private String flag;
    private ImageView back;
    private TextView topTitle;
    private BannerLayout banner;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_brower);
        Intent intent=getIntent();
        // Callers must supply flag; without the extra it is null, and flag.equals throws when
        // bindView runs.
        flag=intent.getStringExtra("flag");
        //隐藏标题栏
        setToolBarVisible(View.GONE);
        bindView(null);
    }

    @Override
    public void bindView(View v) {
        back= (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(this);
        topTitle= (TextView) findViewById(R.id.tv_title_top);
        if(flag.equals("1")){
            topTitle.setText("网点实景");
        }else if(flag.equals("2")){
            topTitle.setText("车辆实景");
        }
         banner= (BannerLayout) findViewById(R.id.banner_wangdian);
        banner.setOnImageLisnter(new BannerLayout.OnImageListener() {
            @Override
            public void onSetImage(String url, ImageView view, int resId) {
                // CENTER_INSIDE keeps the whole image visible without scaling it up. Glide decodes
                // at most 1080 by 1920 and shows the launcher icon while loading and on error.
                view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                Glide.with(PhotoBrowerActivity.this).load(url).asBitmap().dontAnimate()
                        .override(1080, 1920)
                        .placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher)
                        .into(view);
            }
        });
        List<String> listStr = new ArrayList<>();
        listStr.add("http://img.my.csdn.net/uploads/201701/06/1483664940_9893.jpg");
        listStr.add("http://img.my.csdn.net/uploads/201701/06/1483671703_7890.png");
        banner.setViewUrls(listStr);
        banner.setOnPageChangeListener(new BannerLayout.OnPageChangeListener() {
            @Override
            public void onPageChangeListener(int position) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled; it closes the activity.
        if (v==back){
            finish();
        }
    }
}
