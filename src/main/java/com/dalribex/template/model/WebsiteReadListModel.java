/*
 * Sends the string POST request that marks every in-app message as read and parses the reply into
 * a DelWebsiteBean. The inherited base class runs the request; this class only names the path and
 * the reply type.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.DelWebsiteBean;
import com.google.gson.Gson;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.response.AbstResponse;
import commonlibrary.response.InterfaceLoadData;

/**
 * 站内信全部已读
 */
public class WebsiteReadListModel extends AbstractStrPostModel {

    public WebsiteReadListModel(InterfaceLoadData loadData, Object obj, int actionId) {
        super(loadData, obj, actionId);
    }

    @Override
    public String getApiUrl() {
        return "/message/readAll";
    }

    @Override
    public AbstResponse getParserInterface() {
        return new AbstResponse() {
            @Override
            public Object parserData(String res, Gson gson) {
                // The reply type is DelWebsiteBean even though the path is readAll.
                return getBean(res, gson, DelWebsiteBean.class);
            }
        };
    }
}
