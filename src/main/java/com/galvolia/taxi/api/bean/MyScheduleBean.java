/*
 * One page of today's trip orders, read as a list of MyOrderBean through getData.
 */
package com.galvolia.taxi.api.bean;

import java.util.List;

/**
 * 今日行程订单列表（一页）
 */
public class MyScheduleBean {

    private List<MyOrderBean> Data;

    public List<MyOrderBean> getData() {
        return Data;
    }
}
