/*
 * Parses a JSON array into a list of the given element class with Gson.
 */
package com.galvolia.taxi.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON转换工具
 */
public class ConvertUtil {

    /**
     * 把JSON数组文本转成clazz的列表
     */
    public static <T> List<T> conver(String json, Class<T> clazz) {
        // Builds the List<clazz> type at runtime, because with a raw List Gson would produce maps
        // instead of clazz objects.
        return new Gson().fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }
}
