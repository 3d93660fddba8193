/*
 * Reply carrying only a status and a message. Callers treat Code 200 as success and show Message
 * otherwise.
 */
package com.galvolia.taxi.api.bean;

/**
 * 通用返回：只有状态码和提示信息
 */
public class BaseBean {

    private int Code;
    private String Message;

    public int getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }
}
