/*
 * Lays out two children: the first fills the padded area minus the collapsed panel height, and the
 * second is placed from the bottom at a top computed from mSlideOffset and the state. Vertical
 * drags that start on the panel change the offset, switch the state to DRAGGING and notify
 * listeners on every move. On release, settle snaps to the nearest of 0, the anchor and 1.
 * setPanelState jumps straight to a state's offset. Each position change ends in requestLayout, so
 * the panel only moves in onLayout.
 */
package com.zalleria.library.view.slidepanel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.zalleria.library.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部上滑面板：第一个子View为主内容，第二个子View为面板。
 * 面板收起(COLLAPSED)时露出umanoPanelHeight高，停靠(ANCHORED)时拉到可滑动范围的anchorPoint处，
 * 展开(EXPANDED)时完全拉出，隐藏(HIDDEN)时移出底部。手指可上下拖动面板，松开后停到最近的位置。
 */
public class SlidingUpPanelLayout extends ViewGroup {

    /**
     * DRAGGING is set only while a finger drags the panel; setPanelState ignores it.
     */
    public enum PanelState {
        EXPANDED, COLLAPSED, ANCHORED, HIDDEN, DRAGGING
    }

    /**
     * 面板滑动和状态变化的监听
     */
    public interface PanelSlideListener {
        /**
         * @param slideOffset 0为收起，1为展开
         */
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    /**
     * Turned into pixels with rounding in the constructor. For example, at density 2.0 this gives
     * (int)(68 * 2 + 0.5) = 136 px.
     */
    private static final int DEFAULT_PANEL_HEIGHT_DP = 68;

    /**
     * Both notify methods loop over a copy of this list, so a listener can add listeners during a
     * callback without breaking the loop.
     */
    private final List<PanelSlideListener> mPanelSlideListeners = new ArrayList<PanelSlideListener>();
    private final int mTouchSlop;
    private int mPanelHeight;
    /**
     * With the default of 1.0 there is no separate anchor stop, and settle snaps only to 0 or 1.
     */
    private float mAnchorPoint = 1.0f;
    private PanelState mSlideState = PanelState.COLLAPSED;
    /**
     * 面板位置：0为收起，1为展开
     */
    private float mSlideOffset;

