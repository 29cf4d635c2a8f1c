/*
 * List of parking sites, each with the car models offered there. data is a flat list of sites,
 * each with an id, names, address texts, the remaining car count, distance in metres as a double,
 * coordinates as strings and a list of models. Each model entry holds an id, category name and
 * colour, image, introduction, battery range, event flag and name, and a set of price fields. All
 * model fields are strings, so prices must be parsed before any arithmetic.
 */
package com.dalribex.template.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 停车场（网点）列表
 */
public class OpenParkBean implements Serializable {
    private String code;
    private String message;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String id;
        private String parkName;
        private String detailLocation;
        private String address;
        /*剩余车数量*/
        private String vehicleNum;
        /*距离（米）*/
        private double distance;
        private String carLife;
        private String type;
        /**
         * Coordinates are text; Double.parseDouble turns them into numbers and throws on null or
         * non-numeric values.
         */
        private String parkLatitude;
        private String parkLongitude;
        /**
         * Null unless the response listed models for this site.
         */
        private List<ListBean> list;

        public String getId() {
            return id;
        }

        public String getParkName() {
            return parkName;
        }

        public String getDetailLocation() {
            return detailLocation;
        }

        public String getAddress() {
            return address;
        }

        public String getVehicleNum() {
            return vehicleNum;
        }

        public double getDistance() {
            return distance;
        }

        public String getCarLife() {
            return carLife;
        }

        public String getType() {
            return type;
        }

        public String getParkLatitude() {
            return parkLatitude;
        }

        public String getParkLongitude() {
            return parkLongitude;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            private String goodsId;
            private String categoryName;
            private String categoryColor;
            private String image;
            private String introduction;
            /*续航*/
            private String batteryLife;
            /**
             * A string here, while GetMapCarListBean has an int field of the same name, so compare
             * with "0" rather than 0.
             */
            private String isOpenEvent;
            private String eventName;
            /**
             * Prices are strings; parse them before computing, e.g. minutePrice "0.5" over 30
             * minutes gives 15.0.
             */
            private String minutePrice;
            private String kmsPrice;
            private String week5price;
            private String week7price;
            /*不计免赔*/
            private String nondeductiblePrice;
            private String driverInsurancePrice;

            public String getGoodsId() {
                return goodsId;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public String getCategoryColor() {
                return categoryColor;
            }

            public String getImage() {
                return image;
            }

            public String getIntroduction() {
                return introduction;
            }

            public String getBatteryLife() {
                return batteryLife;
            }

            public String getIsOpenEvent() {
                return isOpenEvent;
            }

            public String getEventName() {
                return eventName;
            }

            public String getMinutePrice() {
                return minutePrice;
            }

            public String getKmsPrice() {
                return kmsPrice;
            }

            public String getWeek5price() {
                return week5price;
            }

            public String getWeek7price() {
                return week7price;
            }

            public String getNondeductiblePrice() {
                return nondeductiblePrice;
            }

            public String getDriverInsurancePrice() {
                return driverInsurancePrice;
            }
        }
    }
}
