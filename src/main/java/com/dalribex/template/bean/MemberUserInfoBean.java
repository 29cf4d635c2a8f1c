/*
 * User details for the side menu: image path, mobile and memberType, where 1 means the deposit has
 * been paid. memberType is an int, while the similar flags in LoginedBean are strings.
 */
package com.dalribex.template.bean;

import java.io.Serializable;

/**
 * 侧边栏的用户信息
 */
public class MemberUserInfoBean implements Serializable {
    private String code;
    private DataEntity data;

    public String getCode() {
        return code;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity implements Serializable {
        private String imgPath;
        private String mobile;
        /*1 已缴纳保证金*/
        private int memberType;

        public String getImgPath() {
            return imgPath;
        }

        public String getMobile() {
            return mobile;
        }

        public int getMemberType() {
            return memberType;
        }
    }
}
