/*
 * Event with no fields; its type alone is the whole message.
 */
package com.galvolia.taxi.event;

public class TransfercoreEvent {
}
