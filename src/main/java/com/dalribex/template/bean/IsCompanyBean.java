/*
 * Response telling whether the user is a company customer and the company's name. Both values are
 * strings, so the flag is compared as text.
 */
package com.dalribex.template.bean;

import java.io.Serializable;

/**
 * 是否企业用户
 */
public class IsCompanyBean implements Serializable {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String isCompanyCustomer;
        private String companyName;

        public String getIsCompanyCustomer() {
            return isCompanyCustomer;
        }

        public String getCompanyName() {
            return companyName;
        }
    }
}
