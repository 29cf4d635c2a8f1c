/*
 * Ties "/order/getOrderDetail" to OrderDetailNewBean parsing; the class holds no state and passes
 * loadData, obj and actionId straight to AbstractStrPostModel.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.OrderDetailNewBean;
import com.google.gson.Gson;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.response.AbstResponse;
import commonlibrary.response.InterfaceLoadData;

/**
 * 订单详情
 */
public class SetOrderDetailNewModel extends AbstractStrPostModel {

    public SetOrderDetailNewModel(InterfaceLoadData loadData, Object obj, int actionId) {
        super(loadData, obj, actionId);
    }

    @Override
    public String getApiUrl() {
        return "/order/getOrderDetail";
    }

    @Override
    public AbstResponse getParserInterface() {
        // A new parser per call runs getBean on the response and Gson for OrderDetailNewBean.
        return new AbstResponse() {
            @Override
            public Object parserData(String res, Gson gson) {
                return getBean(res, gson, OrderDetailNewBean.class);
            }
        };
    }
}
