/*
 * Connects the "/customerInvoice/invoiceSurplus" path with ApplayMoneyCountBean parsing; there is
 * no extra state and the constructor simply relays its three arguments to AbstractStrPostModel.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.ApplayMoneyCountBean;
import com.google.gson.Gson;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.response.AbstResponse;
import commonlibrary.response.InterfaceLoadData;

/**
 * 可开发票金额
 */
public class ApplyMoneyCountModel extends AbstractStrPostModel {

    public ApplyMoneyCountModel(InterfaceLoadData loadData, Object obj, int actionId) {
        super(loadData, obj, actionId);
    }

    @Override
    public String getApiUrl() {
        return "/customerInvoice/invoiceSurplus";
    }

    @Override
    public AbstResponse getParserInterface() {
        // Each call creates a parser whose parserData runs getBean on the response and Gson for
        // ApplayMoneyCountBean.
        return new AbstResponse() {
            @Override
            public Object parserData(String res, Gson gson) {
                return getBean(res, gson, ApplayMoneyCountBean.class);
            }
        };
    }
}
