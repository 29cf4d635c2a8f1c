/*
 * Pairs "/customer/requestCancelMember" with ReturnPaymentBean; CancleMemberModel uses the
 * word-swapped "/customer/cancelRequestMember" and parses StatusBean instead, so keep the two
 * paths apart. Arguments pass straight through.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.ReturnPaymentBean;
import com.google.gson.Gson;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.response.AbstResponse;
import commonlibrary.response.InterfaceLoadData;

/**
 * 申请退款
 */
public class ReturnPaymentModel extends AbstractStrPostModel {

    public ReturnPaymentModel(InterfaceLoadData loadData, Object obj, int actionId) {
        super(loadData, obj, actionId);
    }

    @Override
    public String getApiUrl() {
        return "/customer/requestCancelMember";
    }

    @Override
    public AbstResponse getParserInterface() {
        // A new parser per call reads the response into ReturnPaymentBean through getBean.
        return new AbstResponse() {
            @Override
            public Object parserData(String res, Gson gson) {
                return getBean(res, gson, ReturnPaymentBean.class);
            }
        };
    }
}
