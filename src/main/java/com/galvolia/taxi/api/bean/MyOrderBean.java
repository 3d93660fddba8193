/*
 * Holds one order's data as a mutable record of strings plus one int status, read and written only
 * through plain accessor pairs with no validation, parsing or cross-field checks. Each setter
 * stores the given reference as is, so null and empty values pass through. Each getter returns
 * exactly what was last set, or null (0 for the status number) if nothing was. Prices, mileages,
 * coordinates and date-times are all kept as text, so any arithmetic, comparison or formatting is
 * left to the caller.
 */
package com.galvolia.taxi.api.bean;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so Java serialization derives the
 * version from the class shape. Adding, removing or retyping a field changes that version, and
 * instances serialized before the change then fail to deserialize.
 */
public class MyOrderBean implements Serializable {

    /**
     * Field names start with a capital letter (Id, DocNum), while the accessors use the usual
     * get/set spelling, so any code that matches values to field names must use the capitalized
     * form exactly.
     */
    private String Id;
    private String DocNum;
    private String CarType;
    private String OrderType;
    private String AppointDateTime;
    private String FlightNum;
    private String CusCode;
    private String TelPhone;
    private String Orderplace;
    /**
     * The x and y of each place (Orderplace, StartAddress, EndAddress) are separate strings with
     * nothing tying a pair together. A caller can set one without the other and must parse both
     * before using them as a position.
     */
    private String Orderplace_Point_x;
    private String Orderplace_Point_y;
    private String StartAddress;
    private String StartAddress_Point_x;
    private String StartAddress_Point_y;
    private String EndAddress;
    private String EndAddress_Point_x;
    private String EndAddress_Point_y;
    /**
     * Estimated and real price and mileage stay text: "12.5" is kept as "12.5" and "" is stored
     * unchanged. Double.parseDouble on these throws NumberFormatException for "" and
     * NullPointerException for an unset field.
     */
    private String EvaluatingPrice;
    private String EvaluatingMileage;
    private String AddDateTime;
    private String HackCode;
    private String StartDateTime;
    private String EndDateTime;
    private String RealMileage;
    private String ActualTime;
    private String RealPrice;
    /**
     * Status is text while StatusNum is a primitive int, and the two are set independently and
     * never kept in step here. StatusNum reads 0 on a fresh instance, so 0 cannot tell an unset
     * status apart from a real status of 0.
     */
    private String Status;
    private int StatusNum;
    private String PayPrice;
    private String DeviceType;
    /**
     * Token is not transient, so it is written out with the other fields whenever an instance is
     * serialized.
     */
    private String Token;
    private String HackId;
    private String CanelDate;
    private String CanelMemo;
    private String CanelPersonType;

    /**
     * Each accessor pair below reads or writes one field directly: getters return the stored
     * reference and setters replace it, with no defaulting or trimming.
     */
    public String getId () {
        return Id;
    }

    public void setId ( String Id ) {
        this.Id = Id;
    }

    public String getDocNum () {
        return DocNum;
    }

    public void setDocNum ( String DocNum ) {
        this.DocNum = DocNum;
    }

    public String getCarType () {
        return CarType;
    }

    public void setCarType ( String CarType ) {
        this.CarType = CarType;
    }

    public String getOrderType () {
        return OrderType;
    }

    public void setOrderType ( String OrderType ) {
        this.OrderType = OrderType;
    }

    public String getAppointDateTime () {
        return AppointDateTime;
    }

    public void setAppointDateTime ( String AppointDateTime ) {
        this.AppointDateTime = AppointDateTime;
    }

    public String getFlightNum () {
        return FlightNum;
    }

    public void setFlightNum ( String FlightNum ) {
        this.FlightNum = FlightNum;
    }

    public String getCusCode () {
        return CusCode;
    }

    public void setCusCode ( String CusCode ) {
        this.CusCode = CusCode;
    }

    public String getTelPhone () {
        return TelPhone;
    }

    public void setTelPhone ( String TelPhone ) {
        this.TelPhone = TelPhone;
    }

    public String getOrderplace () {
        return Orderplace;
    }

    public void setOrderplace ( String Orderplace ) {
        this.Orderplace = Orderplace;
    }

    public String getOrderplace_Point_x () {
        return Orderplace_Point_x;
    }

    public void setOrderplace_Point_x ( String Orderplace_Point_x ) {
        this.Orderplace_Point_x = Orderplace_Point_x;
    }

    public String getOrderplace_Point_y () {
        return Orderplace_Point_y;
    }

