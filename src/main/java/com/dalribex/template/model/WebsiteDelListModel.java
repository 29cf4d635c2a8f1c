/*
 * Sends the string POST request for one in-app message to the message detail path and parses the
 * reply into a WebsiteLetterDetailBean. The inherited base class runs the request; this class
 * supplies only the path and the reply type.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.WebsiteLetterDetailBean;
import com.google.gson.Gson;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.response.AbstResponse;
import commonlibrary.response.InterfaceLoadData;

/**
 * 站内信详情（阅读、删除）
 */
public class WebsiteDelListModel extends AbstractStrPostModel {

    public WebsiteDelListModel(InterfaceLoadData loadData, Object obj, int actionId) {
        super(loadData, obj, actionId);
    }

    @Override
    public String getApiUrl() {
        return "/message/detail";
    }

    @Override
    public AbstResponse getParserInterface() {
        return new AbstResponse() {
            @Override
            public Object parserData(String res, Gson gson) {
                // Gson parsing is left to the inherited getBean, with the target class fixed to
                // WebsiteLetterDetailBean.
                return getBean(res, gson, WebsiteLetterDetailBean.class);
            }
        };
    }
}
