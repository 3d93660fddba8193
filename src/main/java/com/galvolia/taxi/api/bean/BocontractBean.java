/*
 * Models a response envelope made of an integer code, a message string and one nested DataBean,
 * all as mutable fields with plain getters and setters, and serves as the result type of
 * ApiService.isBocontract. DataBean groups the fields of a single record: addresses with text
 * coordinate pairs, price, mileage and time values kept as strings, and a few int and double
 * fields. Nothing here validates, converts or links one value to another, so every value reads
 * back exactly as it was set.
 */
package com.galvolia.taxi.api.bean;

/**
 * Code defaults to 0, and Message and Data to null, until they are set, so a reader must check
 * Data for null whatever Code holds.
 */
public class BocontractBean {

    private int Code;
    private String Message;
    private DataBean Data;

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
     * Returns the nested object by reference, so changes made through it are visible through this
     * envelope; it is null until setData is called.
     */
    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * Static nested class, so it needs no enclosing BocontractBean instance and can be created and
     * filled on its own.
     */
    public static class DataBean {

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
         * Each place keeps its x and y as two separate strings beside its address text, and
         * nothing here checks that both halves of a pair are set together.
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
         * Estimated price and mileage are strings, so arithmetic needs parsing first; with
         * Double.parseDouble, a null value throws NullPointerException and an empty one throws
         * NumberFormatException.
         */
        private String EvaluatingPrice;
        private String EvaluatingMileage;
        private String AddDateTime;
        private String HackCode;
        /**
         * Start and end times are independent strings, and no rule here keeps the end after the
         * start or checks their format.
         */
        private String StartDateTime;
        private String EndDateTime;
        private String RealMileage;
        private String ActualTime;
        private String RealPrice;
        /**
         * Status and StatusNum are set separately, so they can disagree; nothing maps one onto the
         * other.
         */
        private String Status;
        private int StatusNum;
        private String PayPrice;
        private String DeviceType;
        private String Token;
        private String HackId;
        /**
         * The three Canel strings stay null unless set, so a reader cannot count on them being
         * present.
         */
        private String CanelDate;
        private String CanelMemo;
        private String CanelPersonType;
        /**
         * HackConfrim, CusConfirm and IsWy are ints, so a value that was never set reads as 0, the
         * same as an explicit 0.
         */
        private int HackConfrim;
        private int CusConfirm;
        private int IsWy;
        /**
         * A double that defaults to 0.0; as binary floating point, decimal values such as 0.1 are
         * stored only approximately.
         */
        private double WyAmount;
        private String WyType;
        private int StatusProcess;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getDocNum() {
            return DocNum;
        }

        public void setDocNum(String DocNum) {
            this.DocNum = DocNum;
        }

        public String getCarType() {
            return CarType;
        }

        public void setCarType(String CarType) {
            this.CarType = CarType;
        }

        public String getOrderType() {
            return OrderType;
        }

        public void setOrderType(String OrderType) {
            this.OrderType = OrderType;
        }

        public String getAppointDateTime() {
            return AppointDateTime;
        }

        public void setAppointDateTime(String AppointDateTime) {
            this.AppointDateTime = AppointDateTime;
        }

        public String getFlightNum() {
            return FlightNum;
        }

        public void setFlightNum(String FlightNum) {
            this.FlightNum = FlightNum;
        }

        public String getCusCode() {
            return CusCode;
        }

        public void setCusCode(String CusCode) {
            this.CusCode = CusCode;
        }

        public String getTelPhone() {
            return TelPhone;
        }

        public void setTelPhone(String TelPhone) {
            this.TelPhone = TelPhone;
        }

        public String getOrderplace() {
            return Orderplace;
        }

        public void setOrderplace(String Orderplace) {
            this.Orderplace = Orderplace;
        }

        public String getOrderplace_Point_x() {
            return Orderplace_Point_x;
        }

        public void setOrderplace_Point_x(String Orderplace_Point_x) {
            this.Orderplace_Point_x = Orderplace_Point_x;
        }

        public String getOrderplace_Point_y() {
            return Orderplace_Point_y;
        }

