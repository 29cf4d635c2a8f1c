/*
 * User-guide response: a code, a message and a flat list in data of entries, each pairing a title
 * with a URL.
 */
package com.dalribex.template.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 用户指南
 */
public class CustomerGuideBean implements Serializable {
    private String code;
    private String message;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
