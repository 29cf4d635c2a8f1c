/*
 * Response carrying the amount that can still be invoiced, held as text in data.surplus.
 */
package com.dalribex.template.bean;

import java.io.Serializable;

/**
 * 可开发票金额
 */
public class ApplayMoneyCountBean implements Serializable {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String surplus;

        public String getSurplus() {
            return surplus;
        }
    }
}
