/*
 * Holds one order record with the route, price, time and status fields, plus carinfo, carno,
 * ordernum, star, hackname and headimage. Every field, statusnum included, is a String, so numeric
 * status, prices, mileages and coordinates all arrive and leave as text for callers to parse.
 * Accessors are plain get/set pairs with no validation, and null is stored and returned unchanged.
 * The accessors are declared in a different order from the fields, so look a field up by name
 * rather than by position.
 */
package com.galvolia.taxi.api.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the derived version changes whenever a field
 * is added, removed or retyped. Instances serialized before such a change then fail to
 * deserialize.
 */
public class ReceiveOrderBean implements Serializable{
    /**
     * Field names are all lowercase, with an underscore before point_x and point_y, unlike
     * MyOrderBean's capitalized names for the same data. Copying values between the two by
     * matching names therefore needs case-insensitive matching.
     */
    private String carinfo;
    private String docnum;//订单编号
    private String id;//订单ID
    private String telphone;//手机号
    private String cartype;//车类型
    private String evaluatingmileage;//预估里程
    private String getdatetime;//接单时间
    private String carno;//车牌号
    private String ordernum;//接单人工号
    private String cuscode;//订单人手机号
    private String hackcode;//接单人手机号码
    /**
     * statusnum is a String here, where MyOrderBean keeps the same kind of value as an int.
     * Converting with Integer.parseInt turns "3" into 3, but throws NumberFormatException for
     * null, "" or any non-digit text.
     */
    private String statusnum;//状态
    private String orderplace;//服务机场
    private String startaddress;//从哪里
    private String endaddress;//到哪里
    private String flightnum;//航班号
    private String ordertype;//接机  送机 预约
    private String payprice;
    private String devicetype;//设备类型：AND
    private String startdatetime;//接机时间/开始行程时间
    private String enddatetime;//送达结束时间
    private String hackid;//预约用户id
    /**
     * status and statusnum are separate text fields set independently. Nothing here keeps them
     * consistent, so callers reading both must decide which one to trust.
     */
    private String status;//序号状态
    private String star;//星级
    private String appointdatetime;//预约时间
    private String realprice;//实际金额
    private String realmileage;//实际路程
    private String evaluatingprice;//预估价格
    private String actualtime;
    private String caneldate;
    private String canelpersontype;//取消人类型
    private String adddatetime;//添加时间
    private String hackname;//预约用户姓名
    /**
     * Each coordinate is its own string, and the x and y of a place are never validated together.
     * Either one may be null or non-numeric while the other is set.
     */
    private String startaddress_point_x;
    private String startaddress_point_y;
    private String endaddress_point_x;
    private String endaddress_point_y;
    private String orderplace_point_x;
    private String orderplace_point_y;
    /**
     * token is not transient, so it is included whenever an instance is serialized.
     */
    private String token;
    private String canelmemo;
    private String headimage;

    /**
     * The headimage and hackname accessors come first even though their fields are declared last;
     * the order has no effect on behaviour.
     */
    public String getHeadimage () {
        return headimage;
    }

    public void setHeadimage ( String headimage ) {
        this.headimage = headimage;
    }

    public String getHackname () {
        return hackname;
    }

    public void setHackname ( String hackname ) {
        this.hackname = hackname;
    }

    public String getRealmileage () {
        return realmileage;
    }

    public void setRealmileage ( String realmileage ) {
        this.realmileage = realmileage;
    }

    public String getRealprice () {
        return realprice;
    }

    public void setRealprice ( String realprice ) {
        this.realprice = realprice;
    }

    public String getHackcode () {
        return hackcode;
    }

    public void setHackcode ( String hackcode ) {
        this.hackcode = hackcode;
    }

    public String getCuscode () {
        return cuscode;
    }

    public void setCuscode ( String cuscode ) {
        this.cuscode = cuscode;
    }

    public String getStartaddress_point_x () {
        return startaddress_point_x;
    }

    public void setStartaddress_point_x ( String startaddress_point_x ) {
        this.startaddress_point_x = startaddress_point_x;
    }

    public String getOrdernum () {
        return ordernum;
    }

    public void setOrdernum ( String ordernum ) {
        this.ordernum = ordernum;
    }

    public String getStartaddress_point_y () {
        return startaddress_point_y;
    }

    public void setStartaddress_point_y ( String startaddress_point_y ) {
        this.startaddress_point_y = startaddress_point_y;
    }

    public String getCarno () {
        return carno;
    }

    public void setCarno ( String carno ) {
        this.carno = carno;
    }

    /**
     * The doubled "get" comes from the field name getdatetime, so the property this pair exposes
     * is named getdatetime.
     */
    public String getGetdatetime () {
        return getdatetime;
    }

    public void setGetdatetime ( String getdatetime ) {
        this.getdatetime = getdatetime;
    }

    public String getEvaluatingmileage () {
        return evaluatingmileage;
    }

