/*
 * Links "/vehicle/canRentCarList2" to GetCanCarListBean parsing; GetMapCarListModel uses the
 * similar "/vehicle/canRentCars2" path with a different bean. No state is added beyond
 * AbstractStrPostModel.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.GetCanCarListBean;
import com.google.gson.Gson;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.response.AbstResponse;
import commonlibrary.response.InterfaceLoadData;

/**
 * 可租车辆列表
 */
public class GetCanCarListModel extends AbstractStrPostModel {

    public GetCanCarListModel(InterfaceLoadData loadData, Object obj, int actionId) {
        super(loadData, obj, actionId);
    }

    @Override
    public String getApiUrl() {
        return "/vehicle/canRentCarList2";
    }

    @Override
    public AbstResponse getParserInterface() {
        // Each call builds a parser that runs getBean on the response for GetCanCarListBean.
        return new AbstResponse() {
            @Override
            public Object parserData(String res, Gson gson) {
                return getBean(res, gson, GetCanCarListBean.class);
            }
        };
    }
}