    public void setOrderplace_Point_y ( String Orderplace_Point_y ) {
        this.Orderplace_Point_y = Orderplace_Point_y;
    }

    public String getStartAddress () {
        return StartAddress;
    }

    public void setStartAddress ( String StartAddress ) {
        this.StartAddress = StartAddress;
    }

    public String getStartAddress_Point_x () {
        return StartAddress_Point_x;
    }

    public void setStartAddress_Point_x ( String StartAddress_Point_x ) {
        this.StartAddress_Point_x = StartAddress_Point_x;
    }

    public String getStartAddress_Point_y () {
        return StartAddress_Point_y;
    }

    public void setStartAddress_Point_y ( String StartAddress_Point_y ) {
        this.StartAddress_Point_y = StartAddress_Point_y;
    }

    public String getEndAddress () {
        return EndAddress;
    }

    public void setEndAddress ( String EndAddress ) {
        this.EndAddress = EndAddress;
    }

    public String getEndAddress_Point_x () {
        return EndAddress_Point_x;
    }

    public void setEndAddress_Point_x ( String EndAddress_Point_x ) {
        this.EndAddress_Point_x = EndAddress_Point_x;
    }

    public String getEndAddress_Point_y () {
        return EndAddress_Point_y;
    }

    public void setEndAddress_Point_y ( String EndAddress_Point_y ) {
        this.EndAddress_Point_y = EndAddress_Point_y;
    }

    public String getEvaluatingPrice () {
        return EvaluatingPrice;
    }

    public void setEvaluatingPrice ( String EvaluatingPrice ) {
        this.EvaluatingPrice = EvaluatingPrice;
    }

    public String getEvaluatingMileage () {
        return EvaluatingMileage;
    }

    public void setEvaluatingMileage ( String EvaluatingMileage ) {
        this.EvaluatingMileage = EvaluatingMileage;
    }

    public String getAddDateTime () {
        return AddDateTime;
    }

    public void setAddDateTime ( String AddDateTime ) {
        this.AddDateTime = AddDateTime;
    }

    public String getHackCode () {
        return HackCode;
    }

    public void setHackCode ( String HackCode ) {
        this.HackCode = HackCode;
    }

    public String getStartDateTime () {
        return StartDateTime;
    }

    public void setStartDateTime ( String StartDateTime ) {
        this.StartDateTime = StartDateTime;
    }

    public String getEndDateTime () {
        return EndDateTime;
    }

    public void setEndDateTime ( String EndDateTime ) {
        this.EndDateTime = EndDateTime;
    }

    public String getRealMileage () {
        return RealMileage;
    }

    public void setRealMileage ( String RealMileage ) {
        this.RealMileage = RealMileage;
    }

    public String getActualTime () {
        return ActualTime;
    }

    public void setActualTime ( String ActualTime ) {
        this.ActualTime = ActualTime;
    }

    public String getRealPrice () {
        return RealPrice;
    }

    public void setRealPrice ( String RealPrice ) {
        this.RealPrice = RealPrice;
    }

    public String getStatus () {
        return Status;
    }

    public void setStatus ( String Status ) {
        this.Status = Status;
    }

    public int getStatusNum () {
        return StatusNum;
    }

    /**
     * The only primitive setter, so it cannot take null: passing an Integer that is null fails
     * with a NullPointerException during auto-unboxing, before this method runs.
     */
    public void setStatusNum ( int StatusNum ) {
        this.StatusNum = StatusNum;
    }

    public String getPayPrice () {
        return PayPrice;
    }

    public void setPayPrice ( String PayPrice ) {
        this.PayPrice = PayPrice;
    }

    public String getDeviceType () {
        return DeviceType;
    }

    public void setDeviceType ( String DeviceType ) {
        this.DeviceType = DeviceType;
    }

    public String getToken () {
        return Token;
    }

    public void setToken ( String Token ) {
        this.Token = Token;
    }

    public String getHackId () {
        return HackId;
    }

    public void setHackId ( String HackId ) {
        this.HackId = HackId;
    }

    public String getCanelDate () {
        return CanelDate;
    }

    public void setCanelDate ( String CanelDate ) {
        this.CanelDate = CanelDate;
    }

    public String getCanelMemo () {
        return CanelMemo;
    }

    public void setCanelMemo ( String CanelMemo ) {
        this.CanelMemo = CanelMemo;
    }

    public String getCanelPersonType () {
        return CanelPersonType;
    }

    public void setCanelPersonType ( String CanelPersonType ) {
        this.CanelPersonType = CanelPersonType;
    }
}
