/*
 * Pairs the "/sysSetting/rechargeInfo" path with RechargeBean parsing; it keeps no state of its
 * own and forwards every constructor argument to AbstractStrPostModel untouched.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.RechargeBean;
import com.google.gson.Gson;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.response.AbstResponse;
import commonlibrary.response.InterfaceLoadData;

/**
 * 账户余额及充值档位
 */
public class AccountInfoModel extends AbstractStrPostModel {

    public AccountInfoModel(InterfaceLoadData loadData, Object obj, int actionId) {
        super(loadData, obj, actionId);
    }

    @Override
    public String getApiUrl() {
        return "/sysSetting/rechargeInfo";
    }

    @Override
    public AbstResponse getParserInterface() {
        // Each call returns a new parser that passes the response text and Gson to getBean,
        // targeting RechargeBean.
        return new AbstResponse() {
            @Override
            public Object parserData(String res, Gson gson) {
                return getBean(res, gson, RechargeBean.class);
            }
        };
    }
}
