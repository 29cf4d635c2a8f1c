/*
 * Links "/city/getAllCity" to CityBean parsing on top of AbstractStrPostModel; no fields are added
 * and the constructor forwards all arguments unchanged.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.CityBean;
import com.google.gson.Gson;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.response.AbstResponse;
import commonlibrary.response.InterfaceLoadData;

/**
 * 全部城市
 */
public class CityModel extends AbstractStrPostModel {

    public CityModel(InterfaceLoadData loadData, Object obj, int actionId) {
        super(loadData, obj, actionId);
    }

    @Override
    public String getApiUrl() {
        return "/city/getAllCity";
    }

    @Override
    public AbstResponse getParserInterface() {
        // A new anonymous parser is built each call, delegating the response text and Gson to
        // getBean for CityBean.
        return new AbstResponse() {
            @Override
            public Object parserData(String res, Gson gson) {
                return getBean(res, gson, CityBean.class);
            }
        };
    }
}
