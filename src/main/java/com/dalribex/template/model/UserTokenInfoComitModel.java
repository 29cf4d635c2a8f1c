/*
 * Sends the string POST request that updates the customer's identity details to the server and
 * parses the reply as a StatusBean. The inherited base class runs the request; this class supplies
 * only the path and the reply type.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.StatusBean;
import com.google.gson.Gson;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.response.AbstResponse;
import commonlibrary.response.InterfaceLoadData;

/**
 * 提交身份认证资料
 */
public class UserTokenInfoComitModel extends AbstractStrPostModel {

    public UserTokenInfoComitModel(InterfaceLoadData loadData, Object obj, int actionId) {
        super(loadData, obj, actionId);
    }

    @Override
    public String getApiUrl() {
        return "/customer/updateIdentityMessage";
    }

    @Override
    public AbstResponse getParserInterface() {
        return new AbstResponse() {
            @Override
            public Object parserData(String res, Gson gson) {
                // Only a status comes back here; the updated details are not returned as a bean.
                return getBean(res, gson, StatusBean.class);
            }
        };
    }
}
