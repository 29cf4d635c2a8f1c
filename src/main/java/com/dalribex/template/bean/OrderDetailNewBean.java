/*
 * Holds an order-detail response with the same code, message and data envelope as OrderDetailBean,
 * but with typed values. Identifiers and flags are int, dates are long, and money, distances and
 * prices are double. Because most payload fields are primitives, a field that was never set reads
 * back as 0 or 0.0 rather than null, so an absent value and a real zero look the same to callers.
 * Only the String fields and the insurance list can be null. Getters return fields as stored and
 * setters overwrite them, with no validation, conversion or copying. None of these classes
 * implements Serializable, so writing an instance with ObjectOutputStream throws
 * NotSerializableException.
 */
package com.dalribex.template.bean;

import java.util.List;

/**
 * The data field is null until setData is called, so code that reads getData().getId() must check
 * it first or risk a NullPointerException.
 */
public class OrderDetailNewBean {

    private String code;
    private String message;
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
     * A static nested class, so it can be built as new OrderDetailNewBean.DataBean() without an
     * outer instance. Several fields share names with OrderDetailBean.DataEntity but not types;
     * for example, ordertime is int here and String there. Moving values between the two needs
     * conversion such as Integer.parseInt, which throws on null or non-numeric text.
     */
    public static class DataBean {
        private int id;
        private String orderno;
        /**
         * ordertime is an int, so the largest value it can hold is 2147483647. Any arithmetic on
         * it in int wraps around past that bound instead of failing.
         */
        private int ordertime;
        private long createdate;
        /**
         * Prices are doubles, and binary floating point cannot hold most decimal amounts exactly.
         * For example, 0.1 + 0.2 evaluates to 0.30000000000000004, so a sum of these fields
         * printed without formatting can show such trailing digits.
         */
        private double orderprice;
        private double ordercostprice;
        private int mileage;
        private String name;
        private String mobile;
        private int rentparkid;
        private String rentparkname;
        private String sn;
        private String rentbranchid;
        private String rentbranchname;
        private String vehicleid;
        private String modelname;
        private String serialName;
        private String platenumber;
        private int ordertype;
        /**
         * The date fields are plain longs with no unit or time zone attached in this class.
         * Turning them into a date is left to the caller, and an unset one reads as 0.
         */
        private long chargingstartdate;
        private long returnvehicledate;
        private int orderstatus;
        private long planusingstartdate;
        private int isevent;
        private String imgurl;
        private int couponId; //0 为无
        private String rentParkPosition;
        private String controlpassword;
        private String returnparkname;
        private String drivinglicenceurl;
        private String orderstatusname;
        /**
         * isFirstUnLock is an int here, so it is tested with == 1. This differs from the older
         * bean, where the same flag is text and must be compared with equals.
         */
        private int isFirstUnLock;
        private String identityUrl;
        private double returnMiles;
        private int minConsumption;
        /**
         * Nothing restricts minConsumptionType to the two values described beside it; any int is
         * stored as given, and an unset field reads as 0, the first of those values.
         */
        private int minConsumptionType; //0 是分钟 1是金额
        private int isEnterprise;
        /**
         * disCount, mileagediscount and minutediscount are separate ints with no relation enforced
         * between them or to the discounted money fields.
         */
        private int disCount;
        private double couponMoney;
        private String latitude;//车辆位置
        private String longitude;

        /**
         * The insurance list is the only collection in DataBean. It reads null until
         * setOrderinsurance_0 runs, and the getter hands back the stored list itself, so changes a
         * caller makes to it are changes to this object.
         */
        private List<Orderinsurance0Bean> orderinsurance_0;
        /**
         * rentBranch, rentPosition, returnBranch and returnPosition are stored apart from
         * rentbranchname, rentParkPosition and returnparkname. Setting one set of these fields
         * does not change the other.
         */
        private String rentBranch;//取车网点
        private String rentPosition;//取车地点
        private String returnBranch;//还车网点
        private String returnPosition;//还车地点

