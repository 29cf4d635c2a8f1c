/*
 * Holds a version and settings reply: code and message strings plus one DataEntity with
 * app-version values and several text settings. All fields are strings that stay null until set.
 * Nothing here compares versions or decides on an update; that is left to callers.
 */
package com.dalribex.template.bean;

import java.io.Serializable;

public class GetVersionBean implements Serializable {

    /**
     * code : 0
     * data : {"aboutUs":"","cancelOrderCount":"","cancelDepositDays":"","customerProtocol":"","customerHotline":"","clientType":"","versionCode":"","versionName":"","clientDownUrl":"","instruction":"","isForced":""}
     * message : 获取成功
     */

    private String code;
    /**
     * A single nested record. The sample above shows every key present but empty, so callers
     * should expect "" as well as null.
     */
    private DataEntity data;
    private String message;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Fields cover the eleven sample keys plus deposit, billAmount, rechargeProtocol and
     * customerGuide, which the sample lacks.
     */
    public static class DataEntity implements Serializable {
        /**
         * aboutUs :
         * cancelOrderCount :
         * cancelDepositDays :
         * customerProtocol :
         * customerHotline :
         * clientType :
         * versionCode :
         * versionName :
         * clientDownUrl :
         * instruction :
         * isForced :
         */

        private String aboutUs;
        /**
         * cancelOrderCount and cancelDepositDays read as counts but are strings, so parse them
         * before any arithmetic and handle the empty sample value.
         */
        private String cancelOrderCount;
        private String cancelDepositDays;
        private String customerProtocol;
        private String customerHotline;
        private String clientType;
        /**
         * Text, not an int. Compare it with an installed version only after parsing, and guard
         * against the empty sample value, since Integer.parseInt("") throws NumberFormatException.
         */
        private String versionCode;
        private String versionName;
        private String clientDownUrl;
        private String instruction;
        /**
         * Flag kept as text with no boolean form, so callers decide which string counts as set.
         */
        private String isForced;

        /*押金*/
        private String deposit;
        /*可开发票金额*/
        private String billAmount;
        /*充值协议*/
        private String rechargeProtocol;
        /*用户引导*/
        private String customerGuide;

        /**
         * The setters and getters below only store and return the field; none trims, parses or
         * rejects input.
         */
        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public void setInstruction(String instruction) {
            this.instruction = instruction;
        }

        public void setClientDownUrl(String clientDownUrl) {
            this.clientDownUrl = clientDownUrl;
        }

        public void setClientType(String clientType) {
            this.clientType = clientType;
        }

        public void setIsForced(String isForced) {
            this.isForced = isForced;
        }

        /**
         * Returns the raw string, so an update check built on it must first confirm it is
         * non-empty.
         */
        public String getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }



        public String getInstruction() {
            return instruction;
        }

        /**
         * Download location as it was set; this class does not check that it is a URL.
         */
        public String getClientDownUrl() {
            return clientDownUrl;
        }


        public String getClientType() {
            return clientType;
        }

        public String getIsForced() {
            return isForced;
        }

        public String getCustomerHotline() {
            return customerHotline;
        }

        public void setCustomerHotline(String customerHotline) {
            this.customerHotline = customerHotline;
        }

        public String getDeposit() {
            return deposit;
        }

        public void setDeposit(String deposit) {
            this.deposit = deposit;
        }

        public String getCancelDepositDays() {
            return cancelDepositDays;
        }

        public void setCancelDepositDays(String cancelDepositDays) {
            this.cancelDepositDays = cancelDepositDays;
        }

        public String getBillAmount() {
            return billAmount;
        }

        public void setBillAmount(String billAmount) {
            this.billAmount = billAmount;
        }

        public String getCancelOrderCount() {
            return cancelOrderCount;
        }

        public void setCancelOrderCount(String cancelOrderCount) {
            this.cancelOrderCount = cancelOrderCount;
        }

        /**
         * Protocol texts (customerProtocol, rechargeProtocol) are stored whole, with no length or
         * format limit applied.
         */
        public String getCustomerProtocol() {
            return customerProtocol;
        }

        public void setCustomerProtocol(String customerProtocol) {
            this.customerProtocol = customerProtocol;
        }

        public String getAboutUs() {
            return aboutUs;
        }

        public void setAboutUs(String aboutUs) {
            this.aboutUs = aboutUs;
        }

        public String getRechargeProtocol() {
            return rechargeProtocol;
        }

        public void setRechargeProtocol(String rechargeProtocol) {
            this.rechargeProtocol = rechargeProtocol;
        }

        public String getCustomerGuide() {
            return customerGuide;
        }

        public void setCustomerGuide(String customerGuide) {
            this.customerGuide = customerGuide;
        }
    }
}
