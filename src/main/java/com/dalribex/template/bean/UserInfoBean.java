/*
 * Adds five private String fields to BaseBean, each null until assigned.
 */
package com.dalribex.template.bean;

import com.zalleria.library.bean.BaseBean;

public class UserInfoBean  extends BaseBean {

    private String auditStatus;
    private String driverLicenseImg;
    private String idCardImg;
    private String idCardNo;
    private String name;
}
