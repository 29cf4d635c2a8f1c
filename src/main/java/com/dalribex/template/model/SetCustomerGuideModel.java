/*
 * Pairs "/sysGuide/customerGuideList" with CustomerGuideBean parsing; no fields are added, and the
 * constructor forwards its three arguments to AbstractStrPostModel unchanged.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.CustomerGuideBean;
import com.google.gson.Gson;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.response.AbstResponse;
import commonlibrary.response.InterfaceLoadData;

/**
 * 用户指南
 */
public class SetCustomerGuideModel extends AbstractStrPostModel {

    public SetCustomerGuideModel(InterfaceLoadData loadData, Object obj, int actionId) {
        super(loadData, obj, actionId);
    }

    @Override
    public String getApiUrl() {
        return "/sysGuide/customerGuideList";
    }

    @Override
    public AbstResponse getParserInterface() {
        // Each call builds a fresh parser reading the response into CustomerGuideBean through
        // getBean.
        return new AbstResponse() {
            @Override
            public Object parserData(String res, Gson gson) {
                return getBean(res, gson, CustomerGuideBean.class);
            }
        };
    }
}
