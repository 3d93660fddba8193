/*
 * Holds one order record as plain mutable String properties with no logic between them. Each
 * private field is read and written only through its own getter and setter, and nothing is
 * validated, converted or derived. Coordinates, prices, mileage, timestamps, status values and
 * identifiers are all kept as text, so any parsing, arithmetic or date handling happens in the
 * code that fills or reads an instance. A new instance starts with every field null, and readers
 * must handle null for any value that was never set.
 */
package com.galvolia.taxi.api.bean;

/**
 * Has only the implicit no-argument constructor, so instances start empty and are filled one
 * setter at a time. There is no equals, hashCode or toString override, so two instances holding
 * the same values compare unequal and print as default object identities.
 */
public class WaitStartOrderBean {

    /**
     * Kept as text, so comparing two ids directly compares strings, where "10" orders before "9".
     */
    private String id;
    private String docnum;
    private String cartype;
    private String ordertype;
    /**
     * Like the other datetime fields, no format is enforced; the text is stored exactly as set.
     */
    private String appointdatetime;
    private String flightnum;
    private String cuscode;
    private String telphone;
    private String orderplace;
    /**
     * Each place is stored as a separate point_x and point_y string. A consumer needing a position
     * must parse both, and a null or unparseable member of either pair leaves no usable point.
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
     * Estimated price and mileage are text, so they must be parsed before any sum or comparison.
     * Adding "12.5" and "3" as strings yields "12.53", not 15.5.
     */
    private String evaluatingprice;
    private String evaluatingmileage;
    private String adddatetime;
    private String hackcode;
    private String getdatetime;
    private String startdatetime;
    private String enddatetime;
    private String realmileage;
    private String actualtime;
    private String realprice;
    /**
     * status and statusnum are independent fields; setting one never updates the other, so callers
     * must keep them consistent.
     */
    private String status;
    private String statusnum;
    private String payprice;
    private String devicetype;
    /**
     * Stored as ordinary text alongside the order data; like every other field, its setter
     * replaces the value with no check.
     */
    private String token;
    private String hackid;
    /**
     * The three canel fields are independent values; none is filled automatically when another is
     * set.
     */
    private String caneldate;
    private String canelpersontype;
    private String canelmemo;
    private String hackname;
    private String carinfo;
    /**
     * ordernum, docnum and id are separate fields with no link enforced between them.
     */
    private String ordernum;
    private String carno;
    /**
     * No range is enforced on star; any text, including a non-numeric one, is accepted.
     */
    private String star;
    private String headimage;

    /**
     * Getters return the stored reference and setters assign the passed reference unchanged, null
     * included; nothing is trimmed or checked.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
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

    /**
     * Accessor names keep the field's underscores, giving getOrderplace_point_x rather than a
     * camel-case name. Renaming a field or accessor therefore changes the property name seen by
     * any tool that matches accessors by name.
     */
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

    public String getEvaluatingprice() {
        return evaluatingprice;
    }

    public void setEvaluatingprice(String evaluatingprice) {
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

    /**
     * The field getdatetime gets the accessor getGetdatetime, because the usual prefix is simply
     * prepended to the field name.
     */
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

    public String getRealprice() {
        return realprice;
    }

    public void setRealprice(String realprice) {
        this.realprice = realprice;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusnum() {
        return statusnum;
    }

    /**
     * Writing statusnum leaves status as it was; update both when the record changes state.
     */
    public void setStatusnum(String statusnum) {
        this.statusnum = statusnum;
    }

    public String getPayprice() {
        return payprice;
    }

    public void setPayprice(String payprice) {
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

    /**
     * The canelmemo accessors come before canelpersontype, unlike the field order; declaration
     * order has no effect on behaviour.
     */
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

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    /**
     * The headimage accessors appear before carno and star, again with no effect on behaviour.
     */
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

    public String getStar() {
        return star;
    }

    /**
     * Like every setter here, it accepts null, which then reads back as null.
     */
    public void setStar(String star) {
        this.star = star;
    }
}
