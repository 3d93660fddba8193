/*
 * Response shape for today's trip driver info. It is a list of entries, each holding the driver's
 * name, order count, and car brand, series, plate and level, read only through getters.
 */
package com.galvolia.taxi.api.bean;

import java.util.List;

/**
 * 今日行程的司机信息（姓名、接单数、车辆）
 */
public class DriverInfoBean {

    /**
     * There is no setter or initializer, so this stays null unless it is filled from outside, for
     * example by deserialization; check it before iterating.
     */
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {
        private String HackName;
        /**
         * A primitive int, so a value that is never set reads as 0 rather than null.
         */
        private int Orders;
        private String CarBrand;
        private String CarSeries;
        private String PlateNum;
        private String CarLevel;

        public String getHackName() {
            return HackName;
        }

        public int getOrders() {
            return Orders;
        }

        public String getCarBrand() {
            return CarBrand;
        }

        public String getCarSeries() {
            return CarSeries;
        }

        public String getPlateNum() {
            return PlateNum;
        }

        public String getCarLevel() {
            return CarLevel;
        }
    }
}
