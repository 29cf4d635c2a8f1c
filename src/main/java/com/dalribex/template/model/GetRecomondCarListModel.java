/*
 * Pairs "/carRental/findParksByLnglat" with OpenParkBean, the result type OpenParkModel also
 * reads, so changes to that bean affect both; arguments go straight to AbstractStrPostModel.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.OpenParkBean;
import com.google.gson.Gson;

import commonlibrary.model.AbstractStrPostModel;
import commonlibrary.response.AbstResponse;
import commonlibrary.response.InterfaceLoadData;

/**
 * 附近推荐场站
 */
public class GetRecomondCarListModel extends AbstractStrPostModel {

    public GetRecomondCarListModel(InterfaceLoadData loadData, Object obj, int actionId) {
        super(loadData, obj, actionId);
    }

    @Override
    public String getApiUrl() {
        return "/carRental/findParksByLnglat";
    }

    @Override
    public AbstResponse getParserInterface() {
        // A new parser per call runs getBean on the response for OpenParkBean.
        return new AbstResponse() {
            @Override
            public Object parserData(String res, Gson gson) {
                return getBean(res, gson, OpenParkBean.class);
            }
        };
    }
}
