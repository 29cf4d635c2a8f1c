/*
 * Pairs "/city/gpsCity" with GpsCityBean parsing on AbstractStrPostModel; the constructor forwards
 * its arguments unchanged and the class adds no state.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.GpsCityBean;
import com.google.gson.Gson;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.response.AbstResponse;
import commonlibrary.response.InterfaceLoadData;

/**
 * 经纬度所在城市
 */
public class GpsModel extends AbstractStrPostModel {

    public GpsModel(InterfaceLoadData loadData, Object obj, int actionId) {
        super(loadData, obj, actionId);
    }

    @Override
    public String getApiUrl() {
        return "/city/gpsCity";
    }

    @Override
    public AbstResponse getParserInterface() {
        // A fresh parser per call converts the response through getBean into GpsCityBean.
        return new AbstResponse() {
            @Override
            public Object parserData(String res, Gson gson) {
                return getBean(res, gson, GpsCityBean.class);
            }
        };
    }
}