        /**
         * The four day and night prices are independent doubles. No method derives a discounted
         * price from a base price, so each must be set explicitly.
         */
        private double discountDayPrice;
        private double discountNightPrice;
        private double dayPrice;
        private double nightPrice;
        private int mileagediscount;
        private int minutediscount;
        /**
         * mileageCost is a separate double from mileagemoney and discountmileagemoney. The class
         * never adds these together or checks them against orderprice.
         */
        private double mileageCost; //返空费
        private long modifyDate;
        /**
         * The night window bounds are stored as given; nothing here checks that nightStartTime
         * comes before nightEndTime or computes whether a moment falls inside the window.
         */
        private long nightStartTime;
        private long nightEndTime;
        private String discountTime;//折扣时间
        /**
         * The accessors sit above their fields, which are declared just below; field placement
         * inside the class has no effect on them.
         */
        public double getMinutemoney() {
            return minutemoney;
        }

        public void setMinutemoney(double minutemoney) {
            this.minutemoney = minutemoney;
        }

        public double getMileagemoney() {
            return mileagemoney;
        }

        public void setMileagemoney(double mileagemoney) {
            this.mileagemoney = mileagemoney;
        }

        private double minutemoney;
        private double mileagemoney;

        public double getDiscountminmoney() {
            return discountminmoney;
        }

        public void setDiscountminmoney(double discountminmoney) {
            this.discountminmoney = discountminmoney;
        }

        public double getDiscountmileagemoney() {
            return discountmileagemoney;
        }

        public void setDiscountmileagemoney(double discountmileagemoney) {
            this.discountmileagemoney = discountmileagemoney;
        }

        private double discountminmoney;
        private double discountmileagemoney;

        public String getOrdertimeprice() {
            return ordertimeprice;
        }

        public void setOrdertimeprice(String ordertimeprice) {
            this.ordertimeprice = ordertimeprice;
        }

        /**
         * Unlike the other money fields, ordertimeprice is a String, so it reads null when unset
         * and has to be parsed before it can be combined with the double amounts.
         */
        private String ordertimeprice; //时长费

        public String getDiscountTime() {
            return discountTime;
        }

        public void setDiscountTime(String discountTime) {
            this.discountTime = discountTime;
        }
        public long getModifyDate() {
            return modifyDate;
        }

        public void setModifyDate(long modifyDate) {
            this.modifyDate = modifyDate;
        }

        public long getNightStartTime() {
            return nightStartTime;
        }

        public void setNightStartTime(long nightStartTime) {
            this.nightStartTime = nightStartTime;
        }

        public long getNightEndTime() {
            return nightEndTime;
        }

