/*
 * Today's summary: a single DataBean with the order count as an int and the income as a double.
 */
package com.galvolia.taxi.api.bean;

/**
 * 今日接单数和收入
 */
public class TodayOrderInfoBean {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {
        private int Orders;
        /**
         * A primitive double, so an absent value reads as 0.0.
         */
        private double OrdersAmount;

        public int getOrders() {
            return Orders;
        }

        public double getOrdersAmount() {
            return OrdersAmount;
        }
    }
}
