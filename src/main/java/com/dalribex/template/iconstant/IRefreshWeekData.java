/*
 * Callback that passes one site's data together with a scroll-view callback for the receiver.
 */
package com.dalribex.template.iconstant;

import com.dalribex.template.bean.OpenParkBean;

/**
 * 周租、接送机面板刷新网点数据
 */
public interface IRefreshWeekData {
    void onTransWeekData(OpenParkBean.DataBean localItem, ICallBackScrollView iCallBackScrollView);
}
