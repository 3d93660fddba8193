/*
 * EventBus message keyed by returnKey, carrying waiting-order and waiting-to-start order lists.
 * Both lists start empty, so they are never null on a fresh event.
 */
package com.galvolia.taxi.event;

import com.galvolia.taxi.api.bean.ReceiveOrderBean;
import com.galvolia.taxi.api.bean.WaitOrderListBean;

import java.util.ArrayList;
import java.util.List;

public class OwerSquareEvent {
    public String returnKey;

    public List<WaitOrderListBean> waitOrderListBeanList = new ArrayList<>();
    public List<ReceiveOrderBean> waitStartOrderBeanList = new ArrayList<>();
}
