/*
 * Token login response: a status Code and the driver record in Data, with no Message field.
 */
package com.galvolia.taxi.api.bean;

/**
 * token登录返回，Data为登录的司机信息
 */
public class TokenLoginBean {

    private int Code;
    private LoginSuccessBean Data;

    public int getCode() {
        return Code;
    }

    public LoginSuccessBean getData() {
        return Data;
    }
}
