/*
 * Pairs "/integral/couponList" with CouponListBean parsing; it is stateless, and its constructor
 * relays loadData, obj and actionId to AbstractStrPostModel as given.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.CouponListBean;
import com.google.gson.Gson;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.response.AbstResponse;
import commonlibrary.response.InterfaceLoadData;

/**
 * 我的优惠券
 */
public class CouponListModel extends AbstractStrPostModel {

    public CouponListModel(InterfaceLoadData loadData, Object obj, int actionId) {
        super(loadData, obj, actionId);
    }

    @Override
    public String getApiUrl() {
        return "/integral/couponList";
    }

    @Override
    public AbstResponse getParserInterface() {
        // Each call creates a parser whose result is getBean applied to the response for
        // CouponListBean.
        return new AbstResponse() {
            @Override
            public Object parserData(String res, Gson gson) {
                return getBean(res, gson, CouponListBean.class);
            }
        };
    }
}
