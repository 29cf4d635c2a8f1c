/*
 * Holds one order-detail response as plain serializable data. The outer object has a code, a
 * message and a DataEntity payload, and the payload carries two lists of insurance entries. Every
 * value is a String, including prices, coordinates, timestamps and flags. Any arithmetic,
 * comparison or date handling therefore happens in the caller after parsing, and a field that was
 * never set reads back as null. No method computes anything: each getter returns its field as
 * stored and each setter replaces it, with no validation and no copying. The outer class and all
 * three nested classes implement Serializable, so the whole object graph can go through Java
 * serialization as long as the List implementations stored in it are serializable too.
 */
package com.dalribex.template.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The data field starts as null and stays null until setData is called, so a chained read such as
 * getData().getOrderno() needs a null check first.
 */
public class OrderDetailBean implements Serializable {

	/**
	 * The code field is a String, so compare it with equals against the expected text; == only
	 * tests whether two references are the same object.
	 */
	private String code;
	private String message;

	private DataEntity data;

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

	public DataEntity getData() {
		return data;
	}

	public void setData(DataEntity data) {
		this.data = data;
	}

	/**
	 * A static nested class, so it can be built on its own as new OrderDetailBean.DataEntity().
	 * Numeric text such as an orderprice of "12.50" has to be parsed before use, for instance with
	 * new BigDecimal("12.50"). That constructor throws NumberFormatException on non-numeric text
	 * and NullPointerException on an unset field.
	 */
	public static class DataEntity implements Serializable {
		/**
		 * The flag is held as text, so test it with "1".equals(isFirstUnLock). That form returns
		 * false instead of throwing when the field is null.
		 */
		private String isFirstUnLock;// 是否是首次解锁 1是 0否

		private String rentbranchname;// 租车网点

		private String id;
		private String orderno;
		private String createdate; // 下单(支付)时间
		private String orderprice; // 应收金额
		private String mobile;
		private String minutemoney; // 按时间计价
		private String minutediscount;// 时长折扣
		private String mileagemoney; // 按公里计价
		private String mileagediscount;// 公里折扣。
		private String name;
		private String rentparkid;
		private String sn;
		private String vehicleid;
		private String modelname;
		private String platenumber;
		private String ordertype;
		private String chargingstartdate;
		private String returnvehicledate;
		private String paymentdate;// 支付时间
		private String orderstatus;
		/**
		 * Latitude and longitude are stored as two independent strings, for example "31.2" and
		 * "121.5". Nothing here checks that both are set or that they parse, so a caller must
		 * handle one being null while the other is present.
		 */
		private String carlat;// 纬度.车实时位置
		private String carlon;// 经度
		private String controlpassword;// 车密码
		/**
		 * ordertime and strordertime are set separately, and neither setter derives or updates the
		 * other. A change to one leaves the other showing the old duration.
		 */
		private String ordertime;// 租车时长
		private String strordertime;// 1天10小时21分钟这种格式
		private String imgurl;
		/**
		 * The two insurance lists use different element types with identical fields. Generics keep
		 * them apart, so a List<Orderinsurance0> cannot be passed to setOrderinsurance_1. Either
		 * list reads null until its setter runs.
		 */
		private List<Orderinsurance1> orderinsurance_1;
		private List<Orderinsurance0> orderinsurance_0;
		private String countdown;// 倒计时

		/**
		 * This accessor appears before its field, which is declared further down; field position
		 * inside a Java class does not affect which field the accessor reads.
		 */
		public String getDiscountminmoney() {
			return discountminmoney;
		}

		public void setDiscountminmoney(String discountminmoney) {
			this.discountminmoney = discountminmoney;
		}

		public String getDiscountmileagemoney() {
			return discountmileagemoney;
		}

		public void setDiscountmileagemoney(String discountmileagemoney) {
			this.discountmileagemoney = discountmileagemoney;
		}