        public void setNightEndTime(long nightEndTime) {
            this.nightEndTime = nightEndTime;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getOrderno() {
            return orderno;
        }

        public void setOrderno(String orderno) {
            this.orderno = orderno;
        }

        public int getOrdertime() {
            return ordertime;
        }

        public void setOrdertime(int ordertime) {
            this.ordertime = ordertime;
        }

        public long getCreatedate() {
            return createdate;
        }

        public void setCreatedate(long createdate) {
            this.createdate = createdate;
        }

        public double getOrderprice() {
            return orderprice;
        }

        public void setOrderprice(double orderprice) {
            this.orderprice = orderprice;
        }

        public double getOrdercostprice() {
            return ordercostprice;
        }

        public void setOrdercostprice(double ordercostprice) {
            this.ordercostprice = ordercostprice;
        }

        public int getMileage() {
            return mileage;
        }

        public void setMileage(int mileage) {
            this.mileage = mileage;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public int getRentparkid() {
            return rentparkid;
        }

        public void setRentparkid(int rentparkid) {
            this.rentparkid = rentparkid;
        }

        public String getRentparkname() {
            return rentparkname;
        }

        public void setRentparkname(String rentparkname) {
            this.rentparkname = rentparkname;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getRentbranchid() {
            return rentbranchid;
        }

        public void setRentbranchid(String rentbranchid) {
            this.rentbranchid = rentbranchid;
        }

        public String getRentbranchname() {
            return rentbranchname;
        }

        public void setRentbranchname(String rentbranchname) {
            this.rentbranchname = rentbranchname;
        }

        public String getVehicleid() {
            return vehicleid;
        }

        public void setVehicleid(String vehicleid) {
            this.vehicleid = vehicleid;
        }

        public String getModelname() {
            return modelname;
        }

        public void setModelname(String modelname) {
            this.modelname = modelname;
        }

        public String getPlatenumber() {
            return platenumber;
        }

        public void setPlatenumber(String platenumber) {
            this.platenumber = platenumber;
        }

        public int getOrdertype() {
            return ordertype;
        }

        public void setOrdertype(int ordertype) {
            this.ordertype = ordertype;
        }

        public long getChargingstartdate() {
            return chargingstartdate;
        }

        public void setChargingstartdate(long chargingstartdate) {
            this.chargingstartdate = chargingstartdate;
        }

        public long getReturnvehicledate() {
            return returnvehicledate;
        }

        public void setReturnvehicledate(long returnvehicledate) {
            this.returnvehicledate = returnvehicledate;
        }

        public long getPaymentdate() {
            return paymentdate;
        }

        public void setPaymentdate(long paymentdate) {
            this.paymentdate = paymentdate;
        }

        /**
         * paymentdate is declared after its own accessors, which is legal in Java because members
         * may appear in any order inside a class.
         */
        private long paymentdate;
        public int getOrderstatus() {
            return orderstatus;
        }

        public void setOrderstatus(int orderstatus) {
            this.orderstatus = orderstatus;
        }

        public int getIsevent() {
            return isevent;
        }

        public void setIsevent(int isevent) {
            this.isevent = isevent;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        /**
         * Returns 0 both when couponId was never set and when it was set to 0, so the two cases
         * cannot be told apart from this value alone.
         */
        public int getCouponId() {
            return couponId;
        }

        public void setCouponId(int couponId) {
            this.couponId = couponId;
        }

        public String getRentParkPosition() {
            return rentParkPosition;
        }

        public void setRentParkPosition(String rentParkPosition) {
            this.rentParkPosition = rentParkPosition;
        }

        public String getControlpassword() {
            return controlpassword;
        }

        public void setControlpassword(String controlpassword) {
            this.controlpassword = controlpassword;
        }

        public String getReturnparkname() {
            return returnparkname;
        }

        public void setReturnparkname(String returnparkname) {
            this.returnparkname = returnparkname;
        }

        public String getDrivinglicenceurl() {
            return drivinglicenceurl;
        }

        public void setDrivinglicenceurl(String drivinglicenceurl) {
            this.drivinglicenceurl = drivinglicenceurl;
        }

        public long getPlanusingstartdate() {
            return planusingstartdate;
        }

        public void setPlanusingstartdate(long planusingstartdate) {
            this.planusingstartdate = planusingstartdate;
        }

        public String getOrderstatusname() {
            return orderstatusname;
        }

        public void setOrderstatusname(String orderstatusname) {
            this.orderstatusname = orderstatusname;
        }

        public int getIsFirstUnLock() {
            return isFirstUnLock;
        }

        public void setIsFirstUnLock(int isFirstUnLock) {
            this.isFirstUnLock = isFirstUnLock;
        }

        public String getIdentityUrl() {
            return identityUrl;
        }

        public void setIdentityUrl(String identityUrl) {
            this.identityUrl = identityUrl;
        }

        public double getReturnMiles() {
            return returnMiles;
        }

        public void setReturnMiles(double returnMiles) {
            this.returnMiles = returnMiles;
        }

        public int getMinConsumption() {
            return minConsumption;
        }

        public void setMinConsumption(int minConsumption) {
            this.minConsumption = minConsumption;
        }

        public int getMinConsumptionType() {
            return minConsumptionType;
        }

        public void setMinConsumptionType(int minConsumptionType) {
            this.minConsumptionType = minConsumptionType;
        }

        public int getIsEnterprise() {
            return isEnterprise;
        }

        public void setIsEnterprise(int isEnterprise) {
            this.isEnterprise = isEnterprise;
        }

        public int getDisCount() {
            return disCount;
        }

        public void setDisCount(int disCount) {
            this.disCount = disCount;
        }

        /**
         * Only getters exist for latitude and longitude. No method in this class assigns them, so
         * they read null until something writes the fields directly.
         */
        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public double getCouponMoney() {
            return couponMoney;
        }

        public void setCouponMoney(double couponMoney) {
            this.couponMoney = couponMoney;
        }

        public String getRentBranch() {
            return rentBranch;
        }

        public void setRentBranch(String rentBranch) {
            this.rentBranch = rentBranch;
        }

        public String getRentPosition() {
            return rentPosition;
        }

        public void setRentPosition(String rentPosition) {
            this.rentPosition = rentPosition;
        }

        public String getReturnBranch() {
            return returnBranch;
        }

        public void setReturnBranch(String returnBranch) {
            this.returnBranch = returnBranch;
        }

        public String getReturnPosition() {
            return returnPosition;
        }

        public void setReturnPosition(String returnPosition) {
            this.returnPosition = returnPosition;
        }

        public String getSerialName() {
            return serialName;
        }

        public void setSerialName(String serialName) {
            this.serialName = serialName;
        }

        public double getMileageCost() {
            return mileageCost;
        }

        public void setMileageCost(double mileageCost) {
            this.mileageCost = mileageCost;
        }

        public int getMileagediscount() {
            return mileagediscount;
        }

        public void setMileagediscount(int mileagediscount) {
            this.mileagediscount = mileagediscount;
        }

        public int getMinutediscount() {
            return minutediscount;
        }

        public void setMinutediscount(int minutediscount) {
            this.minutediscount = minutediscount;
        }

        public double getNightPrice() {
            return nightPrice;
        }

        public void setNightPrice(double nightPrice) {
            this.nightPrice = nightPrice;
        }

        public double getDayPrice() {
            return dayPrice;
        }

        public void setDayPrice(double dayPrice) {
            this.dayPrice = dayPrice;
        }

        public double getDiscountNightPrice() {
            return discountNightPrice;
        }

        public void setDiscountNightPrice(double discountNightPrice) {
            this.discountNightPrice = discountNightPrice;
        }

        public double getDiscountDayPrice() {
            return discountDayPrice;
        }

        public void setDiscountDayPrice(double discountDayPrice) {
            this.discountDayPrice = discountDayPrice;
        }

        public List<Orderinsurance0Bean> getOrderinsurance_0() {
            return orderinsurance_0;
        }

        public void setOrderinsurance_0(List<Orderinsurance0Bean> orderinsurance_0) {
            this.orderinsurance_0 = orderinsurance_0;
        }

        /**
         * A static nested class inside DataBean, built as new
         * OrderDetailNewBean.DataBean.Orderinsurance0Bean(). Its money is a double and its
         * createdate a long, whereas the similarly named classes in OrderDetailBean hold both as
         * text, so entries cannot be copied across without conversion.
         */
        public static class Orderinsurance0Bean {
            private int id;
            private long createdate;
            private String insurancename;
            private double insurancemoney;
            /**
             * insuranceUrl is the only nullable text besides insurancename in this class; both
             * read null until set.
             */
            private String insuranceUrl;
            /**
             * isShowInApp is a plain int, so any value is accepted. An entry whose flag was never
             * set reads as 0, the same as one explicitly set to 0.
             */
            private int isShowInApp;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public long getCreatedate() {
                return createdate;
            }

            public void setCreatedate(long createdate) {
                this.createdate = createdate;
            }

            public String getInsurancename() {
                return insurancename;
            }

            public void setInsurancename(String insurancename) {
                this.insurancename = insurancename;
            }

            public double getInsurancemoney() {
                return insurancemoney;
            }

            public void setInsurancemoney(double insurancemoney) {
                this.insurancemoney = insurancemoney;
            }

            public String getInsuranceUrl() {
                return insuranceUrl;
            }

            public void setInsuranceUrl(String insuranceUrl) {
                this.insuranceUrl = insuranceUrl;
            }

            public int getIsShowInApp() {
                return isShowInApp;
            }

            public void setIsShowInApp(int isShowInApp) {
                this.isShowInApp = isShowInApp;
            }
        }
    }
}
