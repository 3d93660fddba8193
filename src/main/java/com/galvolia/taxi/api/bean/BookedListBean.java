/*
 * Models a response made of an int Code, a Message and a list of order records, with each record
 * held in the nested DataBean. Every member is a private field with a plain getter and setter. No
 * method reads or changes any field other than its own, so nothing links one field to another and
 * no order of calls is needed. A field that is never set keeps its Java default: 0 for int, 0.0f
 * for float, and null for String or List.
 */
package com.galvolia.taxi.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The outer class does not implement Serializable, unlike DataBean. Single DataBean entries can go
 * through Java serialization, but the response object itself cannot.
 */
public class BookedListBean {

    /**
     * Code is a primitive int. A response that never gets a Code reads as 0 here, which looks the
     * same as an explicit 0.
     */
    private int Code;
    private String Message;

    /**
     * Data stays null until setData is called. Callers must check for null before iterating,
     * because null throws while an empty list just yields no entries.
     */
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
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this bean's contents.
     */
    public List<DataBean> getData() {
        return Data;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to that list show
     * through getData.
     */
    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * Implements Serializable without declaring serialVersionUID, so the JVM derives one from the
     * class's shape. Adding, removing or retyping any field changes that value, and DataBean
     * instances serialized before the change then fail to deserialize with InvalidClassException.
     */
    public static class DataBean implements Serializable{
        private int id;
        private String docnum;
        private String cartype;
        private String ordertype;
        /**
         * Every date and time value in this record is a plain String, including appointdatetime,
         * adddatetime and the start, end, cancel and pay times. No format is checked here, so
         * parsing and its failure cases belong to the caller.
         */
        private String appointdatetime;
        private String flightnum;
        private String cuscode;
        private String telphone;
        private String orderplace;
        /**
         * Each place is a text field plus separate _point_x and _point_y Strings. The pair must be
         * parsed before numeric use. A null value makes Double.parseDouble throw
         * NullPointerException, and a non-numeric value makes it throw NumberFormatException.
         */
        private String orderplace_point_x;
        private String orderplace_point_y;
        private String startaddress;
        private String startaddress_point_x;
        private String startaddress_point_y;
        private String endaddress;
        private String endaddress_point_x;
        private String endaddress_point_y;
        /**
         * Prices use float, so decimal amounts are held only approximately. For example, 0.1f
         * widened to double reads 0.10000000149011612, and sums of several prices can drift by
         * such amounts.
         */
        private float evaluatingprice;
        /**
         * Mileage values are Strings while prices are floats, so any arithmetic that mixes the two
         * needs the mileage parsed first.
         */
        private String evaluatingmileage;
        private String adddatetime;
        private String hackcode;
        private String getdatetime;
        private String startdatetime;
        private String enddatetime;
        private String realmileage;
        private String actualtime;
        private float realprice;
        /**
         * status (a String) and statusnum (an int) are stored separately. setStatus and
         * setStatusnum each touch only their own field, so whoever fills a record must keep the
         * two consistent.
         */
        private String status;
        private int statusnum;
        /**
         * payprice, realprice and evaluatingprice are three independent floats, and nothing here
         * derives one from another.
         */
        private float payprice;
        private String devicetype;
        private String token;
        private String hackid;
        private String caneldate;
        private String canelmemo;
        private String canelpersontype;
        private String arrivaltime;
        private String arrivaltimemin;
        private String paystatus;
        private String paydatetime;
        private String hackname;
        private String carinfo;
        /**
         * ordernum is an int, so a value that was never set reads as 0, the same as a real 0.
         */
        private int ordernum;
        private String headimage;
        private String carno;
        private int star;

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

        public String getCartype() {
            return cartype;
        }

        public void setCartype(String cartype) {
            this.cartype = cartype;
        }

        public String getOrdertype() {
            return ordertype;
        }

        public void setOrdertype(String ordertype) {
            this.ordertype = ordertype;
        }

        public String getAppointdatetime() {
            return appointdatetime;
        }

        public void setAppointdatetime(String appointdatetime) {
            this.appointdatetime = appointdatetime;
        }

        public String getFlightnum() {
            return flightnum;
        }

        public void setFlightnum(String flightnum) {
            this.flightnum = flightnum;
        }

        public String getCuscode() {
            return cuscode;
        }

        public void setCuscode(String cuscode) {
            this.cuscode = cuscode;
        }

        public String getTelphone() {
            return telphone;
        }

        public void setTelphone(String telphone) {
            this.telphone = telphone;
        }

        public String getOrderplace() {
            return orderplace;
        }

        public void setOrderplace(String orderplace) {
            this.orderplace = orderplace;
        }

        public String getOrderplace_point_x() {
            return orderplace_point_x;
        }

        public void setOrderplace_point_x(String orderplace_point_x) {
            this.orderplace_point_x = orderplace_point_x;
        }

        public String getOrderplace_point_y() {
            return orderplace_point_y;
        }

        public void setOrderplace_point_y(String orderplace_point_y) {
            this.orderplace_point_y = orderplace_point_y;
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

        public float getEvaluatingprice() {
            return evaluatingprice;
        }

        /**
         * Stores the float exactly as given. Any rounding already happened when the amount was
         * turned into a float.
         */
        public void setEvaluatingprice(float evaluatingprice) {
            this.evaluatingprice = evaluatingprice;
        }

        public String getEvaluatingmileage() {
            return evaluatingmileage;
        }

        public void setEvaluatingmileage(String evaluatingmileage) {
            this.evaluatingmileage = evaluatingmileage;
        }

        public String getAdddatetime() {
            return adddatetime;
        }

        public void setAdddatetime(String adddatetime) {
            this.adddatetime = adddatetime;
        }

        public String getHackcode() {
            return hackcode;
        }

        public void setHackcode(String hackcode) {
            this.hackcode = hackcode;
        }

        public String getGetdatetime() {
            return getdatetime;
        }

        public void setGetdatetime(String getdatetime) {
            this.getdatetime = getdatetime;
        }

        public String getStartdatetime() {
            return startdatetime;
        }

        public void setStartdatetime(String startdatetime) {
            this.startdatetime = startdatetime;
        }

        public String getEnddatetime() {
            return enddatetime;
        }

        public void setEnddatetime(String enddatetime) {
            this.enddatetime = enddatetime;
        }

        public String getRealmileage() {
            return realmileage;
        }

        public void setRealmileage(String realmileage) {
            this.realmileage = realmileage;
        }

        public String getActualtime() {
            return actualtime;
        }

        public void setActualtime(String actualtime) {
            this.actualtime = actualtime;
        }

        public float getRealprice() {
            return realprice;
        }

        public void setRealprice(float realprice) {
            this.realprice = realprice;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getStatusnum() {
            return statusnum;
        }

        /**
         * Changes only the numeric status. The status String keeps whatever it held before.
         */
        public void setStatusnum(int statusnum) {
            this.statusnum = statusnum;
        }

        public float getPayprice() {
            return payprice;
        }

        public void setPayprice(float payprice) {
            this.payprice = payprice;
        }

        public String getDevicetype() {
            return devicetype;
        }

        public void setDevicetype(String devicetype) {
            this.devicetype = devicetype;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getHackid() {
            return hackid;
        }

        public void setHackid(String hackid) {
            this.hackid = hackid;
        }

        public String getCaneldate() {
            return caneldate;
        }

        public void setCaneldate(String caneldate) {
            this.caneldate = caneldate;
        }

        public String getCanelmemo() {
            return canelmemo;
        }

        public void setCanelmemo(String canelmemo) {
            this.canelmemo = canelmemo;
        }

        public String getCanelpersontype() {
            return canelpersontype;
        }

        public void setCanelpersontype(String canelpersontype) {
            this.canelpersontype = canelpersontype;
        }

        public String getArrivaltime() {
            return arrivaltime;
        }

        public void setArrivaltime(String arrivaltime) {
            this.arrivaltime = arrivaltime;
        }

        public String getArrivaltimemin() {
            return arrivaltimemin;
        }

        public void setArrivaltimemin(String arrivaltimemin) {
            this.arrivaltimemin = arrivaltimemin;
        }

        public String getPaystatus() {
            return paystatus;
        }

        public void setPaystatus(String paystatus) {
            this.paystatus = paystatus;
        }

        public String getPaydatetime() {
            return paydatetime;
        }

        public void setPaydatetime(String paydatetime) {
            this.paydatetime = paydatetime;
        }

        public String getHackname() {
            return hackname;
        }

        public void setHackname(String hackname) {
            this.hackname = hackname;
        }

        public String getCarinfo() {
            return carinfo;
        }

        public void setCarinfo(String carinfo) {
            this.carinfo = carinfo;
        }

        public int getOrdernum() {
            return ordernum;
        }

        public void setOrdernum(int ordernum) {
            this.ordernum = ordernum;
        }

        public String getHeadimage() {
            return headimage;
        }

        public void setHeadimage(String headimage) {
            this.headimage = headimage;
        }

        public String getCarno() {
            return carno;
        }

        public void setCarno(String carno) {
            this.carno = carno;
        }

        public int getStar() {
            return star;
        }

        /**
         * Stores any int unchanged, negatives included. No range is enforced here.
         */
        public void setStar(int star) {
            this.star = star;
        }
    }
}
