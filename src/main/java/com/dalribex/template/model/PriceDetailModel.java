/*
 * Pairs "/order/getPriceDetail" with PriceDetailBean parsing on AbstractStrPostModel; the
 * constructor passes its three arguments straight through and the class holds no state.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.PriceDetailBean;
import com.google.gson.Gson;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.response.AbstResponse;
import commonlibrary.response.InterfaceLoadData;

/**
 * 费用明细
 */
public class PriceDetailModel extends AbstractStrPostModel {

    public PriceDetailModel(InterfaceLoadData loadData, Object obj, int actionId) {
        super(loadData, obj, actionId);
    }

    @Override
    public String getApiUrl() {
        return "/order/getPriceDetail";
    }

    @Override
    public AbstResponse getParserInterface() {
        // Every call returns a fresh parser delegating the response and Gson to getBean for
        // PriceDetailBean.
        return new AbstResponse() {
            @Override
            public Object parserData(String res, Gson gson) {
                return getBean(res, gson, PriceDetailBean.class);
            }
        };
    }
}
