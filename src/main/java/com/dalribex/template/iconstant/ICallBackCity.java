/*
 * Callback that receives the chosen city as one list entry from CityBean.
 */
package com.dalribex.template.iconstant;

import com.dalribex.template.bean.CityBean;

/**
 * 选择城市的回调
 */
public interface ICallBackCity {
    void onCallBackCity(CityBean.DataEntity.ListEntity item);
}
