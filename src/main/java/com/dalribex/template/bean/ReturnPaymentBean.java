/*
 * Result of a deposit refund request: only a code and a message, with no data payload.
 */
package com.dalribex.template.bean;

import java.io.Serializable;

/**
 * 申请退还保证金
 */
public class ReturnPaymentBean implements Serializable {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
