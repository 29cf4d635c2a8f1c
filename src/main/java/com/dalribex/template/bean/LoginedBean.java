/*
 * User profile returned by login and registration: code, message and data with id, user name,
 * mobile, image path and three coded strings. gender is "0" unknown, "1" male and "2" female;
 * isCompany "1" marks a company user; identityApprove "0" means not yet verified. Because all of
 * these are strings, checks must compare text, e.g. "1".equals(getIsCompany()).
 */
package com.dalribex.template.bean;

import java.io.Serializable;

/**
 * 登录、注册返回的用户信息
 */
public class LoginedBean implements Serializable {
    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String id;
        private String userName;
        private String mobile;
        /*性别 0未知 1男 2女*/
        private String gender;
        /*是否企业用户 1是*/
        private String isCompany;
        /*个人认证状态 0未认证*/
        private String identityApprove;
        private String imgPath;

        public String getId() {
            return id;
        }

        public String getUserName() {
            return userName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getGender() {
            return gender;
        }

        public String getIsCompany() {
            return isCompany;
        }

        public String getIdentityApprove() {
            return identityApprove;
        }

        public String getImgPath() {
            return imgPath;
        }
    }
}
