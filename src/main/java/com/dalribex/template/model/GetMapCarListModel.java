/*
 * Ties "/vehicle/canRentCars2" to GetMapCarListBean parsing, next to GetCanCarListModel's
 * "/vehicle/canRentCarList2"; the constructor passes its arguments on unchanged.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.GetMapCarListBean;
import com.google.gson.Gson;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.response.AbstResponse;
import commonlibrary.response.InterfaceLoadData;

/**
 * 地图上的场站和车辆
 */
public class GetMapCarListModel extends AbstractStrPostModel {

    public GetMapCarListModel(InterfaceLoadData loadData, Object obj, int actionId) {
        super(loadData, obj, actionId);
    }

    @Override
    public String getApiUrl() {
        return "/vehicle/canRentCars2";
    }

    @Override
    public AbstResponse getParserInterface() {
        // Every call yields a new parser that reads the response into GetMapCarListBean with
        // getBean.
        return new AbstResponse() {
            @Override
            public Object parserData(String res, Gson gson) {
                return getBean(res, gson, GetMapCarListBean.class);
            }
        };
    }
}
