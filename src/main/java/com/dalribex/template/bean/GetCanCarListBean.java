/*
 * Models a car-list reply: a code and message wrapping DataBean, which holds an isCanOrder string
 * and a list of ListBean cars. Each car carries prices, position, images and two lists of
 * ServiceEnty charges. Scalar values are strings, while walkDistance holds a walking-route result
 * object from the map SDK. ListBean implements Comparable, so a car list can be sorted by a
 * computed price, the sum of minutePrice and kmsPrice, with cars missing either value treated as
 * price 0. All nested types are Serializable and have no logic beyond accessors and that
 * comparison.
 */
package com.dalribex.template.bean;

import android.text.TextUtils;

import com.baidu.mapapi.search.route.WalkingRouteResult;

import java.io.Serializable;
import java.util.List;

public class GetCanCarListBean implements Serializable {

    /**
     * code : 0
     * message : success
     * data : {"list":[{"id":"1","images":".jpg","categoryId":"a123456","categoryName":"帕萨特","fullName":"帕萨特 2017款 车连家 车连家 2017 车连家 车连家 2017款 车连家 车连家 2017","carLife":"1天-30天","pic1":"xx/test/image/20170411/122.jpg,","pic2":"xx/test/image/20170411/122.jpg","pic3":"xx/test/image/20170411/122.jpg"},{"id":"1","images":".jpg","categoryId":"a123456","categoryName":"帕萨特","fullName":"帕萨特 2017款 车连家 车连家 2017 车连家 车连家 2017款 车连家 车连家 2017","carLife":"1天-30天"},{"id":"1","images":".jpg","categoryId":"a123456","categoryName":"帕萨特","fullName":"帕萨特 2017款 车连家 车连家 2017 车连家 车连家 2017款 车连家 车连家 2017","carLife":"1天-30天","pic1":"","pic2":"","pic3":""}]}
     */

    private String code;
    /**
     * The sample above shows code "0" with message "success"; both are plain strings, and nothing
     * here maps codes to outcomes.
     */
    private String message;
    /**
     * Null until set, and the list inside it may also be null, so check both before iterating.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Wraps the car list; isCanOrder is absent from the sample above and sits beside the list as a
     * separate text flag.
     */
    public static class DataBean implements Serializable {
        private String isCanOrder;
        /**
         * Element order is whatever was set; to order by price, sort it with Collections.sort,
         * which uses ListBean.compareTo.
         */
        private List<ListBean> list;

        public void setIsCanOrder(String isCanOrder) {
            this.isCanOrder = isCanOrder;
        }

        public String getIsCanOrder() {
            return isCanOrder;
        }

        /**
         * Returns the stored list itself, not a copy, so sorting it in place reorders this bean's
         * cars.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One car entry. Entries compare by the sum of their own minute and kilometre prices, not
         * by id or distance.
         */
        public static class ListBean implements Serializable,Comparable<ListBean> {
            /**
             * id : 1
             * images : .jpg
             * categoryId : a123456
             * categoryName : 帕萨特
             * fullName : 帕萨特 2017款 车连家 车连家 2017 车连家 车连家 2017款 车连家 车连家 2017
             * carLife : 1天-30天
             * pic1 : xx/test/image/20170411/122.jpg,
             * pic2 : xx/test/image/20170411/122.jpg
             * pic3 : xx/test/image/20170411/122.jpg
             */

            private String id;
            /**
             * Separate from minutePrice and kmsPrice; compareTo ignores this field.
             */
            private String price;
            private String images;
            private String categoryId;
            private String categoryName;
            private String carNum;
            private String fullName;
            private String carLife;

            /**
             * The sample shows pic1 ending in a comma, empty strings, or the key missing entirely,
             * so a caller must handle text, "" and null before loading a picture.
             */
            private String pic1;
            private String pic2;
            private String pic3;

