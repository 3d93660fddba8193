/*
 * Holds four unrelated Strings (code, socketkey, ToTypePerson and OrderNumber), each with a plain
 * getter and setter.
 */
package com.galvolia.taxi.api.bean;

public class CallLatitudeAndLongtitudeBean {

    /**
     * code is a String here, unlike the int Code of the list responses, so comparing it needs
     * equals rather than ==.
     */
    private String code;
    private String socketkey;
    private String ToTypePerson;
    private String OrderNumber;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSocketkey() {
        return socketkey;
    }

    public void setSocketkey(String socketkey) {
        this.socketkey = socketkey;
    }

    public String getToTypePerson() {
        return ToTypePerson;
    }

    public void setToTypePerson(String ToTypePerson) {
        this.ToTypePerson = ToTypePerson;
    }

    public String getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(String OrderNumber) {
        this.OrderNumber = OrderNumber;
    }
}
