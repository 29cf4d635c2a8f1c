/*
 * Sends the string POST request for submitting a weekly-rental order to its fixed server path and
 * turns the text reply into a SubmitWeekOrderBean. The inherited base class runs the request; this
 * class supplies only the path and the reply type.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.SubmitWeekOrderBean;
import com.google.gson.Gson;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.response.AbstResponse;
import commonlibrary.response.InterfaceLoadData;

/**
 * 提交周租订单
 */
public class SubmitWeekOrderModel extends AbstractStrPostModel {

    public SubmitWeekOrderModel(InterfaceLoadData loadData, Object obj, int actionId) {
        super(loadData, obj, actionId);
    }

    @Override
    public String getApiUrl() {
        return "/interface/weekorder/submitWeekOrder";
    }

    @Override
    public AbstResponse getParserInterface() {
        return new AbstResponse() {
            @Override
            public Object parserData(String res, Gson gson) {
                // Gson parsing is left to the inherited getBean, with the target class fixed to
                // SubmitWeekOrderBean.
                return getBean(res, gson, SubmitWeekOrderBean.class);
            }
        };
    }
}
