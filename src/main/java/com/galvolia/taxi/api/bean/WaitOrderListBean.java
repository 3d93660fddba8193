/*
 * Holds one entry of a waiting-order list: two identifiers, contact number, code and name, start
 * and end addresses with coordinate strings, an add time and a document number. All fields are
 * Strings, accessed through plain get/set pairs that store and return values unchanged, null
 * included. Unlike MyOrderBean and ReceiveOrderBean it does not implement Serializable, so writing
 * an instance to an ObjectOutputStream throws NotSerializableException.
 */
package com.galvolia.taxi.api.bean;

public class WaitOrderListBean{
    private String id;
    /**
     * rowid is held alongside id, and nothing here derives one from the other, so the caller must
     * set each of them.
     */
    private String rowid;
    private String telphone;
    private String cuscode;//调度员手机号
    private String startaddress;
    /**
     * The start and end coordinates are separate strings with no pairing or format check. A
     * position is usable only after both of its x and y values have been set and parsed.
     */
    private String startaddress_point_x;
    private String startaddress_point_y;
    private String endaddress;
    private String endaddress_point_x;
    private String endaddress_point_y;
    private String adddatetime;
    private String docnum;
    /**
     * cusname is set independently of cuscode, so nothing guarantees the two describe the same
     * person.
     */
    private String cusname;

    public String getRowid () {
        return rowid;
    }

    public void setRowid ( String rowid ) {
        this.rowid = rowid;
    }

    public String getId () {
        return id;
    }

    public void setId ( String id ) {
        this.id = id;
    }

    public String getDocnum () {
        return docnum;
    }

    public void setDocnum ( String docnum ) {
        this.docnum = docnum;
    }

    public String getTelphone () {
        return telphone;
    }

    public void setTelphone ( String telphone ) {
        this.telphone = telphone;
    }

    public String getCuscode () {
        return cuscode;
    }

    public void setCuscode ( String cuscode ) {
        this.cuscode = cuscode;
    }

    public String getStartaddress () {
        return startaddress;
    }

    public void setStartaddress ( String startaddress ) {
        this.startaddress = startaddress;
    }

    public String getStartaddress_point_x () {
        return startaddress_point_x;
    }

    public void setStartaddress_point_x ( String startaddress_point_x ) {
        this.startaddress_point_x = startaddress_point_x;
    }

    public String getStartaddress_point_y () {
        return startaddress_point_y;
    }

    public void setStartaddress_point_y ( String startaddress_point_y ) {
        this.startaddress_point_y = startaddress_point_y;
    }

    public String getEndaddress () {
        return endaddress;
    }

    public void setEndaddress ( String endaddress ) {
        this.endaddress = endaddress;
    }

    public String getEndaddress_point_x () {
        return endaddress_point_x;
    }

    public void setEndaddress_point_x ( String endaddress_point_x ) {
        this.endaddress_point_x = endaddress_point_x;
    }

    public String getEndaddress_point_y () {
        return endaddress_point_y;
    }

    public void setEndaddress_point_y ( String endaddress_point_y ) {
        this.endaddress_point_y = endaddress_point_y;
    }

    public String getAdddatetime () {
        return adddatetime;
    }

    public void setAdddatetime ( String adddatetime ) {
        this.adddatetime = adddatetime;
    }

    public String getCusname () {
        return cusname;
    }

    public void setCusname ( String cusname ) {
        this.cusname = cusname;
    }
}
