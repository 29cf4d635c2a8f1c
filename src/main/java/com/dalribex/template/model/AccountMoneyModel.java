/*
 * Ties the "/customer/billDetail" path to AccountDetailsBean parsing; the class is stateless and
 * its constructor passes loadData, obj and actionId straight through to AbstractStrPostModel.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.AccountDetailsBean;
import com.google.gson.Gson;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.response.AbstResponse;
import commonlibrary.response.InterfaceLoadData;

/**
 * 账单明细列表
 */
public class AccountMoneyModel extends AbstractStrPostModel {

    public AccountMoneyModel(InterfaceLoadData loadData, Object obj, int actionId) {
        super(loadData, obj, actionId);
    }

    @Override
    public String getApiUrl() {
        return "/customer/billDetail";
    }

    @Override
    public AbstResponse getParserInterface() {
        // A new parser is created per call; its parserData hands the raw response and Gson to
        // getBean with AccountDetailsBean.
        return new AbstResponse() {
            @Override
            public Object parserData(String res, Gson gson) {
                return getBean(res, gson, AccountDetailsBean.class);
            }
        };
    }
}
