/*
 * Orders that can be invoiced, grouped by month. data.invoiceList holds the groups, and each
 * group's list holds orders with cost, id, month, car model, plate number, charging start date and
 * payment date. The nested InvoiceListBean is a different class from the top-level
 * InvoiceListBean, so imports must pick the right one. orderCost is a double, unlike the string
 * amounts in the other beans, so selected orders can be summed directly, e.g. 12.5 + 30.0 = 42.5.
 */
package com.dalribex.template.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 可开发票的订单（按月）
 */
public class InvoiceNewListBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<InvoiceListBean> invoiceList;

        public List<InvoiceListBean> getInvoiceList() {
            return invoiceList;
        }

        /**
         * Shares its simple name with the top-level InvoiceListBean; refer to it as
         * InvoiceNewListBean.DataBean.InvoiceListBean to avoid mixing them up.
         */
        public static class InvoiceListBean implements Serializable {
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean implements Serializable {
                /**
                 * A double, so adding many costs can give floating-point rounding such as 0.1 +
                 * 0.2 = 0.30000000000000004; round when displaying.
                 */
                private double orderCost;
                private String orderId;
                private String month;
                private String modelName;
                private String plateNumber;
                private String chargingStartDate;
                private String paymentDate;

                public double getOrderCost() {
                    return orderCost;
                }

                public String getOrderId() {
                    return orderId;
                }

                public String getMonth() {
                    return month;
                }

                public String getModelName() {
                    return modelName;
                }

                public String getPlateNumber() {
                    return plateNumber;
                }

                public String getChargingStartDate() {
                    return chargingStartDate;
                }

                public String getPaymentDate() {
                    return paymentDate;
                }
            }
        }
    }
}
