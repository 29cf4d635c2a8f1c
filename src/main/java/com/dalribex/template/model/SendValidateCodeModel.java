/*
 * Links "/customer/sendValidateCode" with StatusBean parsing, the result type shared with several
 * other models here; construction only relays loadData, obj and actionId.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.StatusBean;
import com.google.gson.Gson;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.response.AbstResponse;
import commonlibrary.response.InterfaceLoadData;

/**
 * 发送验证码
 */
public class SendValidateCodeModel extends AbstractStrPostModel {

    public SendValidateCodeModel(InterfaceLoadData loadData, Object obj, int actionId) {
        super(loadData, obj, actionId);
    }

    @Override
    public String getApiUrl() {
        return "/customer/sendValidateCode";
    }

    @Override
    public AbstResponse getParserInterface() {
        // Every call creates a parser handing the response and Gson to getBean for StatusBean.
        return new AbstResponse() {
            @Override
            public Object parserData(String res, Gson gson) {
                return getBean(res, gson, StatusBean.class);
            }
        };
    }
}
