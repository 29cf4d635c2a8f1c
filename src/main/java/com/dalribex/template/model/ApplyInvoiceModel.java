/*
 * Maps "/customerInvoice/invoiceAdd" to a StatusBean result, the same type that CancleMemberModel,
 * ReviewModel, SendCouponModel and SendValidateCodeModel parse; constructor arguments go to
 * AbstractStrPostModel unchanged.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.StatusBean;
import com.google.gson.Gson;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.response.AbstResponse;
import commonlibrary.response.InterfaceLoadData;

/**
 * 申请发票
 */
public class ApplyInvoiceModel extends AbstractStrPostModel {

    public ApplyInvoiceModel(InterfaceLoadData loadData, Object obj, int actionId) {
        super(loadData, obj, actionId);
    }

    @Override
    public String getApiUrl() {
        return "/customerInvoice/invoiceAdd";
    }

    @Override
    public AbstResponse getParserInterface() {
        // A new parser is returned per call, converting the response text with getBean into
        // StatusBean.
        return new AbstResponse() {
            @Override
            public Object parserData(String res, Gson gson) {
                return getBean(res, gson, StatusBean.class);
            }
        };
    }
}
