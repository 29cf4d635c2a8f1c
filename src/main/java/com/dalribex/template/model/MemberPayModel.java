/*
 * Links "/consumption/memberPay" with OrderPayMentBean, the result type shared with BondPayModel
 * and EventalSetMoneyModel; the constructor forwards its arguments to AbstractStrPostModel.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.OrderPayMentBean;
import com.google.gson.Gson;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.response.AbstResponse;
import commonlibrary.response.InterfaceLoadData;

/**
 * 会员支付（保证金、充值）
 */
public class MemberPayModel extends AbstractStrPostModel {

    public MemberPayModel(InterfaceLoadData loadData, Object obj, int actionId) {
        super(loadData, obj, actionId);
    }

    @Override
    public String getApiUrl() {
        return "/consumption/memberPay";
    }

    @Override
    public AbstResponse getParserInterface() {
        // A fresh parser per call turns the response, through getBean, into OrderPayMentBean.
        return new AbstResponse() {
            @Override
            public Object parserData(String res, Gson gson) {
                return getBean(res, gson, OrderPayMentBean.class);
            }
        };
    }
}
