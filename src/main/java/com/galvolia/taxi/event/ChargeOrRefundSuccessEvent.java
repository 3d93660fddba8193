/*
 * Event payload carrying a single string field named chargeOrRefund.
 */
package com.galvolia.taxi.event;

public class ChargeOrRefundSuccessEvent {

    public String chargeOrRefund;
}
