/*
 * Declares no fields or methods, so every instance carries no state.
 */
package com.galvolia.taxi.api.bean;

public class ValidBean {
}
