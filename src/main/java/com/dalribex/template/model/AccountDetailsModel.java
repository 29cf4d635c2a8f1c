/*
 * Post model for bill detail content. It supplies the endpoint path and a parser that turns the
 * response text into AccountDtails2Bean through getBean with the Gson it is given, and the
 * constructor passes its arguments unchanged to AbstractStrPostModel.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.AccountDtails2Bean;
import com.google.gson.Gson;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.response.AbstResponse;
import commonlibrary.response.InterfaceLoadData;

/**
 * 账单明细详情
 */
public class AccountDetailsModel extends AbstractStrPostModel {

    public AccountDetailsModel(InterfaceLoadData loadData, Object obj, int actionId) {
        super(loadData, obj, actionId);
    }

    @Override
    public String getApiUrl() {
        // Relative path beginning with a slash, with no host.
        return "/customer/billDetailContent";
    }

    @Override
    public AbstResponse getParserInterface() {
        // A new parser object is created on every call.
        return new AbstResponse() {
            @Override
            public Object parserData(String res, Gson gson) {
                return getBean(res, gson, AccountDtails2Bean.class);
            }
        };
    }
}
