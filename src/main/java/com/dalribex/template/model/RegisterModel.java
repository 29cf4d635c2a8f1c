/*
 * Links "/customer/doRegister" with LoginedBean, the same result type LoginModel uses, so both
 * flows share that bean; constructor arguments go unchanged to AbstractStrPostModel.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.LoginedBean;
import com.google.gson.Gson;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.response.AbstResponse;
import commonlibrary.response.InterfaceLoadData;

/**
 * 注册
 */
public class RegisterModel extends AbstractStrPostModel {

    public RegisterModel(InterfaceLoadData loadData, Object obj, int actionId) {
        super(loadData, obj, actionId);
    }

    @Override
    public String getApiUrl() {
        return "/customer/doRegister";
    }

    @Override
    public AbstResponse getParserInterface() {
        // Each call builds a new parser converting the response with getBean into LoginedBean.
        return new AbstResponse() {
            @Override
            public Object parserData(String res, Gson gson) {
                return getBean(res, gson, LoginedBean.class);
            }
        };
    }
}
