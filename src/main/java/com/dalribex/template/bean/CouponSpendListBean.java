/*
 * Response for exchanging points for coupons. data holds the user's current points and a list of
 * offers, each with an id, a money value and the points required. All of these are strings, so
 * checking whether the points are enough needs parsing first, e.g. pointValue "500" against spend
 * "300" leaves 200.
 */
package com.dalribex.template.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 积分兑换优惠券
 */
public class CouponSpendListBean implements Serializable {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /*积分*/
        private String pointValue;
        private List<ListBean> list;

        public String getPointValue() {
            return pointValue;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            private String id;
            private String money;
            /*兑换所需积分*/
            private String spend;

            public String getId() {
                return id;
            }

            public String getMoney() {
                return money;
            }

            public String getSpend() {
                return spend;
            }
        }
    }
}
