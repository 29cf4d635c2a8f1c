/*
 * Image carousel: a full-size ViewPager plus a row of indicator dots pinned to the bottom.
 * setViewUrls replaces the URL list, rebuilds the adapter and dots, and starts auto-advance.
 * BannerAdapter builds one ImageView per page, loaded through mOnImageListener or ImageLoader.
 * Auto-advance is a self-reposting Runnable on a main-thread Handler, guarded by mAutoPlaying so
 * only one is pending; touches and window attach or detach stop and restart it.
 */
package com.zalleria.library.view.gallery;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalleria.library.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：ViewPager显示一组图片地址，多于一张时显示指示点并自动翻页（autoPlay="false" 时只随手指翻页）。
 * 图片由OnImageListener加载；没设置时用ImageLoader按地址加载。
 */
public class BannerLayout extends RelativeLayout {

    /**
     * 自动翻页间隔(毫秒)
     */
    private static final long AUTO_PLAY_DELAY = 3000;

    private final ViewPager mPager;
    private final LinearLayout mIndicator;
    /**
     * Bound to the main looper, so the paging task runs on the UI thread that owns the ViewPager.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<String> mUrls = new ArrayList<String>();

    private OnImageListener mOnImageListener;
    private OnPageChangeListener mOnPageChangeListener;
    private OnBannerItemClickListener mOnBannerItemClickListener;
    /**
     * startAutoPlay checks this so attach, setViewUrls and touch-up cannot queue a second task
     * that would advance two pages per interval.
     */
    private boolean mAutoPlaying;
    /**
     * Fixed at construction; false blocks every start.
     */
    private final boolean mAutoPlay;

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (mUrls.size() > 1) {
                // Wraps from the last page to the first: with 3 URLs on page 2, (2 + 1) % 3 = 0, a
                // smooth scroll back to page 0.
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mUrls.size(), true);
                mHandler.postDelayed(this, AUTO_PLAY_DELAY);
            }
        }
    };

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BannerLayout);
        // Defaults to true when the attribute is absent.
        mAutoPlay = ta.getBoolean(R.styleable.BannerLayout_autoPlay, true);
        ta.recycle();
        mPager = new ViewPager(context);
        // The pager is added first so the indicator, added after it, draws on top.
        addView(mPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        mIndicator.setOrientation(LinearLayout.HORIZONTAL);
        mIndicator.setGravity(Gravity.CENTER);
        LayoutParams indicatorParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(ALIGN_PARENT_BOTTOM);
        indicatorParams.bottomMargin = dp(10);
        addView(mIndicator, indicatorParams);
        // Fires for both swipes and auto-advance, so the dots and the outside listener follow
        // every page change.
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onPageChangeListener(position);
                }
            }
        });
    }

    /**
     * 设置图片地址并从第一张开始显示
     */
    public void setViewUrls(List<String> urls) {
        // Removes any pending task tied to the old list and clears mAutoPlaying so the restart
        // below can post again.
        stopAutoPlay();
        mUrls.clear();
        // A null list is treated as empty, leaving a blank pager with no dots.
        if (urls != null) {
            mUrls.addAll(urls);
        }
        // A fresh adapter makes the pager rebuild its pages from position 0.
        mPager.setAdapter(new BannerAdapter());
        mIndicator.removeAllViews();
        // With zero or one URL there are no dots and no auto-advance.
        if (mUrls.size() > 1) {
            for (int i = 0; i < mUrls.size(); i++) {
                ImageView dot = new ImageView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = params.rightMargin = dp(4);
                mIndicator.addView(dot, params);
            }
            // Marks the first dot, matching the first page shown.
            updateIndicator(0);
            startAutoPlay();
        }
    }

    /**
     * Only pages built after this call use the listener, so set it before setViewUrls.
     */
    public void setOnImageLisnter(OnImageListener listener) {
        this.mOnImageListener = listener;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.mOnPageChangeListener = listener;
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        this.mOnBannerItemClickListener = listener;
    }

    private void updateIndicator(int position) {
        // With no dots this loop does nothing.
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            ((ImageView) mIndicator.getChildAt(i)).setImageResource(
                    i == position ? R.drawable.lib_banner_dot_selected : R.drawable.lib_banner_dot_normal);
        }
    }

    private void startAutoPlay() {
        // The first advance comes one full interval after this call.
        if (mAutoPlay && !mAutoPlaying && mUrls.size() > 1) {
            mAutoPlaying = true;
            mHandler.postDelayed(mAutoPlayTask, AUTO_PLAY_DELAY);
        }
    }

    private void stopAutoPlay() {
        mAutoPlaying = false;
        mHandler.removeCallbacks(mAutoPlayTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 手指按住时暂停自动翻页
        int action = ev.getActionMasked();
        // Any touch in the banner, taps included, cancels the pending advance, and lifting the
        // finger restarts the full 3-second wait; the event still reaches the children.
        if (action == MotionEvent.ACTION_DOWN) {
            stopAutoPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with onDetachedFromWindow, which removes the pending task so nothing keeps paging
        // off screen.
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: at density 2.75, dp(10) is 27.5 + 0.5 = 28.0, so 28.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key returned by instantiateItem is the ImageView itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Pages are not reused; destroyItem removes the view, so a page scrolled away and back
            // is loaded again.
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String url = mUrls.get(position);
            if (mOnImageListener != null) {
                mOnImageListener.onSetImage(url, imageView, position);
            } else {
                ImageLoader.getInstance().displayImage(url, imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnBannerItemClickListener != null) {
                        // Reports the position captured when this page was built.
                        mOnBannerItemClickListener.onItemClick(position);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 加载图片：url为图片地址，iv为显示它的ImageView，position为第几张
     */
    public interface OnImageListener {
        void onSetImage(String url, ImageView iv, int position);
    }

    /**
     * 翻到第position张
     */
    public interface OnPageChangeListener {
        void onPageChangeListener(int position);
    }

    /**
     * 点击第position张
     */
    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }
}
