/*
 * Posts an image to the customer upload path and parses the reply as an UploaderImageBean. It
 * extends the upload POST base class rather than the string POST base class that the sibling
 * models use, and it supplies only the path and the reply type.
 */
package com.dalribex.template.model;

import com.dalribex.template.bean.UploaderImageBean;
import com.google.gson.Gson;

import commonlibrary.model.AbstractUpLoaderPostModel;
import commonlibrary.response.AbstResponse;
import commonlibrary.response.InterfaceLoadData;

/**
 * 上传图片
 */
public class UploadImageModel extends AbstractUpLoaderPostModel {

    public UploadImageModel(InterfaceLoadData loadData, Object obj, int actionId) {
        super(loadData, obj, actionId);
    }

    @Override
    public String getApiUrl() {
        return "/customer/uploadImage";
    }

    @Override
    public AbstResponse getParserInterface() {
        return new AbstResponse() {
            @Override
            public Object parserData(String res, Gson gson) {
                // Gson parsing is left to the inherited getBean, with the target class fixed to
                // UploaderImageBean.
                return getBean(res, gson, UploaderImageBean.class);
            }
        };
    }
}
