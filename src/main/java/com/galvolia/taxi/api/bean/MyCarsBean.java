/*
 * "My car" response: status Code, Message, and a single DataBean (not a list) describing one car
 * by name, plate, status and first image address, all as strings.
 */
package com.galvolia.taxi.api.bean;

/**
 * 我的车辆：Data为司机的一辆车
 */
public class MyCarsBean {

    private int Code;
    private String Message;
    private DataBean Data;

    public int getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    public DataBean getData() {
        return Data;
    }

    /**
     * Describes exactly one car. Status is plain text, and this class gives it no meaning.
     */
    public static class DataBean {
        private String CarName;
        private String PlateNum;
        private String Status;
        private String Carimage1;

        public String getCarName() {
            return CarName;
        }

        public String getPlateNum() {
            return PlateNum;
        }

        public String getStatus() {
            return Status;
        }

        public String getCarimage1() {
            return Carimage1;
        }
    }
}
