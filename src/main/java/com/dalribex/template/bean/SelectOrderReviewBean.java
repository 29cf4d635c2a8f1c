/*
 * Order review response: a code, a message, and data holding a status string and the order's
 * comment. score is an int, so a missing score reads as 0 rather than null.
 */
package com.dalribex.template.bean;

import java.io.Serializable;

/**
 * 订单评价
 */
public class SelectOrderReviewBean implements Serializable {
    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Kept apart from the comment; the class does not link the two.
         */
        private String status;
        private OrderCommentBean orderComment;

        public String getStatus() {
            return status;
        }

        public OrderCommentBean getOrderComment() {
            return orderComment;
        }

        public static class OrderCommentBean implements Serializable {
            private String evaluation;
            /*1 差评 5 好评*/
            private int score;

            public String getEvaluation() {
                return evaluation;
            }

            /**
             * Returns 0 when no score was set, which falls outside the range noted on the field.
             */
            public int getScore() {
                return score;
            }
        }
    }
}