            /**
             * Only minutePrice and kmsPrice feed compareTo; the discount, night, day and
             * minimum-consumption prices below do not affect sort order.
             */
            private String minutePrice;
            private String kmsPrice;
            /**
             * Coordinates are text and must be parsed before any map or distance math; an empty
             * value makes Double.valueOf throw.
             */
            private String latitude;
            private String longitude;
            private String dianliang;
            /**
             * The event flag and eventName below are independent strings, and nothing here keeps
             * them consistent.
             */
            private String isOpenEvent;
            /**
             * minConsumption and minConsumptionType are kept as two independent strings; nothing
             * here checks one against the other.
             */
            private String minConsumption;
            private String eventName;
            private String minConsumptionType;
            /* 理论距离 */
            private WalkingRouteResult walkDistance;
            /* 行驶里程优惠费用 */
            private String discountKmsPrice;
            /*晚租的价格*/
            private String nightRentPrice;
            /*特殊节假日日租的价格*/
            private String dayRentPrice;
            /* 优惠分钟价格 */
            private String discountMinutePrice;
            private String introduction;
            private String categoryImg;

            /* 不计免赔 */
            private String nondeductiblePrice;
            /* 车辆定位服务 */
            private String driverInsurancePrice;

            /* 车辆所在地址 */
            private String carAddress;

            private String carColor;

            /* 车辆类型 */
            private String carType;

            /*夜租时间 夜租段*/
            private String nightMoney;
            /*夜租服务*/
            private String fullDayMoney;

            /**
             * The night window bounds are kept as text; this class does not check that start
             * precedes end or that either is in a time format.
             */
            private String nightStratTime;
            private String nightEndTime;

            private String vehiclePositionImgUrl;

            public String getPic1() {
                return pic1;
            }

            public void setPic1(String pic1) {
                this.pic1 = pic1;
            }

            public String getPic2() {
                return pic2;
            }

            public void setPic2(String pic2) {
                this.pic2 = pic2;
            }

            public String getPic3() {
                return pic3;
            }

            public void setPic3(String pic3) {
                this.pic3 = pic3;
            }

            public String getNightEndTime() {
                return nightEndTime;
            }

            public void setNightEndTime(String nightEndTime) {
                this.nightEndTime = nightEndTime;
            }

            public String getNightStratTime() {
                return nightStratTime;
            }

            public void setNightStratTime(String nightStratTime) {
                this.nightStratTime = nightStratTime;
            }

            public String getVehiclePositionImgUrl() {
                return vehiclePositionImgUrl;
            }

            public void setVehiclePositionImgUrl(String vehiclePositionImgUrl) {
                this.vehiclePositionImgUrl = vehiclePositionImgUrl;
            }

            /**
             * Accessors for sn, whose field is declared just below them; Java lets members use
             * fields declared later in the class.
             */
            public String getSn() {
                return sn;
            }

            public void setSn(String sn) {
                this.sn = sn;
            }

            private String sn;


            /**
             *
             * 其他特殊费用开始
             */
            private List<ServiceEnty> insuranceList;
            /**
             * Uses the same ServiceEnty shape as insuranceList, so an entry's role comes from
             * which list holds it, not from its own fields.
             */
            private List<ServiceEnty> serviceList;

            public List<ServiceEnty> getInsuranceList() {
                return insuranceList;
            }

            public void setInsuranceList(List<ServiceEnty> insuranceList) {
                this.insuranceList = insuranceList;
            }

            public List<ServiceEnty> getServiceList() {
                return serviceList;
            }

            public void setServiceList(List<ServiceEnty> serviceList) {
                this.serviceList = serviceList;
            }

            /**
             * 其他特殊费用结束
             */


            public String getNightMoney() {
                return nightMoney;
            }

            public void setNightMoney(String nightMoney) {
                this.nightMoney = nightMoney;
            }


            public String getFullDayMoney() {
                return fullDayMoney;
            }

            public void setFullDayMoney(String fullDayMoney) {
                this.fullDayMoney = fullDayMoney;
            }

            public String getMinutePrice() {
                return minutePrice;
            }

            public String getCarType() {
                return carType;
            }

            public void setCarType(String carType) {
                this.carType = carType;
            }

