/*
 * Identity verification response: a code, then the user's name, gender, ID number, audit and
 * approval states, three image fields and a list of uploaded authentication materials. Every
 * status value is a string, so compare it against the codes noted on identityApprove with string
 * equality. Each material entry has an int id, which defaults to 0 when absent, plus a name and an
 * image URL.
 */
package com.dalribex.template.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 身份认证信息
 */
public class UserInfoTokenBean implements Serializable {
    private String code;
    private DataEntity data;

    public String getCode() {
        return code;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity implements Serializable {
        private String name;
        /**
         * This audit state is separate from identityApprove; the class does not tie the two
         * together.
         */
        private String auditStatus;
        /*0未认证 1已认证 2需重新认证 3认证中*/
        private String identityApprove;
        private String gender;
        private String idCardNo;
        /**
         * The three image fields are independent of each other and of authMaterialList, so any of
         * them can be null.
         */
        private String driverLicenseImg;
        private String idCardImg;
        private String identityCardUrl;
        /**
         * Null when absent and possibly empty.
         */
        private List<AuthMaterialListBean> authMaterialList;

        public String getName() {
            return name;
        }

        public String getAuditStatus() {
            return auditStatus;
        }

        public String getIdentityApprove() {
            return identityApprove;
        }

        public String getGender() {
            return gender;
        }

        public String getIdCardNo() {
            return idCardNo;
        }

        public String getDriverLicenseImg() {
            return driverLicenseImg;
        }

        public String getIdCardImg() {
            return idCardImg;
        }

        public String getIdentityCardUrl() {
            return identityCardUrl;
        }

        public List<AuthMaterialListBean> getAuthMaterialList() {
            return authMaterialList;
        }

        public static class AuthMaterialListBean implements Serializable {
            /**
             * An int, so a missing id reads as 0.
             */
            private int id;
            private String name;
            private String imgUrl;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImgUrl() {
                return imgUrl;
            }
        }
    }
}
