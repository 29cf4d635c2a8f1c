/*
 * Ties "/order/getOrderList" to OrderBean parsing; no fields are added, and loadData, obj and
 * actionId go to AbstractStrPostModel unchanged.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.OrderBean;
import com.google.gson.Gson;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.response.AbstResponse;
import commonlibrary.response.InterfaceLoadData;

/**
 * 订单列表
 */
public class OrderModel extends AbstractStrPostModel {

    public OrderModel(InterfaceLoadData loadData, Object obj, int actionId) {
        super(loadData, obj, actionId);
    }

    @Override
    public String getApiUrl() {
        return "/order/getOrderList";
    }

    @Override
    public AbstResponse getParserInterface() {
        // A new parser per call reads the response into OrderBean through getBean.
        return new AbstResponse() {
            @Override
            public Object parserData(String res, Gson gson) {
                return getBean(res, gson, OrderBean.class);
            }
        };
    }
}
