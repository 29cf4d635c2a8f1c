/*
 * Draws fading rounded rectangles that grow outward from the first child's bounds into the space
 * around it, behind the child. startRippleAnimation creates one infinite linear animator and
 * stores its value in mFraction. Every update invalidates the view, and onDraw turns that single
 * fraction into RIPPLE_COUNT staggered ripples. Nothing is drawn until the animator exists, and
 * window attach and detach restart or cancel that same animator.
 */
package com.dalribex.template.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.dalribex.template.R;

/**
 * 从第一个子控件的边缘向外扩散的波纹动画（“立即预约”按钮）
 */
public class RippleAnimationView extends RelativeLayout {

    /** 同时扩散的波纹数 */
    private static final int RIPPLE_COUNT = 3;
    private static final long DURATION = 2400;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRect = new RectF();
    /**
     * Null until startRippleAnimation runs; onDraw and the attach hook both treat null as no
     * ripple.
     */
    private ValueAnimator mAnimator;
    private float mFraction;

    public RippleAnimationView(Context context) {
        this(context, null);
    }

    public RippleAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; without this line the ripples would never be drawn.
        setWillNotDraw(false);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getResources().getColor(R.color.main_color));
    }

    public void startRippleAnimation() {
        // Repeated calls do nothing, so only one animator ever drives the view.
        if (mAnimator != null) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(DURATION);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mAnimator == null || getChildCount() == 0) {
            return;
        }
        View child = getChildAt(0);
        // 波纹最多扩散到本控件的边缘
        float maxGrow = Math.min(Math.min(child.getLeft(), getWidth() - child.getRight()),
                Math.min(child.getTop(), getHeight() - child.getBottom()));
        if (maxGrow <= 0) {
            return;
        }
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            // Each ripple runs a third of a cycle behind the next. At mFraction 0.5 the three
            // fractions are 0.5, 0.833 and 0.167, and % 1 wraps them back into [0, 1).
            float fraction = (mFraction + (float) i / RIPPLE_COUNT) % 1f;
            float grow = maxGrow * fraction;
            mRect.set(child.getLeft() - grow, child.getTop() - grow, child.getRight() + grow, child.getBottom() + grow);
            // Alpha falls linearly from 90 at the child's edge to 0 at full size. The corner
            // radius equals the growth, so the rings round off as they spread.
            mPaint.setAlpha((int) (90 * (1f - fraction)));
            canvas.drawRoundRect(mRect, grow, grow, mPaint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the animation after re-attach, since detach cancels it; isStarted keeps it from
        // being started twice.
        if (mAnimator != null && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }
}
