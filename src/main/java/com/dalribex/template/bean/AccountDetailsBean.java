/*
 * Response holding a list of account transactions. Each one has an id, amount, date, type and
 * success flag, and the numeric codes are explained on the fields. payType is kept as a string, so
 * it is compared as text such as "1", while isSuccess is an int.
 */
package com.dalribex.template.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 账户明细列表
 */
public class AccountDetailsBean implements Serializable {
    private String code;
    /**
     * Stays null unless the response supplied a list, so callers should check it before iterating.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String id;
        private String payMoney;
        private String payDate;
        /*支付类型 1充值 2消费 其他为充值赠送*/
        private String payType;
        /*是否成功 1成功 0失败*/
        private int isSuccess;

        public String getId() {
            return id;
        }

        public String getPayMoney() {
            return payMoney;
        }

        public String getPayDate() {
            return payDate;
        }

        public String getPayType() {
            return payType;
        }

        public int getIsSuccess() {
            return isSuccess;
        }
    }
}