		/**
		 * discountminmoney and discountmileagemoney are plain text with no enforced link to
		 * minutemoney or mileagemoney. Setting a base amount leaves the discounted amount
		 * unchanged, and the reverse is also true.
		 */
		private String discountminmoney;
		private String discountmileagemoney;
		private String rentParkPosition;
		private String couponId;
		private String isevent;
		public String getRentbranchname() {
			return rentbranchname;
		}

		public void setRentbranchname(String rentbranchname) {
			this.rentbranchname = rentbranchname;
		}
		public String getIsFirstUnLock() {
			return isFirstUnLock;
		}

		public void setIsFirstUnLock(String isFirstUnLock) {
			this.isFirstUnLock = isFirstUnLock;
		}

		public String getPaymentdate() {
			return paymentdate;
		}

		public void setPaymentdate(String paymentdate) {
			this.paymentdate = paymentdate;
		}

		public String getCountdown() {
			return countdown;
		}

		public void setCountdown(String countdown) {
			this.countdown = countdown;
		}

		public String getCarlat() {
			return carlat;
		}

		public void setCarlat(String carlat) {
			this.carlat = carlat;
		}

		public String getCarlon() {
			return carlon;
		}

		public void setCarlon(String carlon) {
			this.carlon = carlon;
		}

		public String getControlpassword() {
			return controlpassword;
		}

