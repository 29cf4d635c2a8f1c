/*
 * Paged history of invoice requests: data carries the page number and size and a list of requests.
 * Each request holds the invoice amount, the name invoiced, its status (isopen "0" while pending),
 * a date, postal details with contact and phone, how the invoice is shipped, and the invoice
 * content text. All request fields are strings, so status and shipping checks compare text.
 */
package com.dalribex.template.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 发票申请历史
 */
public class InvoiceListBean implements Serializable {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity implements Serializable {
        /**
         * Paging values returned alongside the list.
         */
        private int pageNumber;
        private int pageSize;
        /**
         * Null unless the response carried entries, so check it before iterating.
         */
        private List<ListEntity> list;

        public int getPageNumber() {
            return pageNumber;
        }

        public int getPageSize() {
            return pageSize;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity implements Serializable {
            /*发票金额*/
            private String money;
            /*开票名称*/
            private String inname;
            /*开票状态 0申请中*/
            private String isopen;
            private String openDate;
            /*邮寄地址*/
            private String address;
            private String mobile;
            private String postalCode;
            /*联系人*/
            private String contacts;
            /*发票物流方式 0货到付款 1包邮*/
            private String payType;
            /*发票内容*/
            private String invioceContent;

            public String getMoney() {
                return money;
            }

            public String getInname() {
                return inname;
            }

            public String getIsopen() {
                return isopen;
            }

            public String getOpenDate() {
                return openDate;
            }

            public String getAddress() {
                return address;
            }

            public String getMobile() {
                return mobile;
            }

            public String getPostalCode() {
                return postalCode;
            }

            public String getContacts() {
                return contacts;
            }

            public String getPayType() {
                return payType;
            }

            public String getInvioceContent() {
                return invioceContent;
            }
        }
    }
}
