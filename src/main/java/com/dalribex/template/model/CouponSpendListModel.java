/*
 * Provides the "/integral/couponSpendList" path and CouponSpendListBean parsing; SendCouponModel
 * uses the neighbouring "/integral/couponSpend" path, which reads back a StatusBean instead.
 * Arguments pass straight to AbstractStrPostModel.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.CouponSpendListBean;
import com.google.gson.Gson;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.response.AbstResponse;
import commonlibrary.response.InterfaceLoadData;

/**
 * 积分兑换优惠券列表
 */
public class CouponSpendListModel extends AbstractStrPostModel {

    public CouponSpendListModel(InterfaceLoadData loadData, Object obj, int actionId) {
        super(loadData, obj, actionId);
    }

    @Override
    public String getApiUrl() {
        return "/integral/couponSpendList";
    }

    @Override
    public AbstResponse getParserInterface() {
        // A new parser per call converts the response through getBean into CouponSpendListBean.
        return new AbstResponse() {
            @Override
            public Object parserData(String res, Gson gson) {
                return getBean(res, gson, CouponSpendListBean.class);
            }
        };
    }
}
