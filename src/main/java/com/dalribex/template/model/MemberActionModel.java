/*
 * Ties "/vehicleUnLockInterface/memberUserAction" to MemberActionBean parsing; the class keeps no
 * state and forwards loadData, obj and actionId to AbstractStrPostModel unchanged.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.MemberActionBean;
import com.google.gson.Gson;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.response.AbstResponse;
import commonlibrary.response.InterfaceLoadData;

/**
 * 会员状态
 */
public class MemberActionModel extends AbstractStrPostModel {

    public MemberActionModel(InterfaceLoadData loadData, Object obj, int actionId) {
        super(loadData, obj, actionId);
    }

    @Override
    public String getApiUrl() {
        return "/vehicleUnLockInterface/memberUserAction";
    }

    @Override
    public AbstResponse getParserInterface() {
        // Every call returns a new parser that reads the response with getBean as
        // MemberActionBean.
        return new AbstResponse() {
            @Override
            public Object parserData(String res, Gson gson) {
                return getBean(res, gson, MemberActionBean.class);
            }
        };
    }
}
