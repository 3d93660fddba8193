/*
 * Service-center or message item list: Code, Message, and entries that each hold only a Title
 * string.
 */
package com.galvolia.taxi.api.bean;

import java.util.List;

/**
 * 客服中心/消息条目列表，标题即网页名
 */
public class ServiceCenterBean {

    private int Code;
    private String Message;
    private List<DataBean> Data;

    public int getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {
        private String Title;

        public String getTitle() {
            return Title;
        }
    }
}
