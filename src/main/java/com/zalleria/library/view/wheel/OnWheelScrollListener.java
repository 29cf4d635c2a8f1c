package com.zalleria.library.view.wheel;

/**
 * 这是一个滚轮滚动事件侦听器。当启动或启动滚轮滚动时，将调用侦听器方法
 * 正在滚动。
 */
public interface OnWheelScrollListener {
    /**
     * 滚动开始时触发的回调。
     * 在设置自定义动画时很有用。
     *
     * @param wheel the wheel view
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * Call-back that fires when scrolling is finished by any reason.
     * Useful for setting up custom animations when scrolling stopped.
     *
     * @param wheel the wheel view
     */
    void onScrollingFinished(WheelView wheel);
}
