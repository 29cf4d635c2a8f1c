/*
 * Generic status-only response: a code and a message, plus a third string read through getDate
 * whose meaning depends on the request.
 */
package com.dalribex.template.bean;

import java.io.Serializable;

/**
 * 只有状态的返回
 */
public class StatusBean implements Serializable {
    private String code;
    private String message;
    /*发送验证码时为验证码*/
    private String date;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }
}
