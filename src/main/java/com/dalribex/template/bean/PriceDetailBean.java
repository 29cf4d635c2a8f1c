/*
 * Fee-detail response: a code and a list of price log entries that reuses the entry type from
 * OrderBean; the list is null when absent.
 */
package com.dalribex.template.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单费用明细
 */
public class PriceDetailBean implements Serializable {
    private String code;
    private List<OrderBean.DataEntity.ListEntity.PriceLogEntity> data;

    public String getCode() {
        return code;
    }

    public List<OrderBean.DataEntity.ListEntity.PriceLogEntity> getData() {
        return data;
    }
}
