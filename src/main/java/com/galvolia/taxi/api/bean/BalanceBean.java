/*
 * Balance reply filled by Gson. The field names match the capitalised JSON keys, and Amount is
 * text, not a number. Data stays null if the key is absent.
 */
package com.galvolia.taxi.api.bean;

import java.util.List;

/**
 * 余额返回，余额在Data第一项的Amount
 */
public class BalanceBean {

    private int Code;
    private List<DataBean> Data;

    public int getCode() {
        return Code;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {
        private String Amount;

        public String getAmount() {
            return Amount;
        }
    }
}
