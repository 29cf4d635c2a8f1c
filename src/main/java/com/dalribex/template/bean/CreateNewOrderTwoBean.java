/*
 * Response to placing an hourly rental order; data carries the id of the created order.
 */
package com.dalribex.template.bean;

import java.io.Serializable;

/**
 * 时租下单
 */
public class CreateNewOrderTwoBean implements Serializable {
    private String code;
    private String message;
    private DataEntity data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity implements Serializable {
        private String orderId;

        /**
         * Null unless the response included data, so check getData() first.
         */
        public String getOrderId() {
            return orderId;
        }
    }
}