		public void setControlpassword(String controlpassword) {
			this.controlpassword = controlpassword;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getOrderno() {
			return orderno;
		}

		public void setOrderno(String orderno) {
			this.orderno = orderno;
		}

		public String getCreatedate() {
			return createdate;
		}

		public void setCreatedate(String createdate) {
			this.createdate = createdate;
		}

		public String getOrderprice() {
			return orderprice;
		}

		public void setOrderprice(String orderprice) {
			this.orderprice = orderprice;
		}

		public String getMinutemoney() {
			return minutemoney;
		}

		public void setMinutemoney(String minutemoney) {
			this.minutemoney = minutemoney;
		}

		public String getMinutediscount() {
			return minutediscount;
		}

		public void setMinutediscount(String minutediscount) {
			this.minutediscount = minutediscount;
		}

		public String getMileagemoney() {
			return mileagemoney;
		}

		public void setMileagemoney(String mileagemoney) {
			this.mileagemoney = mileagemoney;
		}

		public String getMileagediscount() {
			return mileagediscount;
		}

		public void setMileagediscount(String mileagediscount) {
			this.mileagediscount = mileagediscount;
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

		public String getRentparkid() {
			return rentparkid;
		}

		public void setRentparkid(String rentparkid) {
			this.rentparkid = rentparkid;
		}

		public String getSn() {
			return sn;
		}

		public void setSn(String sn) {
			this.sn = sn;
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

		public String getOrdertype() {
			return ordertype;
		}

		public void setOrdertype(String ordertype) {
			this.ordertype = ordertype;
		}

		public String getChargingstartdate() {
			return chargingstartdate;
		}

		public void setChargingstartdate(String chargingstartdate) {
			this.chargingstartdate = chargingstartdate;
		}

		public String getReturnvehicledate() {
			return returnvehicledate;
		}

		public void setReturnvehicledate(String returnvehicledate) {
			this.returnvehicledate = returnvehicledate;
		}

		public String getOrderstatus() {
			return orderstatus;
		}

		public void setOrderstatus(String orderstatus) {
			this.orderstatus = orderstatus;
		}

		public String getOrdertime() {
			return ordertime;
		}

		public void setOrdertime(String ordertime) {
			this.ordertime = ordertime;
		}

		public String getStrordertime() {
			return strordertime;
		}

		public void setStrordertime(String strordertime) {
			this.strordertime = strordertime;
		}

		/**
		 * Returns the stored list itself, so a caller that adds or removes entries changes this
		 * object's state directly. The setter likewise keeps the caller's reference.
		 */
		public List<Orderinsurance1> getOrderinsurance_1() {
			return orderinsurance_1;
		}

		public void setOrderinsurance_1(List<Orderinsurance1> orderinsurance_1) {
			this.orderinsurance_1 = orderinsurance_1;
		}

		public List<Orderinsurance0> getOrderinsurance_0() {
			return orderinsurance_0;
		}

		public void setOrderinsurance_0(List<Orderinsurance0> orderinsurance_0) {
			this.orderinsurance_0 = orderinsurance_0;
		}

		public String getRentParkPosition() {
			return rentParkPosition;
		}

		public void setRentParkPosition(String rentParkPosition) {
			this.rentParkPosition = rentParkPosition;
		}

		public String getCouponId() {
			return couponId;
		}

		public void setCouponId(String couponId) {
			this.couponId = couponId;
		}

		public String getImgurl() {
			return imgurl;
		}

		public void setImgurl(String imgurl) {
			this.imgurl = imgurl;
		}

		public String getIsevent() {
			return isevent;
		}

		public void setIsevent(String isevent) {
			this.isevent = isevent;
		}
		/**
		 * enterpriseOrderprice is kept apart from orderprice and neither setter touches the other.
		 * Which of the two a screen shows is decided entirely by the caller.
		 */
		private String enterpriseOrderprice;//政企用户实际支付金额


		public String getEnterpriseOrderprice() {
			return enterpriseOrderprice;
		}
		public void setEnterpriseOrderprice(String enterpriseOrderprice) {
			this.enterpriseOrderprice = enterpriseOrderprice;
		}

		private String mileage;// 免费公里数
		/**
		 * Read this together with minConsumptionType. The same text, such as "30", means a
		 * different quantity depending on that field, and nothing in this class checks that the
		 * two agree or that either is set.
		 */
		private String minConsumption;// 30 / 100 免费，就是本日消费达到X元或者1公里内满X分钟，免费次日消费达到X元或者1公里内满X分钟，可免费
		private String minConsumptionType;// 0 是时间 1是金额
		public String getMileage() {
			return mileage;
		}

		public void setMileage(String mileage) {
			this.mileage = mileage;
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
	}

	/**
	 * Orderinsurance1 has the same four String fields as Orderinsurance0 but is a separate type.
	 * Converting an entry from one to the other means copying each field through the getters and
	 * setters.
	 */
	public static class Orderinsurance1 implements Serializable {
		private String createdate;
		private String modifydate;

		public String getCreatedate() {
			return createdate;
		}

		public void setCreatedate(String createdate) {
			this.createdate = createdate;
		}

		public String getModifydate() {
			return modifydate;
		}

		public void setModifydate(String modifydate) {
			this.modifydate = modifydate;
		}

		private String insurancename;
		private String insurancemoney;

		public String getInsurancename() {
			return insurancename;
		}

		public void setInsurancename(String insurancename) {
			this.insurancename = insurancename;
		}

		public String getInsurancemoney() {
			return insurancemoney;
		}

		public void setInsurancemoney(String insurancemoney) {
			this.insurancemoney = insurancemoney;
		}
	}

	/**
	 * Orderinsurance0 is shaped exactly like Orderinsurance1 yet not assignable to it; each value
	 * is text and reads null until set.
	 */
	public static class Orderinsurance0 implements Serializable {
		private String createdate;
		private String modifydate;

		public String getCreatedate() {
			return createdate;
		}

		public void setCreatedate(String createdate) {
			this.createdate = createdate;
		}

		public String getModifydate() {
			return modifydate;
		}

		public void setModifydate(String modifydate) {
			this.modifydate = modifydate;
		}

		private String insurancename;
		private String insurancemoney;

		public String getInsurancename() {
			return insurancename;
		}

		public void setInsurancename(String insurancename) {
			this.insurancename = insurancename;
		}

		public String getInsurancemoney() {
			return insurancemoney;
		}

		public void setInsurancemoney(String insurancemoney) {
			this.insurancemoney = insurancemoney;
		}
	}
}
