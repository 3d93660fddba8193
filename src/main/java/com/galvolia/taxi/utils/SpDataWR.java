/*
 * Reads and writes string values in a private SharedPreferences file whose name the caller gives;
 * "s" is the only type accepted.
 */
package com.galvolia.taxi.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences读写，type为"s"时按字符串存取
 */
public class SpDataWR {

    private SharedPreferences mSp;

    public SpDataWR(Context context, String name) {
        mSp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * 读取，没有该key时返回defValue
     */
    public Object getObject(String key, Object defValue, String type) {
        if ("s".equals(type)) {
            // defValue must be a String or null, or the cast throws ClassCastException.
            return mSp.getString(key, (String) defValue);
        }
        // Any other type, including null, throws IllegalArgumentException; putObject does the
        // same.
        throw new IllegalArgumentException("unknown type " + type);
    }

    /**
     * 保存，value为null时该key被删除
     */
    public void putObject(String key, Object value, String type) {
        if ("s".equals(type)) {
            mSp.edit().putString(key, (String) value).apply();
            return;
        }
        throw new IllegalArgumentException("unknown type " + type);
    }
}
