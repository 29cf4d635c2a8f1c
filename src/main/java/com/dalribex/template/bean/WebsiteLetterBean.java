/*
 * Paged list of in-app messages: a code, then data with the page size, the page number and the
 * current page's messages. Each message has an id, content, a send date and a read state. state is
 * the only field with a setter, so the read state can be changed in place on a list that is
 * already loaded.
 */
package com.dalribex.template.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 站内信列表
 */
public class WebsiteLetterBean implements Serializable {
    private String code;
    private DataEntity data;

    public String getCode() {
        return code;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity implements Serializable {
        /**
         * Paging values are strings; parse them before doing page arithmetic.
         */
        private String pageSize;
        private String pageNub;
        private List<ListEntity> list;

        public String getPageSize() {
            return pageSize;
        }

        public String getPageNub() {
            return pageNub;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity implements Serializable {
            private String id;
            private String content;
            private String sendDate;
            /*0 未读*/
            private String state;

            public String getId() {
                return id;
            }

            public String getContent() {
                return content;
            }

            public String getSendDate() {
                return sendDate;
            }

            public String getState() {
                return state;
            }

            /**
             * Changes only this in-memory object; nothing here sends the change anywhere.
             */
            public void setState(String state) {
                this.state = state;
            }
        }
    }
}
