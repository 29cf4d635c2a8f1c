/*
 * Holds a server reply as plain mutable values: a code and message string plus one nested
 * DataEntity record whose fields are all strings. Nothing here validates or converts data, and
 * every field stays null until its setter runs. Callers read the result back through the getters.
 * The class and its nested type implement Serializable, so a filled instance can be passed as a
 * whole wherever Java serialization is used.
 */
package com.dalribex.template.bean;

import java.io.Serializable;

public class CreateNewOrderOneBean implements Serializable {

    /**
     * Status string of the reply; the class never interprets it, so any check on its value happens
     * in calling code.
     */
    private String code;
    private String message;
    /**
     * A single nested record, not a list; it stays null when no data was set.
     */
    private DataEntity data;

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
     * One record whose keys match the sample listed below, plus five fields absent from that
     * sample (enterpriseName, isOpenEvent, eventName, categoryImg, distance). Each value is kept
     * as text exactly as it was set.
     */
    public static class DataEntity implements Serializable {
        /**
         * goodsId : 1
         * categoryName : 特斯拉 Modle
         * carNum :
         * price : 2.00
         * weekendPrice : 3.00节日价:3.00
         * introduction :              电动 / 1天-30天 / 安全精灵 车连家 / 100公里
         * xuhang :
         * dianliang : 100
         * carAddress :
         * isEnterprise : 1
         * sendCarService : 上门送车服务
         * sendCarPrice : 送车费：0.00元,
         * nondeductiblePrice : 不计免赔：5.00元/天
         * driverInsurance :
         * driverInsurancePrice :
         */

        private String goodsId;
        private String categoryName;
        private String carNum;
        /**
         * Prices are strings. The sample shows "2.00" for price, but the weekendPrice and
         * sendCarPrice samples carry words around the number, so only some of these values can go
         * straight into Double.valueOf; the rest throw NumberFormatException.
         */
        private String price;
        private String weekendPrice;
        private String introduction;
        private String xuhang;
        private String dianliang;
        private String carAddress;
        /**
         * A flag kept as text (the sample is "1"), so callers must compare strings, not booleans.
         */
        private String isEnterprise;
        private String sendCarService;
        private String sendCarPrice;
        private String nondeductiblePrice;
        private String driverInsurance;
        private String driverInsurancePrice;
        private String enterpriseName;
        /**
         * Also a string flag with no default, so an unset value reads as null rather than false.
         */
        private String isOpenEvent;
        private String eventName;
        private String categoryImg;
        /**
         * Not among the sample keys; stored as text, and this class attaches no unit to it.
         */
        private String distance;

        /**
         * The accessors below are plain field reads and writes in no particular order. None
         * copies, trims or checks its argument, so a null or empty string is stored as is.
         */
        public String getWeekendPrice() {
            return weekendPrice;
        }

        public void setWeekendPrice(String weekendPrice) {
            this.weekendPrice = weekendPrice;
        }

        public String getEnterpriseName() {
            return enterpriseName;
        }

        public void setEnterpriseName(String enterpriseName) {
            this.enterpriseName = enterpriseName;
        }

        public String getIsOpenEvent() {
            return isOpenEvent;
        }

        public void setIsOpenEvent(String isOpenEvent) {
            this.isOpenEvent = isOpenEvent;
        }

        public String getEventName() {
            return eventName;
        }

        public void setEventName(String eventName) {
            this.eventName = eventName;
        }

        public String getCategoryImg() {
            return categoryImg;
        }

        public void setCategoryImg(String categoryImg) {
            this.categoryImg = categoryImg;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        /**
         * Setter for the first sample key; goodsId is text even where the sample shows a number
         * such as 1.
         */
        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setCarNum(String carNum) {
            this.carNum = carNum;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setXuhang(String xuhang) {
            this.xuhang = xuhang;
        }

        public void setDianliang(String dianliang) {
            this.dianliang = dianliang;
        }

        public void setCarAddress(String carAddress) {
            this.carAddress = carAddress;
        }

        public void setIsEnterprise(String isEnterprise) {
            this.isEnterprise = isEnterprise;
        }

        public void setSendCarService(String sendCarService) {
            this.sendCarService = sendCarService;
        }

        public void setSendCarPrice(String sendCarPrice) {
            this.sendCarPrice = sendCarPrice;
        }

        public void setNondeductiblePrice(String nondeductiblePrice) {
            this.nondeductiblePrice = nondeductiblePrice;
        }

        public void setDriverInsurance(String driverInsurance) {
            this.driverInsurance = driverInsurance;
        }

        public void setDriverInsurancePrice(String driverInsurancePrice) {
            this.driverInsurancePrice = driverInsurancePrice;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getCarNum() {
            return carNum;
        }

        public String getPrice() {
            return price;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getXuhang() {
            return xuhang;
        }

        public String getDianliang() {
            return dianliang;
        }

        public String getCarAddress() {
            return carAddress;
        }

        public String getIsEnterprise() {
            return isEnterprise;
        }

        public String getSendCarService() {
            return sendCarService;
        }

        public String getSendCarPrice() {
            return sendCarPrice;
        }

        public String getNondeductiblePrice() {
            return nondeductiblePrice;
        }

        public String getDriverInsurance() {
            return driverInsurance;
        }

        public String getDriverInsurancePrice() {
            return driverInsurancePrice;
        }
    }
}
