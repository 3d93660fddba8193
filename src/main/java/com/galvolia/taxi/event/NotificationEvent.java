/*
 * Event carrying only a returnKey.
 */
package com.galvolia.taxi.event;

/**
 * 用于页面间通信使用
 */
public class NotificationEvent {

    public String returnKey;

}
