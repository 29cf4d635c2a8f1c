/*
 * Supplies the "/advertisement/advertisementList" path and an AdveriseBean parser to
 * AbstractStrPostModel, adding no fields; the constructor only forwards its three arguments.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.AdveriseBean;
import com.google.gson.Gson;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.response.AbstResponse;
import commonlibrary.response.InterfaceLoadData;

/**
 * 广告图
 */
public class AdveriseModel extends AbstractStrPostModel {

    public AdveriseModel(InterfaceLoadData loadData, Object obj, int actionId) {
        super(loadData, obj, actionId);
    }

    @Override
    public String getApiUrl() {
        return "/advertisement/advertisementList";
    }

    @Override
    public AbstResponse getParserInterface() {
        // Builds a fresh parser on every call, so the string response goes through getBean into an
        // AdveriseBean.
        return new AbstResponse() {
            @Override
            public Object parserData(String res, Gson gson) {
                return getBean(res, gson, AdveriseBean.class);
            }
        };
    }
}
