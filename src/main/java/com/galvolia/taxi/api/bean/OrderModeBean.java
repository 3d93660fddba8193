/*
 * Order-mode response: Code, Message, and a list of entries, each carrying a mode string and start
 * and end date strings.
 */
package com.galvolia.taxi.api.bean;

import java.util.List;

/**
 * 接单模式：OrderMode 0实时 1预约 2全部，预约时带开始、结束时间
 */
public class OrderModeBean {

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
        /**
         * Kept as a string, so compare it with "0", "1" or "2" as text, not as ints.
         */
        private String OrderMode;
        private String ImOrderSDate;
        private String ImOrderEDate;

        public String getOrderMode() {
            return OrderMode;
        }

        public String getImOrderSDate() {
            return ImOrderSDate;
        }

        public String getImOrderEDate() {
            return ImOrderEDate;
        }
    }
}
