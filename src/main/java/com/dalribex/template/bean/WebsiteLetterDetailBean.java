/*
 * Detail response for an in-app message: a code, a message, and a data object whose list holds
 * title and content pairs rather than a single pair. The list may be null when absent.
 */
package com.dalribex.template.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 站内信详情
 */
public class WebsiteLetterDetailBean implements Serializable {
    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            private String title;
            /**
             * Content is kept as a raw string with no parsing.
             */
            private String content;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
