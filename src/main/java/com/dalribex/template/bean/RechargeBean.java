/*
 * Response holding the account balance and the recharge tiers on offer, each tier pairing a
 * recharge amount with a bonus amount, both kept as strings.
 */
package com.dalribex.template.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 余额和充值档位
 */
public class RechargeBean implements Serializable {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * The balance is text; parse it before comparing or adding.
         */
        private String remainMoney;
        /**
         * May be null when absent, so check it before iterating.
         */
        private List<RechargePresentListBean> rechargePresentList;

        public String getRemainMoney() {
            return remainMoney;
        }

        public List<RechargePresentListBean> getRechargePresentList() {
            return rechargePresentList;
        }

        /**
         * rec and pre are independent strings, so a tier's bonus may be null or empty whatever its
         * amount is.
         */
        public static class RechargePresentListBean implements Serializable {
            /*充值金额*/
            private String rec;
            /*赠送金额*/
            private String pre;

            public String getRec() {
                return rec;
            }

            public String getPre() {
                return pre;
            }
        }
    }
}
