/*
 * Ties "/customerInvoice/invoiceQuery" to InvoiceNewListBean parsing; the bean name does not
 * follow the class name, so the result type is set here. The constructor forwards its arguments.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.InvoiceNewListBean;
import com.google.gson.Gson;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.response.AbstResponse;
import commonlibrary.response.InterfaceLoadData;

/**
 * 可开发票订单列表
 */
public class InvoiceFirstListModel extends AbstractStrPostModel {

    public InvoiceFirstListModel(InterfaceLoadData loadData, Object obj, int actionId) {
        super(loadData, obj, actionId);
    }

    @Override
    public String getApiUrl() {
        return "/customerInvoice/invoiceQuery";
    }

    @Override
    public AbstResponse getParserInterface() {
        // Each call returns a new parser reading the response into InvoiceNewListBean with
        // getBean.
        return new AbstResponse() {
            @Override
            public Object parserData(String res, Gson gson) {
                return getBean(res, gson, InvoiceNewListBean.class);
            }
        };
    }
}