        public void setOrderplace_Point_y(String Orderplace_Point_y) {
            this.Orderplace_Point_y = Orderplace_Point_y;
        }

        public String getStartAddress() {
            return StartAddress;
        }

        public void setStartAddress(String StartAddress) {
            this.StartAddress = StartAddress;
        }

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

        public String getEvaluatingPrice() {
            return EvaluatingPrice;
        }

        public void setEvaluatingPrice(String EvaluatingPrice) {
            this.EvaluatingPrice = EvaluatingPrice;
        }

        public String getEvaluatingMileage() {
            return EvaluatingMileage;
        }

        public void setEvaluatingMileage(String EvaluatingMileage) {
            this.EvaluatingMileage = EvaluatingMileage;
        }

        public String getAddDateTime() {
            return AddDateTime;
        }

        public void setAddDateTime(String AddDateTime) {
            this.AddDateTime = AddDateTime;
        }

        public String getHackCode() {
            return HackCode;
        }

        public void setHackCode(String HackCode) {
            this.HackCode = HackCode;
        }

        public String getStartDateTime() {
            return StartDateTime;
        }

        public void setStartDateTime(String StartDateTime) {
            this.StartDateTime = StartDateTime;
        }

        public String getEndDateTime() {
            return EndDateTime;
        }

        public void setEndDateTime(String EndDateTime) {
            this.EndDateTime = EndDateTime;
        }

        public String getRealMileage() {
            return RealMileage;
        }

        public void setRealMileage(String RealMileage) {
            this.RealMileage = RealMileage;
        }

        public String getActualTime() {
            return ActualTime;
        }

        public void setActualTime(String ActualTime) {
            this.ActualTime = ActualTime;
        }

        public String getRealPrice() {
            return RealPrice;
        }

        public void setRealPrice(String RealPrice) {
            this.RealPrice = RealPrice;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public int getStatusNum() {
            return StatusNum;
        }

        public void setStatusNum(int StatusNum) {
            this.StatusNum = StatusNum;
        }

        public String getPayPrice() {
            return PayPrice;
        }

        public void setPayPrice(String PayPrice) {
            this.PayPrice = PayPrice;
        }

        public String getDeviceType() {
            return DeviceType;
        }

        public void setDeviceType(String DeviceType) {
            this.DeviceType = DeviceType;
        }

        /**
         * Returns the stored text as is, without copying or altering it.
         */
        public String getToken() {
            return Token;
        }

        public void setToken(String Token) {
            this.Token = Token;
        }

        public String getHackId() {
            return HackId;
        }

        public void setHackId(String HackId) {
            this.HackId = HackId;
        }

        public String getCanelDate() {
            return CanelDate;
        }

        public void setCanelDate(String CanelDate) {
            this.CanelDate = CanelDate;
        }

        public String getCanelMemo() {
            return CanelMemo;
        }

        public void setCanelMemo(String CanelMemo) {
            this.CanelMemo = CanelMemo;
        }

        public String getCanelPersonType() {
            return CanelPersonType;
        }

        public void setCanelPersonType(String CanelPersonType) {
            this.CanelPersonType = CanelPersonType;
        }

        public int getHackConfrim() {
            return HackConfrim;
        }

        public void setHackConfrim(int HackConfrim) {
            this.HackConfrim = HackConfrim;
        }

        public int getCusConfirm() {
            return CusConfirm;
        }

        public void setCusConfirm(int CusConfirm) {
            this.CusConfirm = CusConfirm;
        }

        public int getIsWy() {
            return IsWy;
        }

        public void setIsWy(int IsWy) {
            this.IsWy = IsWy;
        }

        public double getWyAmount() {
            return WyAmount;
        }

        /**
         * Accepts any double, including negative values and NaN, without any check.
         */
        public void setWyAmount(double WyAmount) {
            this.WyAmount = WyAmount;
        }

        public String getWyType() {
            return WyType;
        }

        public void setWyType(String WyType) {
            this.WyType = WyType;
        }

        public int getStatusProcess() {
            return StatusProcess;
        }

        /**
         * Accepts any int, negative values included; no range is enforced.
         */
        public void setStatusProcess(int StatusProcess) {
            this.StatusProcess = StatusProcess;
        }
    }
}
