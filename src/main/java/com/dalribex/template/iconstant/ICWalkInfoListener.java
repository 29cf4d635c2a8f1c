package com.dalribex.template.iconstant;

/**
 * 步行路线信息
 */
public interface ICWalkInfoListener {
    /**
     * @param duration 步行时间（秒）
     * @param distance 步行距离（米）
     */
    void onWalkInfoListener(int duration, int distance);
}
