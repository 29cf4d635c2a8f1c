/*
 * Custom view that draws adapter strings in a vertical column, with the current item on a centered
 * band between two lines, and changes the current item as the user drags. Move events feed
 * scrollBy, which accumulates a pixel offset and turns every half item height of drag into a
 * setCurrentItem call. That call notifies listeners and redraws, while onDraw paints the
 * neighbours shifted by the leftover offset. Cyclic mode wraps indices with a modulo; otherwise
 * the ends clamp.
 */
package com.zalleria.library.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.zalleria.library.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：竖直显示适配器的若干项，中间一项为当前项(带单位label)，上下拖动切换当前项，
 * 当前项改变时回调OnWheelChangedListener
 */
public class WheelView extends View {

    /**
     * The measured height fits this many item rows; onDraw paints one extra row on each side so
     * rows sliding in during a drag are already drawn.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int ITEM_PADDING_DP = 8;
    /**
     * Pixel gap between the current item text and its label, used both when measuring and when
     * drawing.
     */
    private static final int LABEL_GAP = 2;

    private final Paint mItemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();

    private WheelAdapter mAdapter;
    private int mCurrentItem;
    private boolean mCyclic;
    private String mLabel;

    /**
     * Y of the previous touch event, so each move scrolls by the difference from the last event
     * rather than from the down point.
     */
    private float mLastTouchY;
    /**
     * 拖动中当前项偏离中间的距离(像素)，向下为正
     */
    private float mScrollingOffset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemPaint.setColor(getResources().getColor(R.color.lib_wheel_text));
        mItemPaint.setTextAlign(Paint.Align.CENTER);
        mValuePaint.setColor(getResources().getColor(R.color.lib_wheel_text_selected));
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(getResources().getColor(R.color.lib_wheel_center_line));
        mLinePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        // The default text size is 16sp converted to pixels.
        setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
    }

    public void setAdapter(WheelAdapter adapter) {
        this.mAdapter = adapter;
        // The offset is cleared so a drag in progress does not carry over to the new items; the
        // current index is kept as it was.
        mScrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.mCyclic = isCyclic;
        invalidate();
    }

    /**
     * 当前项后面显示的单位，如“年”
     */
    public void setLabel(String label) {
        this.mLabel = label;
        requestLayout();
        invalidate();
    }

    /**
     * 文字大小(像素)
     */
    public void setTextSize(int textSize) {
        mItemPaint.setTextSize(textSize);
        mValuePaint.setTextSize(textSize);
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * 设置当前项；越界时循环滚轮取模，否则忽略
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!mCyclic) {
                return;
            }
            // The double modulo keeps the result non-negative: with 10 items, -1 becomes 9 and 12
            // becomes 2.
            index = ((index % count) + count) % count;
        }
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            // Listeners are iterated over a copy, so a callback can add listeners without a
            // ConcurrentModificationException.
            for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(mChangingListeners)) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private int getItemHeight() {
        Paint.FontMetrics fm = mValuePaint.getFontMetrics();
        // Padding is 8dp above and below the text; e.g. at density 2 with ascent-to-descent of
        // 38px, the item is 38+16+16=70px.
        int padding = (int) (ITEM_PADDING_DP * getResources().getDisplayMetrics().density);
        return (int) Math.ceil(fm.descent - fm.ascent) + padding * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width fits the widest item measured with the selected-text paint, plus the label and its
        // gap.
        float maxWidth = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            String item = mAdapter.getItem(i);
            if (item != null) {
                maxWidth = Math.max(maxWidth, mValuePaint.measureText(item));
            }
        }
        if (mLabel != null) {
            maxWidth += mValuePaint.measureText(mLabel) + LABEL_GAP;
        }
        int padding = (int) (ITEM_PADDING_DP * getResources().getDisplayMetrics().density);
        int width = (int) Math.ceil(maxWidth) + padding * 2 + getPaddingLeft() + getPaddingRight();
        int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact or at-most parent spec override the desired size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = getItemHeight();
        // 数字和单位作为一个整体居中，其余各项和当前项的数字对齐
        float labelWidth = mLabel == null ? 0 : mValuePaint.measureText(mLabel) + LABEL_GAP;
        // centerX is where each item's text is centered; shifting it left by half the label width
        // centers number and label as one block. Example: width 200, no padding, label width 40
        // gives centerX 80.
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - labelWidth) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Two lines bound the center band, one item height tall, across the whole width.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, mLinePaint);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        Paint.FontMetrics fm = mValuePaint.getFontMetrics();
        // Adding minus half of ascent plus descent moves the baseline so the text is vertically
        // centered on y instead of sitting on it.
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        // Three rows on each side of center: two visible ones plus one partly scrolled in.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            if (index < 0 || index >= count) {
                if (!mCyclic) {
                    continue;
                }
                index = ((index % count) + count) % count;
            }
            String text = mAdapter.getItem(index);
            if (text == null) {
                continue;
            }
            // All rows shift together by the drag offset, so the whole list follows the finger.
            float y = centerY + i * itemHeight + mScrollingOffset + baselineShift;
            if (i == 0) {
                canvas.drawText(text, centerX, y, mValuePaint);
                if (mLabel != null) {
                    // The label sits right of the current text: from centerX, half the text width,
                    // then the gap, then half the label width.
                    float labelX = centerX + mValuePaint.measureText(text) / 2f + LABEL_GAP + mValuePaint.measureText(mLabel) / 2f;
                    canvas.drawText(mLabel, labelX, y, mValuePaint);
                }
            } else {
                canvas.drawText(text, centerX, y, mItemPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchY = event.getY();
                if (getParent() != null) {
                    // Stops a scrolling parent from intercepting the move events that follow.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollBy(event.getY() - mLastTouchY);
                mLastTouchY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 松手后停在最近的一项上
                mScrollingOffset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 拖动delta像素：每越过半个条目高度，当前项前移或后移一项
     */
    private void scrollBy(float delta) {
        int itemHeight = getItemHeight();
        mScrollingOffset += delta;
        // Example: item height 40 and accumulated offset 25 round to 1 step, so the current item
        // becomes the previous one and the offset becomes 25-40=-15, keeping the text under the
        // finger.
        int steps = Math.round(mScrollingOffset / itemHeight);
        if (steps != 0) {
            int target = mCurrentItem - steps;
            if (!mCyclic) {
                // Non-cyclic targets are clamped to the valid range, so moved can be smaller than
                // steps or zero.
                target = Math.max(0, Math.min(target, getItemsCount() - 1));
            }
            // moved is taken before setCurrentItem, which may wrap the index in cyclic mode, so
            // the offset correction still uses the unwrapped step count.
            int moved = mCurrentItem - target;
            setCurrentItem(target);
            mScrollingOffset -= moved * itemHeight;
        }
        if (!mCyclic) {
            // 到两端后不再拖出空白
            if (mCurrentItem == 0) {
                // At the first item the offset stays within half an item downward, and at the last
                // item within half an item upward, limiting blank space beyond the ends.
                mScrollingOffset = Math.min(mScrollingOffset, itemHeight / 2f);
            }
            if (mCurrentItem == getItemsCount() - 1) {
                mScrollingOffset = Math.max(mScrollingOffset, -itemHeight / 2f);
            }
        }
        invalidate();
    }
}
