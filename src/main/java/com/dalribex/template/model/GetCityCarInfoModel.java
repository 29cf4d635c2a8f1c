/*
 * Pairs "/carRental/findParkinglot2" with GetCityCarInfoParBean parsing; the class is stateless
 * and its constructor forwards all three arguments to AbstractStrPostModel.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.GetCityCarInfoParBean;
import com.google.gson.Gson;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.response.AbstResponse;
import commonlibrary.response.InterfaceLoadData;

/**
 * 城市还车区域
 */
public class GetCityCarInfoModel extends AbstractStrPostModel {

    public GetCityCarInfoModel(InterfaceLoadData loadData, Object obj, int actionId) {
        super(loadData, obj, actionId);
    }

    @Override
    public String getApiUrl() {
        return "/carRental/findParkinglot2";
    }

    @Override
    public AbstResponse getParserInterface() {
        // A fresh parser per call turns the response, through getBean, into GetCityCarInfoParBean.
        return new AbstResponse() {
            @Override
            public Object parserData(String res, Gson gson) {
                return getBean(res, gson, GetCityCarInfoParBean.class);
            }
        };
    }
}
