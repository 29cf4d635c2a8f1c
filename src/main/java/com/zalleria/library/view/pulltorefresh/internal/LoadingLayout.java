/*
 * A vertical, centred header or footer bar whose main text follows the pull state. The constructor
 * inflates the shared layout, picks one of two label sets by pull direction and shows the pull
 * label. Callers drive it through pullToRefresh, releaseToRefresh, refreshing and reset, each of
 * which only swaps the main text to a stored label. The label setters only store text, so a new
 * label appears at the next state call, not at once. The secondary line hides itself whenever its
 * text is empty.
 */
package com.zalleria.library.view.pulltorefresh.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalleria.library.R;
import com.zalleria.library.view.pulltorefresh.ILoadingLayout;

/**
 * 下拉刷新的头部/上拉加载的尾部：按拉动状态显示“下拉刷新”“松开刷新”“正在刷新...”等文字
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {

    private final TextView mHeaderText;
    private final TextView mSubHeaderText;
    private CharSequence mPullLabel;
    private CharSequence mReleaseLabel;
    private CharSequence mRefreshingLabel;

    /**
     * @param fromStart true为列表顶部的下拉刷新，false为底部的上拉加载
     */
    public LoadingLayout(Context context, boolean fromStart) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(getResources().getColor(R.color.lib_ptr_background));
        LayoutInflater.from(context).inflate(R.layout.lib_pull_to_refresh_header, this);
        mHeaderText = (TextView) findViewById(R.id.lib_ptr_text);
        mSubHeaderText = (TextView) findViewById(R.id.lib_ptr_sub_text);
        if (fromStart) {
            mPullLabel = "下拉刷新";
            mReleaseLabel = "松开刷新";
            mRefreshingLabel = "正在刷新...";
        } else {
            mPullLabel = "上拉加载更多";
            mReleaseLabel = "松开加载更多";
            mRefreshingLabel = "正在加载...";
        }
        // Sets the starting text, because none of the state methods read or depend on the text
        // shown before them.
        reset();
    }

    /**
     * 提示栏完整显示时的高度
     */
    public int getContentSize() {
        // Reads a fixed dimension resource on each call rather than measuring the view, so the
        // result does not change with the text or the sub line.
        return getResources().getDimensionPixelSize(R.dimen.lib_ptr_header_height);
    }

    public final void reset() {
        mHeaderText.setText(mPullLabel);
    }

    public final void pullToRefresh() {
        mHeaderText.setText(mPullLabel);
    }

    public final void releaseToRefresh() {
        mHeaderText.setText(mReleaseLabel);
    }

    public final void refreshing() {
        mHeaderText.setText(mRefreshingLabel);
    }

    @Override
    public void setPullLabel(CharSequence text) {
        // Only stored here; the text on screen changes at the next pullToRefresh or reset call.
        mPullLabel = text;
    }

    @Override
    public void setRefreshingLabel(CharSequence text) {
        mRefreshingLabel = text;
    }

    @Override
    public void setReleaseLabel(CharSequence text) {
        mReleaseLabel = text;
    }

    @Override
    public void setLoadingDrawable(Drawable imageDrawable) {
        // The drawable goes to the left of the main text at its own intrinsic size; passing null
        // removes it.
        mHeaderText.setCompoundDrawablesWithIntrinsicBounds(imageDrawable, null, null, null);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence text) {
        mSubHeaderText.setText(text);
        // Null or empty text makes the sub line GONE, so it takes no space in the vertical layout.
        mSubHeaderText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTextTypeface(Typeface tf) {
        mHeaderText.setTypeface(tf);
    }
}
