/*
 * Models a second list response with the same Code, Message and Data layout as the booked-order
 * list. Its nested DataBean holds a smaller record that adds cusname, carlevel and N. Each member
 * is a private field reached only through its own getter and setter, so no field depends on
 * another and no call order is needed. Ints and floats that are never set read as 0, and Strings
 * and the list read as null.
 */
package com.galvolia.taxi.api.bean;

import java.util.List;

/**
 * Unlike the booked-order record, this nested DataBean does not implement Serializable, so its
 * records cannot go through Java serialization as they are.
 */
public class BookingListBean {

    private int Code;
    private String Message;

    private List<DataBean> Data;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    /**
     * Returns the held list reference directly, so changes made through it alter this bean.
     */
    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {
        private int id;
        private String cusname;
        private String docnum;
        private String ordertype;
        private String startaddress;
        private String endaddress;
        private String cuscode;
        private String telphone;
        private String adddatetime;
        /**
         * This record spells the field HackCode with capitals, while the booked-order record uses
         * hackcode. Anything that matches by field name treats these as two different names, so
         * the two records are not interchangeable by name.
         */
        private String HackCode;
        private String cartype;
        private int N;
        private String carlevel;
        /**
         * The coordinates are Strings declared y before x. Declaration order has no effect on the
         * accessors, but each value still needs parsing before numeric use.
         */
        private String startaddress_point_y;
        private String startaddress_point_x;
        private String endaddress_point_x;
        private String endaddress_point_y;
        private String appointdatetime;
        /**
         * evaluatingprice is a float: approximate for decimal amounts and 0.0f when unset. The
         * matching evaluatingmileage is a String.
         */
        private float evaluatingprice;

        public String getEvaluatingmileage() {
            return evaluatingmileage;
        }

        public void setEvaluatingmileage(String evaluatingmileage) {
            this.evaluatingmileage = evaluatingmileage;
        }

        /**
         * This field is declared after its accessors. Java lets methods use a field declared below
         * them, so moving it changes nothing.
         */
        private String evaluatingmileage;

        public float getEvaluatingprice() {
            return evaluatingprice;
        }

        public void setEvaluatingprice(float evaluatingprice) {
            this.evaluatingprice = evaluatingprice;
        }

        public String getAppointdatetime() {
            return appointdatetime;
        }

        public void setAppointdatetime(String appointdatetime) {
            this.appointdatetime = appointdatetime;
        }

        public String getHackCode() {
            return HackCode;
        }

        public void setHackCode(String HackCode) {
            this.HackCode = HackCode;
        }

        public String getCartype() {
            return cartype;
        }

        public void setCartype(String cartype) {
            this.cartype = cartype;
        }

        public String getCarlevel() {
            return carlevel;
        }

        public void setCarlevel(String carlevel) {
            this.carlevel = carlevel;
        }

        public String getOrdertype() {
            return ordertype;
        }

        public void setOrdertype(String ordertype) {
            this.ordertype = ordertype;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getDocnum() {
            return docnum;
        }

        public void setDocnum(String docnum) {
            this.docnum = docnum;
        }

        public String getTelphone() {
            return telphone;
        }

        public void setTelphone(String telphone) {
            this.telphone = telphone;
        }

        public String getCuscode() {
            return cuscode;
        }

        public void setCuscode(String cuscode) {
            this.cuscode = cuscode;
        }

        public String getStartaddress() {
            return startaddress;
        }

        public void setStartaddress(String startaddress) {
            this.startaddress = startaddress;
        }

        public String getStartaddress_point_x() {
            return startaddress_point_x;
        }

        public void setStartaddress_point_x(String startaddress_point_x) {
            this.startaddress_point_x = startaddress_point_x;
        }

        public String getStartaddress_point_y() {
            return startaddress_point_y;
        }

        public void setStartaddress_point_y(String startaddress_point_y) {
            this.startaddress_point_y = startaddress_point_y;
        }

        public String getEndaddress() {
            return endaddress;
        }

        public void setEndaddress(String endaddress) {
            this.endaddress = endaddress;
        }

        public String getEndaddress_point_x() {
            return endaddress_point_x;
        }

        public void setEndaddress_point_x(String endaddress_point_x) {
            this.endaddress_point_x = endaddress_point_x;
        }

        public String getEndaddress_point_y() {
            return endaddress_point_y;
        }

        public void setEndaddress_point_y(String endaddress_point_y) {
            this.endaddress_point_y = endaddress_point_y;
        }

        public String getAdddatetime() {
            return adddatetime;
        }

        public void setAdddatetime(String adddatetime) {
            this.adddatetime = adddatetime;
        }

        public String getCusname() {
            return cusname;
        }

        public void setCusname(String cusname) {
            this.cusname = cusname;
        }

        public int getN() {
            return N;
        }

        public void setN(int N) {
            this.N = N;
        }
    }
}
