/*
 * Response for a single account transaction: amount, type, date, order id, payment method and
 * success flag. Unlike the list item in AccountDetailsBean, payType here is an int. payMode and
 * isSuccess are numeric codes explained on their fields.
 */
package com.dalribex.template.bean;

import java.io.Serializable;

/**
 * 账户明细详情
 */
public class AccountDtails2Bean implements Serializable {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * The amount is kept as text and must be parsed before any arithmetic.
         */
        private String payMoney;
        /*支付类型 1充值 2消费 其他为充值赠送*/
        private int payType;
        private String payDate;
        private String orderId;
        /*支付方式 0余额支付 1微信 2银联 3手工 4支付宝*/
        private int payMode;
        /*是否成功，1是，其他为否*/
        private int isSuccess;

        public String getPayMoney() {
            return payMoney;
        }

        public int getPayType() {
            return payType;
        }

        public String getPayDate() {
            return payDate;
        }

        public String getOrderId() {
            return orderId;
        }

        public int getPayMode() {
            return payMode;
        }

        public int getIsSuccess() {
            return isSuccess;
        }
    }
}