    private boolean mIsDragging;
    private float mDownX;
    private float mDownY;
    /**
     * The offset at the finger's DOWN. Drags add finger travel to this value, so a drag continues
     * from wherever the panel was.
     */
    private float mDownOffset;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        int defaultHeight = (int) (DEFAULT_PANEL_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SlidingUpPanelLayout);
            mPanelHeight = ta.getDimensionPixelSize(R.styleable.SlidingUpPanelLayout_umanoPanelHeight, defaultHeight);
            mAnchorPoint = ta.getFloat(R.styleable.SlidingUpPanelLayout_umanoAnchorPoint, 1.0f);
            ta.recycle();
        } else {
            mPanelHeight = defaultHeight;
        }
    }

    public PanelState getPanelState() {
        return mSlideState;
    }

    /**
     * 把面板移到指定状态(DRAGGING不可设置)，并通知监听
     */
    public void setPanelState(PanelState state) {
        // Asking for the current state does nothing, not even a listener callback.
        if (state == null || state == PanelState.DRAGGING || state == mSlideState) {
            return;
        }
        switch (state) {
            case EXPANDED:
                mSlideOffset = 1.0f;
                break;
            case ANCHORED:
                mSlideOffset = mAnchorPoint;
                break;
            case COLLAPSED:
            case HIDDEN:
                mSlideOffset = 0f;
                break;
        }
        // HIDDEN sets offset 0 but sends no slide callback; listeners only see the state change.
        if (state != PanelState.HIDDEN) {
            dispatchOnPanelSlide();
        }
        setPanelStateInternal(state);
        requestLayout();
    }

    public float getAnchorPoint() {
        return mAnchorPoint;
    }

    /**
     * 停靠点：可滑动范围的比例，0~1
     */
    public void setAnchorPoint(float anchorPoint) {
        // Rejects 0, values above 1 and NaN, since every comparison with NaN is false. If the
        // panel is anchored now, it moves to the new point.
        if (anchorPoint > 0 && anchorPoint <= 1) {
            mAnchorPoint = anchorPoint;
            if (mSlideState == PanelState.ANCHORED) {
                mSlideOffset = anchorPoint;
                requestLayout();
            }
        }
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        mPanelSlideListeners.add(listener);
    }

    private View getPanel() {
        // The panel is the child at index 1. With fewer than two children there is no panel, and
        // both touch handlers return false.
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    /**
     * Returns early for the current state, so a run of dragTo calls reports the switch to DRAGGING
     * only once. HIDDEN makes the panel INVISIBLE, not GONE, so it is still measured.
     */
    private void setPanelStateInternal(PanelState state) {
        if (mSlideState == state) {
            return;
        }
        PanelState previous = mSlideState;
        mSlideState = state;
        View panel = getPanel();
        if (panel != null) {
            panel.setVisibility(state == PanelState.HIDDEN ? INVISIBLE : VISIBLE);
        }
        for (PanelSlideListener listener : new ArrayList<PanelSlideListener>(mPanelSlideListeners)) {
            listener.onPanelStateChanged(panel, previous, state);
        }
    }

    private void dispatchOnPanelSlide() {
        View panel = getPanel();
        for (PanelSlideListener listener : new ArrayList<PanelSlideListener>(mPanelSlideListeners)) {
            listener.onPanelSlide(panel, mSlideOffset);
        }
    }

    /**
     * 面板可滑动的距离：面板高度减去收起时露出的高度
     */
    private int getSlideRange() {
        View panel = getPanel();
        // For example, a panel measured at 400 px with a 136 px peek gives a range of 264. A panel
        // no taller than the peek gives 0, and then dragTo does nothing.
        return panel == null ? 0 : Math.max(panel.getMeasuredHeight() - mPanelHeight, 0);
    }

    private int computePanelTop() {
        int bottom = getMeasuredHeight() - getPaddingBottom();
        if (mSlideState == PanelState.HIDDEN) {
            return bottom;
        }
        // For example, with measured height 1000, no padding, a 136 px peek, range 264 and offset
        // 0.5, the top is 1000 - 136 - 132 = 732. At offset 0 only the peek shows.
        return bottom - mPanelHeight - (int) (mSlideOffset * getSlideRange());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Takes the spec sizes whatever their mode, so this layout always fills the space it is
        // offered.
        setMeasuredDimension(width, height);
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        int contentHeight = height - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only a GONE main content is skipped; a GONE panel is still measured.
            if (child.getVisibility() == GONE && i == 0) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            int childHeight = contentHeight;
            // When the panel is hidden, the main content gets the full padded height.
            if (i == 0 && mSlideState != PanelState.HIDDEN) {
                // 主内容让出面板收起时露出的高度
                childHeight -= mPanelHeight;
            }
            int childWidthSpec = lp.width == LayoutParams.WRAP_CONTENT
                    ? MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.AT_MOST)
                    : MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY);
            int childHeightSpec;
            if (lp.height == LayoutParams.WRAP_CONTENT) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.AT_MOST);
            } else if (lp.height == LayoutParams.MATCH_PARENT) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
            } else {
                // A fixed height is clamped to the space available, so a child never measures
                // taller than the content area.
                childHeightSpec = MeasureSpec.makeMeasureSpec(Math.min(lp.height, childHeight), MeasureSpec.EXACTLY);
            }
            child.measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View main = getChildAt(0);
        if (main != null) {
            main.layout(left, top, left + main.getMeasuredWidth(), top + main.getMeasuredHeight());
        }
        View panel = getPanel();
        if (panel != null) {
            int panelTop = computePanelTop();
            panel.layout(left, panelTop, left + panel.getMeasuredWidth(), panelTop + panel.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View panel = getPanel();
        // A hidden panel takes no touches, so every gesture goes to the children.
        if (panel == null || mSlideState == PanelState.HIDDEN) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mIsDragging = false;
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownOffset = mSlideOffset;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // Takes the gesture only if it began on the panel and then moved mostly
                // vertically, farther than the touch slop.
                if (!mIsDragging && isOnPanel(mDownX, mDownY) && Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    // 展开时面板里的内容还能向上滚动，就让内容自己滚
                    boolean contentScrollsFirst = mSlideState == PanelState.EXPANDED
                            && (dy < 0 || canScrollUp(panel, mDownX - panel.getLeft(), mDownY - panel.getTop()));
                    // When EXPANDED, an upward drag (dy < 0) is always left to the children, and
                    // so is a downward drag while content under the finger can still scroll up. In
                    // every other state such a drag is taken.
                    if (!contentScrollsFirst) {
                        mIsDragging = true;
                        // Restarts the reference point here so the panel does not jump by the slop
                        // distance when dragging begins.
                        mDownY = ev.getY();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsDragging = false;
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent and a cancel to the child
        // that had it.
        return mIsDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getPanel() == null || mSlideState == PanelState.HIDDEN) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownOffset = mSlideOffset;
                // The gesture is claimed only if DOWN lands on the panel; otherwise this view gets
                // no more events for it.
                return isOnPanel(mDownX, mDownY);
            case MotionEvent.ACTION_MOVE:
                // Drags that reach here are never handed back to children. Unlike interception,
                // any vertical movement past the slop starts one.
                if (!mIsDragging && Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    mIsDragging = true;
                    mDownY = ev.getY();
                }
                if (mIsDragging) {
                    dragTo(ev.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsDragging) {
                    mIsDragging = false;
                    // Settles only after a real drag; a tap is consumed without moving the panel.
                    settle();
                }
                return true;
        }
        return false;
    }

    private void dragTo(float y) {
        int range = getSlideRange();
        if (range <= 0) {
            return;
        }
        // Moving the finger up lowers y and raises the offset. For example, with range 264, a 132
        // px upward drag from offset 0 gives 0.5. The result is clamped to 0..1.
        float offset = mDownOffset + (mDownY - y) / range;
        mSlideOffset = Math.max(0f, Math.min(1f, offset));
        setPanelStateInternal(PanelState.DRAGGING);
        dispatchOnPanelSlide();
        requestLayout();
    }

    /**
     * 松手后停到最近的位置：收起、停靠点或展开
     */
    private void settle() {
        // For example, with anchor 0.6 and offset 0.75 the distances are 0.75, 0.15 and 0.25, so
        // the panel anchors. The strict comparison keeps the earlier stop on a tie, so 0.5 with
        // stops {0, 1} collapses.
        float[] stops = mAnchorPoint < 1.0f ? new float[]{0f, mAnchorPoint, 1f} : new float[]{0f, 1f};
        float target = stops[0];
        for (float stop : stops) {
            if (Math.abs(stop - mSlideOffset) < Math.abs(target - mSlideOffset)) {
                target = stop;
            }
        }
        mSlideOffset = target;
        dispatchOnPanelSlide();
        // The state follows from the chosen stop; any stop other than 0 or 1 counts as ANCHORED.
        PanelState state = target == 0f ? PanelState.COLLAPSED : target == 1f ? PanelState.EXPANDED : PanelState.ANCHORED;
        setPanelStateInternal(state);
        requestLayout();
    }

    private boolean isOnPanel(float x, float y) {
        View panel = getPanel();
        // Tests against the panel's laid-out bounds in this layout's coordinates, which dragging
        // keeps up to date through requestLayout.
        return panel != null && x >= panel.getLeft() && x < panel.getRight() && y >= panel.getTop() && y < panel.getBottom();
    }

    /**
     * (x, y)处(相对view)是否有还能向上滚动的内容
     */
    private static boolean canScrollUp(View view, float x, float y) {
        // -1 asks whether the view can still scroll toward its top.
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            float gx = x + group.getScrollX();
            float gy = y + group.getScrollY();
            // Walks children from last to first, so the top-most visible child under the point is
            // chosen, and recurses only into that child. The group's scroll is added to turn the
            // point into child coordinates.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && gx >= child.getLeft() && gx < child.getRight()
                        && gy >= child.getTop() && gy < child.getBottom()) {
                    return canScrollUp(child, gx - child.getLeft(), gy - child.getTop());
                }
            }
        }
        return false;
    }
}
