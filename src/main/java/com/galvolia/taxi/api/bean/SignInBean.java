/*
 * Check-in history response: Code plus a list of entries, each holding only a check-in timestamp
 * string.
 */
package com.galvolia.taxi.api.bean;

import java.util.List;

/**
 * 签到记录列表，每条的AddDateTime为签到时间（yyyy-MM-dd HH:mm:ss）
 */
public class SignInBean {

    private int Code;
    private List<DataBean> Data;

    public int getCode() {
        return Code;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {
        /**
         * SignInPopubWindow reads characters 8–10 of this string as the day of month, so the
         * layout must stay fixed-width.
         */
        private String AddDateTime;

        public String getAddDateTime() {
            return AddDateTime;
        }
    }
}
