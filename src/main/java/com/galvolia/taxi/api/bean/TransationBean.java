/*
 * Wraps a response made of an int Code, a text Message and a list of DataBean records. Each
 * DataBean holds transaction fields such as price, pay number, pay mode, status and trace number,
 * all kept as text. The outer accessors store and return the list reference itself, so a caller
 * that changes the list obtained from getData changes this object's contents. Neither class
 * implements Serializable, unlike the two order beans.
 */
package com.galvolia.taxi.api.bean;

import java.util.List;

public class TransationBean {

    /**
     * Code is a primitive int, so an instance whose code was never set reads 0. That value cannot
     * be told apart from a real code of 0.
     */
    private int Code;
    private String Message;
    private List<DataBean> Data;

    public int getCode () {
        return Code;
    }

    public void setCode ( int Code ) {
        this.Code = Code;
    }

    public String getMessage () {
        return Message;
    }

    public void setMessage ( String Message ) {
        this.Message = Message;
    }

    public List<DataBean> getData () {
        return Data;
    }

    /**
     * Keeps the given list as is, and null is accepted. Data also stays null until set, so callers
     * iterating getData must check for null first.
     */
    public void setData ( List<DataBean> Data ) {
        this.Data = Data;
    }

    public static class DataBean {

        private String Id;
        private String TypeName;//名称
        private String CusCode;
        /**
         * Price and TraceAmt are text, so amounts like "10.00" must be parsed before any sum or
         * comparison. Null and "" are stored unchanged.
         */
        private String Price;
        private String PayNum;
        private String AddDateTime;
        private String PayModeName;//储值 银联 支付宝 微信
        private String PayStatus;
        private String ClientId;//单号
        private String ClientTypeName;//代叫手机单 代叫单
        private String TraceNo;
        private String TraceAmt;

        public String getTypeName () {
            return TypeName;
        }

        /**
         * The parameter typeName differs from the field TypeName only by case, so the plain
         * assignment writes the field without "this.". The PayModeName and ClientTypeName setters
         * work the same way.
         */
        public void setTypeName ( String typeName ) {
            TypeName = typeName;
        }

        public String getPayModeName () {
            return PayModeName;
        }

        public void setPayModeName ( String payModeName ) {
            PayModeName = payModeName;
        }

        public String getClientTypeName () {
            return ClientTypeName;
        }

        public void setClientTypeName ( String clientTypeName ) {
            ClientTypeName = clientTypeName;
        }

        public String getId () {
            return Id;
        }

        public void setId ( String Id ) {
            this.Id = Id;
        }

        public String getCusCode () {
            return CusCode;
        }

        public void setCusCode ( String CusCode ) {
            this.CusCode = CusCode;
        }

        public String getPrice () {
            return Price;
        }

        public void setPrice ( String Price ) {
            this.Price = Price;
        }

        public String getPayNum () {
            return PayNum;
        }

        public void setPayNum ( String PayNum ) {
            this.PayNum = PayNum;
        }

        public String getAddDateTime () {
            return AddDateTime;
        }

        public void setAddDateTime ( String AddDateTime ) {
            this.AddDateTime = AddDateTime;
        }

        public String getPayStatus () {
            return PayStatus;
        }

        public void setPayStatus ( String PayStatus ) {
            this.PayStatus = PayStatus;
        }

        public String getClientId () {
            return ClientId;
        }

        public void setClientId ( String ClientId ) {
            this.ClientId = ClientId;
        }

        public String getTraceNo () {
            return TraceNo;
        }

        public void setTraceNo ( String TraceNo ) {
            this.TraceNo = TraceNo;
        }

        public String getTraceAmt () {
            return TraceAmt;
        }

        public void setTraceAmt ( String TraceAmt ) {
            this.TraceAmt = TraceAmt;
        }
    }
}
