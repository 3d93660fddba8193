/*
 * Response of code login. It carries a status Code, a Message string, and the logged-in driver's
 * LoginSuccessBean in Data.
 */
package com.galvolia.taxi.api.bean;

/**
 * 验证码登录返回，Data为登录的司机信息
 */
public class LoginBean {

    private int Code;
    private String Message;
    private LoginSuccessBean Data;

    public int getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    public LoginSuccessBean getData() {
        return Data;
    }
}
