/*
 * Response to marking all in-site messages read, carrying only a result code.
 */
package com.dalribex.template.bean;

import java.io.Serializable;

/**
 * 站内信全部已读
 */
public class DelWebsiteBean implements Serializable {
    private String code;

    public String getCode() {
        return code;
    }
}
