/*
 * Pairs the "/consumption/bondPay" path with OrderPayMentBean, the result type also used by
 * EventalSetMoneyModel and MemberPayModel, so a change to that bean reaches all three; arguments
 * pass directly to AbstractStrPostModel.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.OrderPayMentBean;
import com.google.gson.Gson;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.response.AbstResponse;
import commonlibrary.response.InterfaceLoadData;

/**
 * 缴纳保证金
 */
public class BondPayModel extends AbstractStrPostModel {

    public BondPayModel(InterfaceLoadData loadData, Object obj, int actionId) {
        super(loadData, obj, actionId);
    }

    @Override
    public String getApiUrl() {
        return "/consumption/bondPay";
    }

    @Override
    public AbstResponse getParserInterface() {
        // A fresh parser per call; getBean turns the response string into OrderPayMentBean.
        return new AbstResponse() {
            @Override
            public Object parserData(String res, Gson gson) {
                return getBean(res, gson, OrderPayMentBean.class);
            }
        };
    }
}
