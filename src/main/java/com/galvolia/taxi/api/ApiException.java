/*
 * Unchecked error whose message is text to show the user.
 */
package com.galvolia.taxi.api;

/**
 * 接口请求失败（如HTTP状态不是200），message用于提示用户
 */
public class ApiException extends RuntimeException {

    public ApiException(String message) {
        super(message);
    }
}
