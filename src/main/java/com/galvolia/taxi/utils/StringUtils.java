/*
 * Tests a string for null or zero length; a string of only spaces counts as not empty.
 */
package com.galvolia.taxi.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * null或空串返回true
     */
    public static boolean strIsNull(String str) {
        return str == null || str.length() == 0;
    }
}
