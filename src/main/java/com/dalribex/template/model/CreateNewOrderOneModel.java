/*
 * Pairs "/interface/orderNew/createNewOrder" with CreateNewOrderOneBean parsing; unlike every
 * other path in these models it starts with "/interface". The constructor passes its arguments
 * unchanged to AbstractStrPostModel.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.CreateNewOrderOneBean;
import com.google.gson.Gson;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.response.AbstResponse;
import commonlibrary.response.InterfaceLoadData;

/**
 * 分时租车下单（车辆信息）
 */
public class CreateNewOrderOneModel extends AbstractStrPostModel {

    public CreateNewOrderOneModel(InterfaceLoadData loadData, Object obj, int actionId) {
        super(loadData, obj, actionId);
    }

    @Override
    public String getApiUrl() {
        return "/interface/orderNew/createNewOrder";
    }

    @Override
    public AbstResponse getParserInterface() {
        // A new parser is produced on each call, using getBean to read the response as
        // CreateNewOrderOneBean.
        return new AbstResponse() {
            @Override
            public Object parserData(String res, Gson gson) {
                return getBean(res, gson, CreateNewOrderOneBean.class);
            }
        };
    }
}
