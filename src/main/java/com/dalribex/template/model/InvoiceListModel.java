/*
 * Pairs "/customerInvoice/invoiceHisDetail" with InvoiceListBean parsing; it is stateless, and all
 * three constructor arguments go unchanged to AbstractStrPostModel.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.InvoiceListBean;
import com.google.gson.Gson;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.response.AbstResponse;
import commonlibrary.response.InterfaceLoadData;

/**
 * 开票历史
 */
public class InvoiceListModel extends AbstractStrPostModel {

    public InvoiceListModel(InterfaceLoadData loadData, Object obj, int actionId) {
        super(loadData, obj, actionId);
    }

    @Override
    public String getApiUrl() {
        return "/customerInvoice/invoiceHisDetail";
    }

    @Override
    public AbstResponse getParserInterface() {
        // A new parser is made on each call, delegating the response text and Gson to getBean for
        // InvoiceListBean.
        return new AbstResponse() {
            @Override
            public Object parserData(String res, Gson gson) {
                return getBean(res, gson, InvoiceListBean.class);
            }
        };
    }
}
