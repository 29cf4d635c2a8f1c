/*
 * Response to a deposit amount query; only its result code is kept.
 */
package com.dalribex.template.bean;

import java.io.Serializable;

/**
 * 保证金金额查询
 */
public class GetPayValueBean implements Serializable {
    private String code;

    public String getCode() {
        return code;
    }
}
