/*
 * Holder for a response's code and message; HandlerRequestErr compares the code with its success
 * and relogin strings.
 */
package com.zalleria.library.bean;

/**
 * 接口返回的 code 和 message
 */
public class ResultBean extends BaseBean {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
