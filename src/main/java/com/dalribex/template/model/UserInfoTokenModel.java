/*
 * Sends the string POST request that fetches the customer's identity details and parses the reply
 * into a UserInfoTokenBean. The inherited base class runs the request; this class supplies only
 * the path and the reply type.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.UserInfoTokenBean;
import com.google.gson.Gson;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.response.AbstResponse;
import commonlibrary.response.InterfaceLoadData;

/**
 * 身份认证信息
 */
public class UserInfoTokenModel extends AbstractStrPostModel {

    public UserInfoTokenModel(InterfaceLoadData loadData, Object obj, int actionId) {
        super(loadData, obj, actionId);
    }

    @Override
    public String getApiUrl() {
        return "/customer/identityMessage";
    }

    @Override
    public AbstResponse getParserInterface() {
        return new AbstResponse() {
            @Override
            public Object parserData(String res, Gson gson) {
                // Gson parsing is left to the inherited getBean, with the target class fixed to
                // UserInfoTokenBean.
                return getBean(res, gson, UserInfoTokenBean.class);
            }
        };
    }
}