            public void setMinutePrice(String minutePrice) {
                this.minutePrice = minutePrice;
            }

            public String getKmsPrice() {
                return kmsPrice;
            }

            public String getDiscountKmsPrice() {
                return discountKmsPrice;
            }

            public void setDiscountKmsPrice(String discountKmsPrice) {
                this.discountKmsPrice = discountKmsPrice;
            }

            public String getNightRentPrice() {
                return nightRentPrice;
            }

            public void setNightRentPrice(String nightRentPrice) {
                this.nightRentPrice = nightRentPrice;
            }

            public String getDayRentPrice() {
                return dayRentPrice;
            }

            public void setDayRentPrice(String dayRentPrice) {
                this.dayRentPrice = dayRentPrice;
            }


            public String getDiscountMinutePrice() {
                return discountMinutePrice;
            }

            public void setDiscountMinutePrice(String discountMinutePrice) {
                this.discountMinutePrice = discountMinutePrice;
            }

            /**
             * Returns the stored route object itself, so changes a caller makes to it are seen by
             * every holder of this entry.
             */
            public WalkingRouteResult getWalkDistance() {
                return walkDistance;
            }

            public void setWalkDistance(WalkingRouteResult walkDistance) {
                this.walkDistance = walkDistance;
            }


            public void setKmsPrice(String kmsPrice) {
                this.kmsPrice = kmsPrice;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getCarNum() {
                return carNum;
            }

            public void setCarNum(String carNum) {
                this.carNum = carNum;
            }

            public String getImages() {
                return images;
            }

            public void setImages(String images) {
                this.images = images;
            }

            public String getCategoryId() {
                return categoryId;
            }

            public void setCategoryId(String categoryId) {
                this.categoryId = categoryId;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public void setCategoryName(String categoryName) {
                this.categoryName = categoryName;
            }

            public String getFullName() {
                return fullName;
            }

            public void setFullName(String fullName) {
                this.fullName = fullName;
            }

            public String getCarLife() {
                return carLife;
            }

            public void setCarLife(String carLife) {
                this.carLife = carLife;
            }


            public String getIntroduction() {
                return introduction;
            }

            public void setIntroduction(String introduction) {
                this.introduction = introduction;
            }

            public String getCategoryImg() {
                return categoryImg;
            }

            public void setCategoryImg(String categoryImg) {
                this.categoryImg = categoryImg;
            }


            public String getLatitude() {
                return latitude;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }

            public String getDianliang() {
                return dianliang;
            }

            public void setDianliang(String dianliang) {
                this.dianliang = dianliang;
            }

            public String getIsOpenEvent() {
                return isOpenEvent;
            }

            public String getMinConsumption() {
                return minConsumption;
            }

            public void setMinConsumption(String minConsumption) {
                this.minConsumption = minConsumption;
            }

            public String getMinConsumptionType() {
                return minConsumptionType;
            }

            public void setMinConsumptionType(String minConsumptionType) {
                this.minConsumptionType = minConsumptionType;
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


            public String getNondeductiblePrice() {
                return nondeductiblePrice;
            }

            public void setNondeductiblePrice(String nondeductiblePrice) {
                this.nondeductiblePrice = nondeductiblePrice;
            }

            public String getDriverInsurancePrice() {
                return driverInsurancePrice;
            }

            public void setDriverInsurancePrice(String driverInsurancePrice) {
                this.driverInsurancePrice = driverInsurancePrice;
            }

            public String getCarAddress() {
                return carAddress;
            }

            public void setCarAddress(String carAddress) {
                this.carAddress = carAddress;
            }

            public String getCarColor() {
                return carColor;
            }

            public void setCarColor(String carColor) {
                this.carColor = carColor;
            }

            /**
             * Returns 1, -1 or 0 by comparing this car's minutePrice + kmsPrice with the other
             * car's, so an ascending sort puts the cheapest sum first. Example: this has "0.5" and
             * "1.2" (1.7), another has "0.3" and "1.0" (1.3); 1.7 > 1.3 gives 1, so the other car
             * sorts ahead.
             */
            @Override
            public int compareTo(ListBean another) {
                /* 理论价格 */
                double anotherPrice = 0;
                // Both sums start at 0 and stay 0 unless both strings of that car are non-empty,
                // so a car missing either price ranks as cheapest and ties with any other such
                // car.
                double localPrice = 0;

                // Reads through the other entry's getters, so another must not be null or this
                // line throws NullPointerException.
                String minutePrice = another.getMinutePrice();
                String kmsPrice = another.getKmsPrice();

                // The same steps run for this entry's own prices, so for numeric inputs
                // a.compareTo(b) is the negation of b.compareTo(a).
                String lMinutePrice = getMinutePrice();
                String lKmsPrice = getKmsPrice();

                // TextUtils.isEmpty is true for null and for "", so both are skipped. Whitespace
                // or any non-numeric text passes the check, and Double.valueOf then throws
                // NumberFormatException, which escapes compareTo and aborts the sort.
                if (!TextUtils.isEmpty(minutePrice) && !TextUtils.isEmpty(kmsPrice)) {
                    // Parsing runs on every comparison, so a sort of n cars parses each price
                    // string many times across its O(n log n) comparisons.
                    double mi = Double.valueOf(minutePrice);
                    double km = Double.valueOf(kmsPrice);
                    anotherPrice = mi + km;
                }

                if (!TextUtils.isEmpty(lMinutePrice) && !TextUtils.isEmpty(lKmsPrice)) {
                    double mi = Double.valueOf(lMinutePrice);
                    double km = Double.valueOf(lKmsPrice);
                    localPrice = mi + km;
                }

                // Explicit three-way result rather than a subtraction. Equal sums, including two
                // cars both at 0, give 0, and Collections.sort keeps such cars in input order
                // because it is stable. If a sum is NaN (Double.valueOf accepts "NaN"), both tests
                // fail and the result is 0.
                int comp = 0;
                if (localPrice > anotherPrice) {
                    comp = 1;
                } else if (localPrice < anotherPrice) {
                    comp = -1;
                } else {
                    comp = 0;
                }
                return comp;
            }
        }

    }

    /**
     * One charge entry used in both insuranceList and serviceList. The sample shows insuranceMoney
     * "5" and chargingMode and insuranceType "1", all as text; this class attaches no meaning to
     * those codes.
     */
    public static class ServiceEnty implements Serializable {
        /**
         * chargingMode : 1
         * id : 1
         * insuranceMoney : 5
         * insuranceName : 不计免赔
         * insuranceType : 1
         * insuranceUrl :
         */

        private String chargingMode;
        private String id;
        /**
         * Amount as text; parse it before arithmetic, since nothing here checks that it is
         * numeric.
         */
        private String insuranceMoney;
        private String insuranceName;
        private String insuranceType;
        private String insuranceUrl;
        /* 是否在APP上显示 */
        private String isShowInApp;

        public String getIsShowInApp() {
            return isShowInApp;
        }

        public void setIsShowInApp(String isShowInApp) {
            this.isShowInApp = isShowInApp;
        }

        public String getInsuranceUrl() {
            return insuranceUrl;
        }

        public void setInsuranceUrl(String insuranceUrl) {
            this.insuranceUrl = insuranceUrl;
        }

        public String getInsuranceMoney() {
            return insuranceMoney;
        }

        public void setInsuranceMoney(String insuranceMoney) {
            this.insuranceMoney = insuranceMoney;
        }

        public String getInsuranceType() {
            return insuranceType;
        }

        public void setInsuranceType(String insuranceType) {
            this.insuranceType = insuranceType;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getInsuranceName() {
            return insuranceName;
        }

        public void setInsuranceName(String insuranceName) {
            this.insuranceName = insuranceName;
        }

        public String getChargingMode() {
            return chargingMode;
        }

        public void setChargingMode(String chargingMode) {
            this.chargingMode = chargingMode;
        }
    }
}
