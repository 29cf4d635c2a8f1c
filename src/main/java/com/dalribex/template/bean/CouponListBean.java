/*
 * Response listing coupons under data.list. type tells the kind: 0 is an amount coupon and 1 a
 * discount coupon, such as discount "85", whose deduction is capped by topDiscountMoney. Expiry
 * comes both as endDate in milliseconds, stored as text, and as the expires flag, where "0" means
 * still valid.
 */
package com.dalribex.template.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠券列表
 */
public class CouponListBean implements Serializable {
    private String code;
    private String message;
    private DataEntity data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity implements Serializable {
        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity implements Serializable {
            /*到期时间（毫秒）*/
            private String endDate;
            /*折扣，如 85*/
            private String discount;
            /*0 金额券 1 折扣券*/
            private int type;
            /*0 有效*/
            private String expires;
            private String remark;
            private String couponType;
            /*折扣最高抵扣*/
            private String topDiscountMoney;
            private String money;

            public String getEndDate() {
                return endDate;
            }

            public String getDiscount() {
                return discount;
            }

            public int getType() {
                return type;
            }

            public String getExpires() {
                return expires;
            }

            public String getRemark() {
                return remark;
            }

            public String getCouponType() {
                return couponType;
            }

            public String getTopDiscountMoney() {
                return topDiscountMoney;
            }

            public String getMoney() {
                return money;
            }
        }
    }
}
