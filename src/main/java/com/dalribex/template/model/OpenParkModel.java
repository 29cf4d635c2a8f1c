/*
 * Pairs "/carRental/openPark" with OpenParkBean parsing, the bean GetRecomondCarListModel also
 * reads; the class is stateless and its constructor relays all arguments.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.OpenParkBean;
import com.google.gson.Gson;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.response.AbstResponse;
import commonlibrary.response.InterfaceLoadData;

/**
 * 开放的场站（周租、空港）
 */
public class OpenParkModel extends AbstractStrPostModel {

    public OpenParkModel(InterfaceLoadData loadData, Object obj, int actionId) {
        super(loadData, obj, actionId);
    }

    @Override
    public String getApiUrl() {
        return "/carRental/openPark";
    }

    @Override
    public AbstResponse getParserInterface() {
        // Each call yields a new parser that runs getBean on the response for OpenParkBean.
        return new AbstResponse() {
            @Override
            public Object parserData(String res, Gson gson) {
                return getBean(res, gson, OpenParkBean.class);
            }
        };
    }
}
