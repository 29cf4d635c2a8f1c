/*
 * Callback that passes on the rentable car list together with a car id and the selected list
 * position.
 */
package com.dalribex.template.iconstant;

import com.dalribex.template.bean.GetCanCarListBean;

import java.util.List;

/**
 * 分时租车面板刷新可租车辆
 */
public interface IRefreshTimeData {
    void onTransData(List<GetCanCarListBean.DataBean.ListBean> list, String carId, int selectPosition);
}
