/*
 * Links "/customer/isCompanyCustomer" to IsCompanyBean parsing; no fields are added and the
 * constructor only relays its arguments to AbstractStrPostModel.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.IsCompanyBean;
import com.google.gson.Gson;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.response.AbstResponse;
import commonlibrary.response.InterfaceLoadData;

/**
 * 是否企业用户
 */
public class IsCompanyModel extends AbstractStrPostModel {

    public IsCompanyModel(InterfaceLoadData loadData, Object obj, int actionId) {
        super(loadData, obj, actionId);
    }

    @Override
    public String getApiUrl() {
        return "/customer/isCompanyCustomer";
    }

    @Override
    public AbstResponse getParserInterface() {
        // Each call builds a fresh parser that runs getBean on the response for IsCompanyBean.
        return new AbstResponse() {
            @Override
            public Object parserData(String res, Gson gson) {
                return getBean(res, gson, IsCompanyBean.class);
            }
        };
    }
}
