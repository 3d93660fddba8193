/*
 * Event pairing a returnKey with a free-form messages string.
 */
package com.galvolia.taxi.event;

public class MessageEvent {

    public String returnKey;

    public String messages;
}
