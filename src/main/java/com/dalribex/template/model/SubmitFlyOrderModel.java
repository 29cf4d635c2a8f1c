/*
 * Sends the string POST request for submitting an airport order to its fixed server path and turns
 * the text reply into a SubmitFlyBean. The inherited base class runs the request; this class
 * supplies only the path and the reply type.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.SubmitFlyBean;
import com.google.gson.Gson;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.response.AbstResponse;
import commonlibrary.response.InterfaceLoadData;

/**
 * 提交空港订单
 */
public class SubmitFlyOrderModel extends AbstractStrPostModel {

    public SubmitFlyOrderModel(InterfaceLoadData loadData, Object obj, int actionId) {
        super(loadData, obj, actionId);
    }

    @Override
    public String getApiUrl() {
        return "/interface/flyOrder/submitFlyOrder";
    }

    @Override
    public AbstResponse getParserInterface() {
        return new AbstResponse() {
            @Override
            public Object parserData(String res, Gson gson) {
                // Gson parsing is left to the inherited getBean, with the target class fixed to
                // SubmitFlyBean.
                return getBean(res, gson, SubmitFlyBean.class);
            }
        };
    }
}
