/*
 * Pairs "/customer/findUser" with MemberUserInfoBean parsing; the bean name does not follow the
 * class name, so the result type is set here. Arguments pass unchanged to AbstractStrPostModel.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.MemberUserInfoBean;
import com.google.gson.Gson;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.response.AbstResponse;
import commonlibrary.response.InterfaceLoadData;

/**
 * 用户信息
 */
public class MemberManagermentModel extends AbstractStrPostModel {

    public MemberManagermentModel(InterfaceLoadData loadData, Object obj, int actionId) {
        super(loadData, obj, actionId);
    }

    @Override
    public String getApiUrl() {
        return "/customer/findUser";
    }

    @Override
    public AbstResponse getParserInterface() {
        // Each call creates a parser handing the response and Gson to getBean for
        // MemberUserInfoBean.
        return new AbstResponse() {
            @Override
            public Object parserData(String res, Gson gson) {
                return getBean(res, gson, MemberUserInfoBean.class);
            }
        };
    }
}
