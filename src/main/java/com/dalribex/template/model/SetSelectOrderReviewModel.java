/*
 * Pairs "/order/selectOrderReview" with SelectOrderReviewBean parsing; ReviewModel uses the nearby
 * "/order/orderReview" path and reads a StatusBean. Constructor arguments pass unchanged to
 * AbstractStrPostModel.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.SelectOrderReviewBean;
import com.google.gson.Gson;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.response.AbstResponse;
import commonlibrary.response.InterfaceLoadData;

/**
 * 订单评价
 */
public class SetSelectOrderReviewModel extends AbstractStrPostModel {

    public SetSelectOrderReviewModel(InterfaceLoadData loadData, Object obj, int actionId) {
        super(loadData, obj, actionId);
    }

    @Override
    public String getApiUrl() {
        return "/order/selectOrderReview";
    }

    @Override
    public AbstResponse getParserInterface() {
        // Each call returns a new parser that converts the response through getBean into
        // SelectOrderReviewBean.
        return new AbstResponse() {
            @Override
            public Object parserData(String res, Gson gson) {
                return getBean(res, gson, SelectOrderReviewBean.class);
            }
        };
    }
}
