/*
 * Holds one record of text, integer and untyped values as mutable fields, each with a plain getter
 * and setter and no other logic, so whatever a setter stores, including null or an empty string,
 * is returned unchanged.
 */
package com.galvolia.taxi.api.bean;

/**
 * Primitive int fields default to 0 when never set, so a reader cannot tell an unset value from an
 * explicit 0.
 */
public class AppointmentSqureBean {

    private String OrderType;
    private int id;
    private String docnum;
    private String telphone;
    private String cuscode;
    private String StartAddress;
    /**
     * Coordinates are kept as text, so callers must parse them before use; a bad or missing value
     * fails at that parse, not when it is stored here.
     */
    private String StartAddress_Point_x;
    private String StartAddress_Point_y;
    private String EndAddress;
    private String EndAddress_Point_x;
    private String EndAddress_Point_y;
    /**
     * Kept as an unparsed string, with no date format checked or enforced by this class.
     */
    private String adddatetime;
    private int N;
    /**
     * Declared as Object, so it can hold a value of any type; readers must check the type before
     * casting, and it stays null until set.
     */
    private Object CusName;

    public String getOrderType() {
        return OrderType;
    }

    public void setOrderType(String OrderType) {
        this.OrderType = OrderType;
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

    public String getStartAddress() {
        return StartAddress;
    }

    public void setStartAddress(String StartAddress) {
        this.StartAddress = StartAddress;
    }

    /**
     * Returns the raw text with no parsing or range check, so an empty string passes straight
     * through.
     */
    public String getStartAddress_Point_x() {
        return StartAddress_Point_x;
    }

    public void setStartAddress_Point_x(String StartAddress_Point_x) {
        this.StartAddress_Point_x = StartAddress_Point_x;
    }

    public String getStartAddress_Point_y() {
        return StartAddress_Point_y;
    }

    public void setStartAddress_Point_y(String StartAddress_Point_y) {
        this.StartAddress_Point_y = StartAddress_Point_y;
    }

    public String getEndAddress() {
        return EndAddress;
    }

    public void setEndAddress(String EndAddress) {
        this.EndAddress = EndAddress;
    }

    public String getEndAddress_Point_x() {
        return EndAddress_Point_x;
    }

    public void setEndAddress_Point_x(String EndAddress_Point_x) {
        this.EndAddress_Point_x = EndAddress_Point_x;
    }

    public String getEndAddress_Point_y() {
        return EndAddress_Point_y;
    }

    public void setEndAddress_Point_y(String EndAddress_Point_y) {
        this.EndAddress_Point_y = EndAddress_Point_y;
    }

    public String getAdddatetime() {
        return adddatetime;
    }

    public void setAdddatetime(String adddatetime) {
        this.adddatetime = adddatetime;
    }

    /**
     * Returns the same reference that was stored, with no copy or conversion.
     */
    public Object getCusName() {
        return CusName;
    }

    public void setCusName(Object CusName) {
        this.CusName = CusName;
    }

    public int getN() {
        return N;
    }

    public void setN(int N) {
        this.N = N;
    }
}
