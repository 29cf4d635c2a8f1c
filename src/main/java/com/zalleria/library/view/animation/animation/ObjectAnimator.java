/*
 * Wraps the platform android.animation.ObjectAnimator behind a private constructor, so instances
 * come only from ofFloat. setDuration returns this for chaining, as in ofFloat(view, "alpha", 0f,
 * 1f).setDuration(300).start().
 */
package com.zalleria.library.view.animation.animation;

/**
 * 属性动画：包装系统的android.animation.ObjectAnimator（系统类为final，不能继承）
 */
public class ObjectAnimator {

    /**
     * Every call delegates to this one platform animator.
     */
    private final android.animation.ObjectAnimator mAnimator;

    private ObjectAnimator(android.animation.ObjectAnimator animator) {
        this.mAnimator = animator;
    }

    /**
     * 对target的propertyName属性在values之间做float动画
     */
    public static ObjectAnimator ofFloat(Object target, String propertyName, float... values) {
        return new ObjectAnimator(android.animation.ObjectAnimator.ofFloat(target, propertyName, values));
    }

    public ObjectAnimator setDuration(long duration) {
        mAnimator.setDuration(duration);
        return this;
    }

    public void start() {
        mAnimator.start();
    }
}
