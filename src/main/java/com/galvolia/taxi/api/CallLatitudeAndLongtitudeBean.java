/*
 * Mutable holder for a code, a socket key, a target person type and an order number, each with a
 * plain getter and setter that do no validation, so fields stay null until set.
 */
package com.galvolia.taxi.api;

public class CallLatitudeAndLongtitudeBean {
    private String code;
    private String socketkey;
    private String ToTypePerson;
    private String OrderNumber;
    public CallLatitudeAndLongtitudeBean(){
        super();
    }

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

    public void setToTypePerson(String toTypePerson) {
        // No "this." is needed because the capitalized field and the lower-case parameter are
        // different identifiers.
        ToTypePerson = toTypePerson;
    }

    public String getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        OrderNumber = orderNumber;
    }
}
