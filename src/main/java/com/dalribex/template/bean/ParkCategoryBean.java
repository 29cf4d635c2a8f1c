/*
 * Holds a three-level tree of plain values: an outer object with a code, a message and one
 * DataEntity, which describes a park and carries a list of ListEntity items, one per category.
 * Each level only stores and returns what it is given, with no validation, conversion or defaults,
 * so every field stays null until its setter runs. All three classes are Serializable, and the
 * nested ones are static, so they can be built and stored apart from the object that holds them.
 */
package com.dalribex.template.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The outer class names Serializable by its full name while the nested classes use the import;
 * both refer to the same interface.
 */
public class ParkCategoryBean implements java.io.Serializable {

    /**
     * Code and message sit beside data at the same level, so a holder can check them before
     * reading data, which is null until set.
     */
    private String code;
    /**
     * Only one DataEntity per object, so a single park travels with each code and message pair.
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
     * Park-level fields; numbers such as distance and flags such as isEnterprise are kept as
     * Strings, so comparing them or doing arithmetic needs parsing by whoever reads them.
     */
    public static class DataEntity implements Serializable {

        private String detailLocation;
        private String distance;
        private String driverInsurance;
        private String enterpriseName;
        private String isEnterprise;
        private String sendCarService;
        private String parkId;
        private String parkName;
        /**
         * Stored by reference: setList keeps the caller's list and getList hands back that same
         * instance, so an edit made through either side is seen by the other; null when never set.
         */
        private List<ListEntity> list;

        public String getEnterpriseName() {
            return enterpriseName;
        }

        public void setEnterpriseName(String enterpriseName) {
            this.enterpriseName = enterpriseName;
        }

        public void setParkId(String parkId) {
            this.parkId = parkId;
        }

        public void setParkName(String parkName) {
            this.parkName = parkName;
        }

        public void setDetailLocation(String detailLocation) {
            this.detailLocation = detailLocation;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setIsEnterprise(String isEnterprise) {
            this.isEnterprise = isEnterprise;
        }

        public void setSendCarService(String sendCarService) {
            this.sendCarService = sendCarService;
        }

        public void setDriverInsurance(String driverInsurance) {
            this.driverInsurance = driverInsurance;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public String getParkId() {
            return parkId;
        }

        public String getParkName() {
            return parkName;
        }

        public String getDetailLocation() {
            return detailLocation;
        }

        public String getDistance() {
            return distance;
        }

        public String getIsEnterprise() {
            return isEnterprise;
        }

        public String getSendCarService() {
            return sendCarService;
        }

        /**
         * The park-level driverInsurance is separate from each ListEntity's driverInsurancePrice;
         * nothing here links the two.
         */
        public String getDriverInsurance() {
            return driverInsurance;
        }

        public List<ListEntity> getList() {
            return list;
        }

        /**
         * One entry per category; every price, including the week, weekend and weekPrice5
         * variants, is held as text, and nothing here chooses between them or checks that they are
         * numeric.
         */
        public static class ListEntity implements Serializable {
            /**
             * Separate from weekPrice; the two are set and read independently and neither is
             * derived from the other.
             */
            private String weekPrice5;
            private String batteryLife;
            private String categoryName;
            private String driverInsurancePrice;
            private String id;
            private String image;
            private String introduction;
            /**
             * Any string is accepted here; nothing in this class checks it against those two
             * values.
             */
            private String isUsable;//是否可用：1.可用2.不可用
            private String nondeductiblePrice;
            private String price;
            private String sendCarPrice;
            private String weekPrice;
            private String weekendPrice;

            public String getWeekPrice5() {
                return weekPrice5;
            }

            public void setWeekPrice5(String weekPrice5) {
                this.weekPrice5 = weekPrice5;
            }

            public String getBatteryLife() {
                return batteryLife;
            }

            public void setBatteryLife(String batteryLife) {
                this.batteryLife = batteryLife;
            }

            public String getWeekendPrice() {
                return weekendPrice;
            }

            public void setWeekendPrice(String weekendPrice) {
                this.weekendPrice = weekendPrice;
            }

            public String getWeekPrice() {
                return weekPrice;
            }

            public void setWeekPrice(String weekPrice) {
                this.weekPrice = weekPrice;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setCategoryName(String categoryName) {
                this.categoryName = categoryName;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public void setIntroduction(String introduction) {
                this.introduction = introduction;
            }

            public void setSendCarPrice(String sendCarPrice) {
                this.sendCarPrice = sendCarPrice;
            }

            public void setNondeductiblePrice(String nondeductiblePrice) {
                this.nondeductiblePrice = nondeductiblePrice;
            }

            public void setDriverInsurancePrice(String driverInsurancePrice) {
                this.driverInsurancePrice = driverInsurancePrice;
            }

            public void setIsUsable(String isUsable) {
                this.isUsable = isUsable;
            }

            public String getId() {
                return id;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public String getImage() {
                return image;
            }

            public String getIntroduction() {
                return introduction;
            }

            public String getSendCarPrice() {
                return sendCarPrice;
            }

            public String getNondeductiblePrice() {
                return nondeductiblePrice;
            }

            public String getDriverInsurancePrice() {
                return driverInsurancePrice;
            }

            public String getIsUsable() {
                return isUsable;
            }
        }
    }
}
