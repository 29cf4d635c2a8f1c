/*
 * Response shape for an order list: a status code and a data object holding a list of order
 * entries, each with status, cost, vehicle, date and branch values kept as strings. The nested
 * types expose only getters and nothing in them assigns a field, so every value comes from outside
 * and any of them is null when absent. PriceLogEntity is nested inside ListEntity, but no
 * ListEntity field uses it; PriceDetailBean uses it as its list element.
 */
package com.dalribex.template.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表
 */
public class OrderBean implements Serializable {
    private String code;
    /**
     * Null when the response has no data object, so check it before calling getList.
     */
    private DataEntity data;

    public String getCode() {
        return code;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity implements Serializable {
        /**
         * May be null rather than empty when the list is absent from the response.
         */
        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity implements Serializable {
            private String id;
            /**
             * Status is a string, so compare it with string equality, not as a number.
             */
            private String orderstatus;
            /*0 时租*/
            private String reserveOrder;
            /**
             * Cost is kept as text; parse it before doing any arithmetic.
             */
            private String ordercost;
            private String modelname;
            private String plateNumber;
            private String imgurl;
            private String createdate;
            private String returnvehicledate;
            private String rentBranchName;
            private String returnBranchName;

            public String getId() {
                return id;
            }

            public String getOrderstatus() {
                return orderstatus;
            }

            public String getReserveOrder() {
                return reserveOrder;
            }

            public String getOrdercost() {
                return ordercost;
            }

            public String getModelname() {
                return modelname;
            }

            public String getPlateNumber() {
                return plateNumber;
            }

            public String getImgurl() {
                return imgurl;
            }

            public String getCreatedate() {
                return createdate;
            }

            public String getReturnvehicledate() {
                return returnvehicledate;
            }

            public String getRentBranchName() {
                return rentBranchName;
            }

            public String getReturnBranchName() {
                return returnBranchName;
            }

            /**
             * Nested here only for its name; ListEntity holds no field of this type.
             */
            public static class PriceLogEntity implements Serializable {
                private String typeText;
                private String price;

                public String getTypeText() {
                    return typeText;
                }

                public String getPrice() {
                    return price;
                }
            }
        }
    }
}
