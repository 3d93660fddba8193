/*
 * Socket reply event; returnKey "ConfrimPayByHack" closes the stop-trip popup.
 */
package com.galvolia.taxi.event;

/**
 * 订单通知的实体
 */

public class PickPassagerActivityEvent {

    public String returnKey;

    public String money;
    public String serviceCharge;
    public String timeCharge;
}
