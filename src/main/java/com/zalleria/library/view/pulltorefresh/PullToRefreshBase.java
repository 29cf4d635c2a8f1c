/*
 * Vertical container that lays out a header bar, a view built by the subclass and a footer bar,
 * and turns an over-scroll drag at either end into a refresh request. onInterceptTouchEvent
 * watches moves until startDragIfNeeded sees a vertical drag past the touch slop at an end the
 * mode allows. From then on, onTouchEvent sizes the matching bar to the drag distance divided by
 * FRICTION through pullEvent. Release past the bar height, or setRefreshing, reaches REFRESHING
 * and calls the listener; only onRefreshComplete returns to RESET.
 */
package com.zalleria.library.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalleria.library.view.pulltorefresh.internal.LoadingLayout;

/**
 * 下拉刷新、上拉加载的容器：竖直排列的提示栏 + 可刷新的View。
 * 可刷新的View到顶后继续下拉、到底后继续上拉，超过提示栏高度再松开即进入刷新状态并回调
 * {@link OnRefreshListener2}；数据回来后调用 {@link #onRefreshComplete()} 收起提示栏。
 * 列表(ListView)的下拉提示栏放在列表的第一个头部里，所以列表条目的position从1开始。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * 允许的拉动方向
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * RESET means both bars are hidden; PULL_TO_REFRESH means dragging below the bar's content
     * size; RELEASE_TO_REFRESH means at or past it; REFRESHING holds the bar open until
     * onRefreshComplete.
     */
    private enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    /**
     * 刷新回调：下拉刷新、上拉加载
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * 手指移动距离与提示栏拉开高度之比
     */
    private static final float FRICTION = 2.0f;

    private final T mRefreshableView;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private final int mTouchSlop;

    /**
     * Pull from the top only, until setMode changes it.
     */
    private Mode mMode = Mode.PULL_FROM_START;
    /**
     * 当前拉动/刷新的方向：PULL_FROM_START或PULL_FROM_END
     */
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;
    private OnRefreshListener2<T> mOnRefreshListener;

    /**
     * Set by the move that starts a drag and cleared on up or cancel; while true, intercept
     * returns true and moves resize a bar.
     */
    private boolean mIsBeingDragged;
    /**
     * Y of the down event; pull distance is measured from here, so it includes the slop travelled
     * before the drag began.
     */
    private float mInitialMotionY;
    private float mLastMotionX;
    private float mLastMotionY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Called from this constructor, so it runs before the subclass's own fields are
        // initialized and must not depend on them.
        mRefreshableView = createRefreshableView(context, attrs);
        mHeaderLayout = new LoadingLayout(context, true);
        mFooterLayout = new LoadingLayout(context, false);
        mHeaderLayout.setVisibility(View.GONE);
        mFooterLayout.setVisibility(View.GONE);
        if (mRefreshableView instanceof ListView) {
            // 列表的下拉提示栏作为列表的第一个头部(不可点击)，随列表一起滚动
            FrameLayout frame = new FrameLayout(context);
            // Zero height keeps the header hidden until a pull; showLoadingLayout later changes
            // this FrameLayout.LayoutParams height, since the frame is the header's parent here.
            frame.addView(mHeaderLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            ((ListView) mRefreshableView).addHeaderView(frame, null, false);
        } else {
            addView(mHeaderLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }
        // Zero height with weight 1 gives the view whatever space the bars leave, so an opened
        // footer shrinks it from below.
        addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        // The footer always sits outside the view, even for ListView, so it appears under the list
        // instead of scrolling with it.
        addView(mFooterLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    /**
     * 创建可刷新的View
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        this.mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.mOnRefreshListener = listener;
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING;
    }

    /**
     * 开始下拉刷新，和拉过顶部后松手一样
     */
    public final void setRefreshing() {
        setRefreshing(Mode.PULL_FROM_START);
    }

    /**
     * 开始刷新：PULL_FROM_START为下拉刷新，PULL_FROM_END为上拉加载，和拉过两端后松手一样
     */
    public final void setRefreshing(Mode mode) {
        // Ignored while already refreshing, so the listener is not called twice.
        if (isRefreshing()) {
            return;
        }
        // Anything but PULL_FROM_END, BOTH and null included, starts a pull-down refresh; this
        // path ignores mMode and isPullEnabled.
        mCurrentMode = mode == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
        setState(State.REFRESHING);
    }

    /**
     * 刷新完成，收起提示栏
     */
    public final void onRefreshComplete() {
        // A second call, or a call when nothing is refreshing, does nothing.
        if (mState != State.RESET) {
            setState(State.RESET);
        }
    }

    /**
     * 可刷新的View已经到顶(不能再往上滚)
     */
    protected boolean isReadyForPullStart() {
        // canScrollList(-1) is false when nothing more lies above, which is when a pull from the
        // top may begin.
        if (mRefreshableView instanceof AbsListView) {
            return !((AbsListView) mRefreshableView).canScrollList(-1);
        }
        return !mRefreshableView.canScrollVertically(-1);
    }

    /**
     * 可刷新的View已经到底(不能再往下滚)
     */
    protected boolean isReadyForPullEnd() {
        if (mRefreshableView instanceof AbsListView) {
            return !((AbsListView) mRefreshableView).canScrollList(1);
        }
        return !mRefreshableView.canScrollVertically(1);
    }

    private boolean isPullEnabled() {
        // While refreshing, or with no listener, mode DISABLED or the view disabled, touches pass
        // through to the child untouched.
        return mMode != Mode.DISABLED && mOnRefreshListener != null && !isRefreshing() && isEnabled();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPullEnabled()) {
            // Drops any drag left over from before pulling was disabled.
            mIsBeingDragged = false;
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = mInitialMotionY = event.getY();
                mLastMotionX = event.getX();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once this returns true, the framework sends a cancel to the child and routes the
                // rest of the gesture to onTouchEvent.
                if (!mIsBeingDragged) {
                    startDragIfNeeded(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    private void startDragIfNeeded(MotionEvent event) {
        float y = event.getY();
        float dy = y - mLastMotionY;
        float dx = event.getX() - mLastMotionX;
        // dy is measured from the down point, because mLastMotionY does not move before a drag
        // starts. Example: slop 24 with dy 30 and dx 10 at the top, PULL_FROM_START allowed,
        // starts a pull-down; dy 30 with dx 40 does not.
        if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
            if (mMode.showHeaderLoadingLayout() && dy > 0 && isReadyForPullStart()) {
                mCurrentMode = Mode.PULL_FROM_START;
            } else if (mMode.showFooterLoadingLayout() && dy < 0 && isReadyForPullEnd()) {
                mCurrentMode = Mode.PULL_FROM_END;
            } else {
                // A vertical move away from an edge, or toward an end the mode forbids, leaves the
                // gesture to the child.
                return;
            }
            mLastMotionY = y;
            mIsBeingDragged = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isPullEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 可刷新的View没有接收按下事件(如空列表)时由这里接收
                mLastMotionY = mInitialMotionY = event.getY();
                mLastMotionX = event.getX();
                // Claiming the down makes the later moves of this gesture arrive here even when no
                // child took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    startDragIfNeeded(event);
                }
                if (mIsBeingDragged) {
                    // Each move updates the last y, and pullEvent recomputes the bar from the
                    // initial y.
                    mLastMotionY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // Release past the threshold starts refreshing; release before it collapses
                    // the bar.
                    if (mState == State.RELEASE_TO_REFRESH) {
                        setState(State.REFRESHING);
                    } else {
                        setState(State.RESET);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * 拉动中：按拉动距离拉开提示栏，超过提示栏高度时提示“松开”
     */
    private void pullEvent() {
        int distance;
        LoadingLayout layout;
        if (mCurrentMode == Mode.PULL_FROM_START) {
            // Example: a finger 300 px below the down point gives 300 / 2 = 150, which is
            // RELEASE_TO_REFRESH for a 120 px bar; at 200 px (100) it is PULL_TO_REFRESH. Moving
            // back above the start clamps to 0 and hides the bar.
            distance = Math.round(Math.max(mLastMotionY - mInitialMotionY, 0) / FRICTION);
            layout = mHeaderLayout;
        } else {
            distance = Math.round(Math.max(mInitialMotionY - mLastMotionY, 0) / FRICTION);
            layout = mFooterLayout;
        }
        showLoadingLayout(layout, distance);
        if (distance >= layout.getContentSize()) {
            // The state and the bar's label change only when the threshold is crossed, not on
            // every move.
            if (mState != State.RELEASE_TO_REFRESH) {
                mState = State.RELEASE_TO_REFRESH;
                layout.releaseToRefresh();
            }
        } else if (mState != State.PULL_TO_REFRESH) {
            mState = State.PULL_TO_REFRESH;
            layout.pullToRefresh();
        }
    }

    private void setState(State state) {
        mState = state;
        if (state == State.REFRESHING) {
            // The bar opens to exactly its content size, and the listener is called synchronously,
            // from the release or from setRefreshing.
            LoadingLayout layout = mCurrentMode == Mode.PULL_FROM_START ? mHeaderLayout : mFooterLayout;
            layout.refreshing();
            showLoadingLayout(layout, layout.getContentSize());
            if (mOnRefreshListener != null) {
                if (mCurrentMode == Mode.PULL_FROM_START) {
                    mOnRefreshListener.onPullDownToRefresh(this);
                } else {
                    mOnRefreshListener.onPullUpToRefresh(this);
                }
            }
        } else if (state == State.RESET) {
            // Heights are left as they were; GONE hides both bars, and the next pull sets a new
            // height before showing one.
            mHeaderLayout.reset();
            mFooterLayout.reset();
            mHeaderLayout.setVisibility(View.GONE);
            mFooterLayout.setVisibility(View.GONE);
        }
    }

    private void showLoadingLayout(LoadingLayout layout, int height) {
        ViewGroup.LayoutParams lp = layout.getLayoutParams();
        lp.height = height;
        layout.setLayoutParams(lp);
        // Height 0 also sets GONE, so a closed bar takes no space.
        layout.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
    }
}
