package com.zalleria.library.view.wheel;

/**
 * 处理滚轮滚动更改的接口-滚轮当前值决定当前值时
 * 更改。
 */
public interface OnWheelChangedListener {

    /**
     * 当当前项目更改时在滚轮滚动结束时调用回调
     *
     * @param wheel the wheel view
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
    
}
