/*
 * Pairs "/customer/login" with LoginedBean, the same result type RegisterModel reads, so both
 * flows depend on that bean's shape; constructor arguments pass straight through.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.LoginedBean;
import com.google.gson.Gson;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.response.AbstResponse;
import commonlibrary.response.InterfaceLoadData;

/**
 * 登录
 */
public class LoginModel extends AbstractStrPostModel {

    public LoginModel(InterfaceLoadData loadData, Object obj, int actionId) {
        super(loadData, obj, actionId);
    }

    @Override
    public String getApiUrl() {
        return "/customer/login";
    }

    @Override
    public AbstResponse getParserInterface() {
        // A new parser per call converts the response through getBean into LoginedBean.
        return new AbstResponse() {
            @Override
            public Object parserData(String res, Gson gson) {
                return getBean(res, gson, LoginedBean.class);
            }
        };
    }
}
