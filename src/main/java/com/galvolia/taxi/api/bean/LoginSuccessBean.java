/*
 * Logged-in driver record. SignInPopubWindow reads its MobilePhone through
 * CustomApp.mLoginSuccessBean. Because it is Serializable, it can be put into a Bundle. Money,
 * status and star level are all kept as strings. Token, Id, MobilePhone, HackName, Deposit, Amount
 * and Status have setters, so they can be changed after login; the other fields are read-only.
 */
package com.galvolia.taxi.api.bean;

import java.io.Serializable;

/**
 * 登录成功的司机信息（CustomApp保存），金额、状态等都以文本保存
 */
public class LoginSuccessBean implements Serializable {

    private String Token;
    private String Id;
    private String MobilePhone;
    private String HackName;
    /**
     * Deposit and Amount are text; parse them before doing any arithmetic.
     */
    private String Deposit;
    private String Amount;
    private String Status;//0：未注册 1：已注册 2：审核未通过 3：审核中
    /**
     * NumAmount, Photo and StarLevel have no setters, so they keep the values the object was
     * filled with.
     */
    private String NumAmount;
    private String Photo;
    private String StarLevel;

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String MobilePhone) {
        this.MobilePhone = MobilePhone;
    }

    public String getHackName() {
        return HackName;
    }

    public void setHackName(String HackName) {
        this.HackName = HackName;
    }

    public String getDeposit() {
        return Deposit;
    }

    public void setDeposit(String Deposit) {
        this.Deposit = Deposit;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String Amount) {
        this.Amount = Amount;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getNumAmount() {
        return NumAmount;
    }

    public String getPhoto() {
        return Photo;
    }

    public String getStarLevel() {
        return StarLevel;
    }
}
