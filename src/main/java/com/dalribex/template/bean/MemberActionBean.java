/*
 * Member status response: a code plus an int status in data, whose values are not defined in this
 * class.
 */
package com.dalribex.template.bean;

import java.io.Serializable;

/**
 * 会员状态
 */
public class MemberActionBean implements Serializable {
    private String code;
    /**
     * An int, so a missing value reads as 0 rather than null.
     */
    private int data;

    public String getCode() {
        return code;
    }

    public int getData() {
        return data;
    }
}
