/*
 * Callback that receives the chosen count as a string, not a number.
 */
package com.dalribex.template.iconstant;

/**
 * 选择数量的回调
 */
public interface ICallBackNum {
    void onCallBackNum(String num);
}
