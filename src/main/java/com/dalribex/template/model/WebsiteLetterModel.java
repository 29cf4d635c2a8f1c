/*
 * Sends the string POST request that fetches the in-app message list and parses the reply into a
 * WebsiteLetterBean. The inherited base class runs the request; this class only names the path and
 * the reply type.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.WebsiteLetterBean;
import com.google.gson.Gson;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.response.AbstResponse;
import commonlibrary.response.InterfaceLoadData;

/**
 * 站内信列表
 */
public class WebsiteLetterModel extends AbstractStrPostModel {

    public WebsiteLetterModel(InterfaceLoadData loadData, Object obj, int actionId) {
        super(loadData, obj, actionId);
    }

    @Override
    public String getApiUrl() {
        return "/message/list";
    }

    @Override
    public AbstResponse getParserInterface() {
        return new AbstResponse() {
            @Override
            public Object parserData(String res, Gson gson) {
                // Gson parsing is left to the inherited getBean, with the target class fixed to
                // WebsiteLetterBean.
                return getBean(res, gson, WebsiteLetterBean.class);
            }
        };
    }
}
