/*
 * Full-screen dialog that pages through a list of image URLs with a ViewPager, loading each page
 * with the shared ImageLoader and the default options. Pages are built on demand and removed when
 * the pager releases them. Tapping any image dismisses the dialog. A "current/total" counter
 * appears only for type "1" with more than one URL, and it updates on each page change.
 */
package com.dalribex.template.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 全屏查看大图，左右滑动切换，点击图片关闭
 */
public class ImageMagnifyUtils extends Dialog {

    /**
     * Loaded as given, without the IMAGE_URL prefix that CommonUtil adds, so the entries must be
     * complete addresses.
     */
    private List<String> urls;
    private String type;

    /**
     * @param urls 图片的完整地址
     * @param type "1" 网点图片（多张，显示页码）；"2" 车辆图片（单张）
     */
    public ImageMagnifyUtils(Context context, int themeResId, List<String> urls, String type) {
        super(context, themeResId);
        this.urls = urls;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tpl_dialog_image_magnify);
        // Stretches the dialog window to full screen after the content is set.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        ViewPager pager = (ViewPager) findViewById(R.id.tpl_vp_magnify);
        final TextView indexView = (TextView) findViewById(R.id.tpl_tv_magnify_index);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison is enough to match them.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                // The page view must be attached to the container before it is returned as the
                // key.
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ImageLoader.getInstance().displayImage(urls.get(position), imageView, CommonUtil.OPTIONS_DEAFAULT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Undoes instantiateItem; object is the ImageView that was added there.
                container.removeView((View) object);
            }
        });
        // Example: type "1" with 3 URLs shows "1/3" at first and "2/3" after moving to index 1.
        // Type "2", or a list with one URL, hides the counter.
        if ("1".equals(type) && urls.size() > 1) {
            indexView.setVisibility(View.VISIBLE);
            indexView.setText("1/" + urls.size());
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    indexView.setText((position + 1) + "/" + urls.size());
                }
            });
        } else {
            indexView.setVisibility(View.GONE);
        }
    }
}
