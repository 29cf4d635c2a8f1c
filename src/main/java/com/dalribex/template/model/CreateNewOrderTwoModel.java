/*
 * Ties "/order/submitNewOrder" to CreateNewOrderTwoBean parsing; the class holds no fields, so
 * nothing is kept between it and CreateNewOrderOneModel within these classes.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.CreateNewOrderTwoBean;
import com.google.gson.Gson;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.response.AbstResponse;
import commonlibrary.response.InterfaceLoadData;

/**
 * 分时租车提交订单
 */
public class CreateNewOrderTwoModel extends AbstractStrPostModel {

    public CreateNewOrderTwoModel(InterfaceLoadData loadData, Object obj, int actionId) {
        super(loadData, obj, actionId);
    }

    @Override
    public String getApiUrl() {
        return "/order/submitNewOrder";
    }

    @Override
    public AbstResponse getParserInterface() {
        // Each call returns a fresh parser that maps the response through getBean to
        // CreateNewOrderTwoBean.
        return new AbstResponse() {
            @Override
            public Object parserData(String res, Gson gson) {
                return getBean(res, gson, CreateNewOrderTwoBean.class);
            }
        };
    }
}
