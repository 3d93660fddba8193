/*
 * Income response: Code plus a list of driver entries. Each entry holds name, car level and plate,
 * and two pairs of amount and order count.
 */
package com.galvolia.taxi.api.bean;

import java.util.List;

/**
 * 我的收入：累计和本周的收入、接单数
 */
public class MyInComeBean {

    private int Code;
    private List<DataBean> Data;

    public int getCode() {
        return Code;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {
        private String HackName;
        private String CarLevel;
        private String PlateNum;
        /**
         * Amounts are doubles, so sums can show binary rounding; for example 0.1 + 0.2 gives
         * 0.30000000000000004, so format them before display. Unset primitives read as 0.
         */
        private double OrdersAmount;
        private int Orders;
        private double ZOrdersAmount;
        /**
         * The Z-prefixed pair mirrors OrdersAmount/Orders as a second total with the same types.
         */
        private int ZOrders;

        public String getHackName() {
            return HackName;
        }

        public String getCarLevel() {
            return CarLevel;
        }

        public String getPlateNum() {
            return PlateNum;
        }

        public double getOrdersAmount() {
            return OrdersAmount;
        }

        public int getOrders() {
            return Orders;
        }

        public double getZOrdersAmount() {
            return ZOrdersAmount;
        }

        public int getZOrders() {
            return ZOrders;
        }
    }
}
