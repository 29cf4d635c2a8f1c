/*
 * Holds the payment-order response: a code and one data object whose fields cover several payment
 * channels at once, so the fields a given channel does not use may be null. Every value, including
 * timestamp and amount, is a string read only through getters.
 */
package com.dalribex.template.bean;

import java.io.Serializable;

/**
 * 支付下单（微信、支付宝、银联）
 */
public class OrderPayMentBean implements Serializable {
    private String code;
    private DataEntity data;

    public String getCode() {
        return code;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity implements Serializable {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        private String sign;
        /**
         * The field cannot be named package because that is a Java keyword, so any mapping by
         * field name looks for wx_package.
         */
        private String wx_package;
        /*银联交易流水号*/
        private String tn;
        /**
         * Amount is text and is not parsed here.
         */
        private String amount;
        /**
         * orderId and orderSn are two separate identifiers kept side by side.
         */
        private String orderId;
        private String orderSn;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }

        public String getWx_package() {
            return wx_package;
        }

        public String getTn() {
            return tn;
        }

        public String getAmount() {
            return amount;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getOrderSn() {
            return orderSn;
        }
    }
}
