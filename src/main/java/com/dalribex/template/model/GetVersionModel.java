/*
 * Links "/version/channelClient" with GetVersionBean parsing; no fields are added, and
 * construction only forwards loadData, obj and actionId to AbstractStrPostModel.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.GetVersionBean;
import com.google.gson.Gson;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.response.AbstResponse;
import commonlibrary.response.InterfaceLoadData;

/**
 * 版本信息
 */
public class GetVersionModel extends AbstractStrPostModel {

    public GetVersionModel(InterfaceLoadData loadData, Object obj, int actionId) {
        super(loadData, obj, actionId);
    }

    @Override
    public String getApiUrl() {
        return "/version/channelClient";
    }

    @Override
    public AbstResponse getParserInterface() {
        // Each call creates a parser that passes the response and Gson to getBean for
        // GetVersionBean.
        return new AbstResponse() {
            @Override
            public Object parserData(String res, Gson gson) {
                return getBean(res, gson, GetVersionBean.class);
            }
        };
    }
}
