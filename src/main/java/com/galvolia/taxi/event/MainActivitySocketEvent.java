/*
 * EventBus message keyed by returnKey. "CanelOrderNotification" and "BookingOrder" are used in
 * this code, and both order lists start empty, never null.
 */
package com.galvolia.taxi.event;

import com.galvolia.taxi.api.bean.ReceiveOrderBean;

import java.util.ArrayList;
import java.util.List;

public class MainActivitySocketEvent {

    public String returnKey;

    public List<ReceiveOrderBean> receiveOrderBeanList = new ArrayList<>();
    public List<ReceiveOrderBean> getOrderBeanList = new ArrayList<>();
}
