/*
 * Abstract vertical picker that draws every item of mDataList as a row of text, centred on
 * mCurrentSelected and shifted by mMoveLen pixels. Drags feed moveBy, which swaps the selected
 * index each time the offset passes half a row. On release, settleAt picks a target row from a
 * tap, a fling or the drag position and animates mMoveLen back to 0. Subclasses supply the row
 * text through textOf. They receive onSelected only after a settle animation ends without being
 * cancelled, while setData and select reposition without notifying.
 */
package com.dalribex.template.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚动的选择器：中间一行为选中项，上下拖动、快速滑动或点击上下的行来选择；停好后通知选中项
 */
public abstract class WheelPickerView<T> extends View {

    /** 一次显示的行数 */
    private static final int VISIBLE_ROWS = 5;
    private static final int COLOR_SELECTED = 0xFF333333;
    private static final int COLOR_NORMAL = 0xFF999999;

    /** 选中项在列表中的位置 */
    public int mCurrentSelected;
    /**
     * Replaced by reference in setData; the drawing and touch code read it directly.
     */
    protected List<T> mDataList = new ArrayList<>();
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mSettleAnimator;
    private VelocityTracker mVelocityTracker;
    /** 相对选中项的偏移（px），正值表示内容向下移 */
    private float mMoveLen;
    /**
     * Y of the previous touch event, used to turn each move into a delta. mDownY keeps the first
     * touch to tell taps from drags.
     */
    private float mLastDownY;
    private float mDownY;
    private int mTouchSlop;

    public WheelPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** 一行显示的文字 */
    protected abstract String textOf(T item);

    /** 停在item上之后调用 */
    protected abstract void onSelected(T item);

    public void setData(List<T> datas) {
        mDataList = datas;
        // Starts on the middle item, e.g. index 2 of five, and an empty list gives 0. onSelected
        // is not called here.
        select(datas.size() / 2);
    }

    /** 把index那一行停在中间 */
    protected void select(int index) {
        mCurrentSelected = index;
        mMoveLen = 0;
        invalidate();
    }

    private float rowHeight() {
        // Five rows fill the height, so a 500 px view has 100 px rows.
        return getHeight() / (float) VISIBLE_ROWS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDataList.isEmpty() || getHeight() == 0) {
            return;
        }
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        float maxSize = row * 0.5f;
        for (int i = 0; i < mDataList.size(); i++) {
            // Row i sits (i - mCurrentSelected) rows from the centre, plus the drag offset. Rows
            // more than 3.5 rows away are skipped.
            float y = centerY + (i - mCurrentSelected) * row + mMoveLen;
            float distance = Math.abs(y - centerY) / row;
            if (distance > VISIBLE_ROWS / 2f + 1) {
                continue;
            }
            // Size and opacity shrink with distance. At the centre the text is half a row tall at
            // full alpha. At 2 rows, scale 0.5 gives 80% of that size and alpha 127, and alpha
            // never drops below 20%.
            float scale = Math.max(0f, 1f - distance * 0.25f);
            mPaint.setTextSize(maxSize * (0.6f + 0.4f * scale));
            // Only a row within half a row of the centre gets the dark selected colour; the
            // setAlpha that follows overrides the colour's alpha byte.
            mPaint.setColor(distance < 0.5f ? COLOR_SELECTED : COLOR_NORMAL);
            mPaint.setAlpha((int) (255 * Math.max(0.2f, scale)));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Subtracting half of ascent plus descent moves the baseline so the glyphs are
            // vertically centred on y.
            canvas.drawText(textOf(mDataList.get(i)), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDataList.isEmpty()) {
            return false;
        }
        // One tracker per gesture, obtained lazily and recycled on up or cancel.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Touching during a settle stops it, and the cancel flag then suppresses
                // onSelected for that settle.
                if (mSettleAnimator != null) {
                    mSettleAnimator.cancel();
                }
                mDownY = event.getY();
                mLastDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Applies the delta since the last event rather than since the down, so the offset
                // accumulates across moves.
                moveBy(event.getY() - mLastDownY);
                mLastDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second.
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocity = mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                // Movement under the touch slop counts as a tap. With 100 px rows and the centre
                // at 250, a tap at y 420 gives round(-1.7) = -2 and selects the row two below.
                if (Math.abs(event.getY() - mDownY) < mTouchSlop) {
                    // 点击：选中点到的那一行
                    int rows = Math.round((getHeight() / 2f - event.getY()) / rowHeight());
                    settleAt(mCurrentSelected - rows);
                } else if (Math.abs(velocity) > 1000) {
                    // A fast fling travels a quarter of its velocity in pixels. A downward fling
                    // of 2000 px/s with 100 px rows gives 5 rows and selects the item five
                    // earlier.
                    int rows = Math.round(velocity / 4 / rowHeight());
                    settleAt(mCurrentSelected - rows);
                } else {
                    // A slow release snaps to the row nearest the remaining drag offset.
                    settleAt(mCurrentSelected - Math.round(mMoveLen / rowHeight()));
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 拖动，越过半行就换选中项
     */
    private void moveBy(float dy) {
        mMoveLen += dy;
        float row = rowHeight();
        // Each loop stops at the list ends. At the first or last item the offset can therefore
        // grow past half a row, and settleAt pulls it back.
        while (mMoveLen > row / 2 && mCurrentSelected > 0) {
            mCurrentSelected--;
            mMoveLen -= row;
        }
        while (mMoveLen < -row / 2 && mCurrentSelected < mDataList.size() - 1) {
            mCurrentSelected++;
            mMoveLen += row;
        }
        invalidate();
    }

    /**
     * 滚动到index那一行并停在中间，停好后通知选中
     */
    private void settleAt(int index) {
        index = Math.max(0, Math.min(mDataList.size() - 1, index));
        // Rebases the offset onto the target row so nothing jumps. Moving from index 5 to 3 with
        // 100 px rows sets mMoveLen to -200, which draws row 3 exactly where it was before the
        // animation starts.
        mMoveLen -= (mCurrentSelected - index) * rowHeight();
        mCurrentSelected = index;
        mSettleAnimator = ValueAnimator.ofFloat(mMoveLen, 0f);
        mSettleAnimator.setDuration(200);
        mSettleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mMoveLen = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mSettleAnimator.addListener(new AnimatorListenerAdapter() {
            // Android calls onAnimationEnd after onAnimationCancel as well, so this flag is what
            // keeps a cancelled settle from reporting a selection.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled) {
                    onSelected(mDataList.get(mCurrentSelected));
                }
            }
        });
        mSettleAnimator.start();
    }
}