    public void setEvaluatingmileage ( String evaluatingmileage ) {
        this.evaluatingmileage = evaluatingmileage;
    }

    public String getCartype () {
        return cartype;
    }

    public void setCartype ( String cartype ) {
        this.cartype = cartype;
    }

    public String getTelphone () {
        return telphone;
    }

    public void setTelphone ( String telphone ) {
        this.telphone = telphone;
    }

    public String getId () {
        return id;
    }

    public void setId ( String id ) {
        this.id = id;
    }

    public String getToken () {
        return token;
    }

    public void setToken ( String token ) {
        this.token = token;
    }

    public String getEndaddress_point_x () {
        return endaddress_point_x;
    }

    public void setEndaddress_point_x ( String endaddress_point_x ) {
        this.endaddress_point_x = endaddress_point_x;
    }

    public String getCaneldate () {
        return caneldate;
    }

    public void setCaneldate ( String caneldate ) {
        this.caneldate = caneldate;
    }

    public String getEndaddress_point_y () {
        return endaddress_point_y;
    }

    public void setEndaddress_point_y ( String endaddress_point_y ) {
        this.endaddress_point_y = endaddress_point_y;
    }

    public String getCarinfo () {
        return carinfo;
    }

    public void setCarinfo ( String carinfo ) {
        this.carinfo = carinfo;
    }

    public String getDocnum () {
        return docnum;
    }

    public void setDocnum ( String docnum ) {
        this.docnum = docnum;
    }

    public String getCanelpersontype () {
        return canelpersontype;
    }

    public void setCanelpersontype ( String canelpersontype ) {
        this.canelpersontype = canelpersontype;
    }

    public String getEvaluatingprice () {
        return evaluatingprice;
    }

    public void setEvaluatingprice ( String evaluatingprice ) {
        this.evaluatingprice = evaluatingprice;
    }

    public String getStatus () {
        return status;
    }

    public void setStatus ( String status ) {
        this.status = status;
    }

    public String getFlightnum () {
        return flightnum;
    }

    public void setFlightnum ( String flightnum ) {
        this.flightnum = flightnum;
    }

    /**
     * star is held as text, so "4.5", "" or null all pass through unchanged; any rating arithmetic
     * must parse it first.
     */
    public String getStar () {
        return star;
    }

    public void setStar ( String star ) {
        this.star = star;
    }

    public String getActualtime () {
        return actualtime;
    }

    public void setActualtime ( String actualtime ) {
        this.actualtime = actualtime;
    }

    public String getStartdatetime () {
        return startdatetime;
    }

    public void setStartdatetime ( String startdatetime ) {
        this.startdatetime = startdatetime;
    }

    public String getOrderplace () {
        return orderplace;
    }

    public void setOrderplace ( String orderplace ) {
        this.orderplace = orderplace;
    }

    public String getOrdertype () {
        return ordertype;
    }

    public void setOrdertype ( String ordertype ) {
        this.ordertype = ordertype;
    }

    public String getEnddatetime () {
        return enddatetime;
    }

    public void setEnddatetime ( String enddatetime ) {
        this.enddatetime = enddatetime;
    }

    public String getStatusnum () {
        return statusnum;
    }

    /**
     * Accepts any string, including non-numeric ones, because no check is made before storing.
     */
    public void setStatusnum ( String statusnum ) {
        this.statusnum = statusnum;
    }

    public String getAppointdatetime () {
        return appointdatetime;
    }

    public void setAppointdatetime ( String appointdatetime ) {
        this.appointdatetime = appointdatetime;
    }

    public String getPayprice () {
        return payprice;
    }

    public void setPayprice ( String payprice ) {
        this.payprice = payprice;
    }

    public String getHackid () {
        return hackid;
    }

    public void setHackid ( String hackid ) {
        this.hackid = hackid;
    }

    public String getDevicetype () {
        return devicetype;
    }

    public void setDevicetype ( String devicetype ) {
        this.devicetype = devicetype;
    }

    public String getStartaddress () {
        return startaddress;
    }

    public void setStartaddress ( String startaddress ) {
        this.startaddress = startaddress;
    }

    public String getOrderplace_point_x () {
        return orderplace_point_x;
    }

    public void setOrderplace_point_x ( String orderplace_point_x ) {
        this.orderplace_point_x = orderplace_point_x;
    }

    public String getEndaddress () {
        return endaddress;
    }

    public void setEndaddress ( String endaddress ) {
        this.endaddress = endaddress;
    }

    public String getOrderplace_point_y () {
        return orderplace_point_y;
    }

    public void setOrderplace_point_y ( String orderplace_point_y ) {
        this.orderplace_point_y = orderplace_point_y;
    }

    public String getCanelmemo () {
        return canelmemo;
    }

    public void setCanelmemo ( String canelmemo ) {
        this.canelmemo = canelmemo;
    }

    public String getAdddatetime () {
        return adddatetime;
    }

    public void setAdddatetime ( String adddatetime ) {
        this.adddatetime = adddatetime;
    }
}
