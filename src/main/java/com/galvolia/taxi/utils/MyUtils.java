/*
 * Static helpers that format a millisecond timestamp string and show or hide the soft keyboard
 * through InputMethodManager.
 */
package com.galvolia.taxi.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化和软键盘工具
 */
public class MyUtils {

    /**
     * 毫秒数文本按pattern格式化，如 "1500000000000" + "MM-dd HH:mm"
     */
    public static String longToDate(String millis, String pattern) {
        // The format uses the device's default locale and time zone, so the same millis can print
        // differently on other devices.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // Text that is not a whole number throws NumberFormatException here.
        return format.format(new Date(Long.parseLong(millis)));
    }

    /**
     * 打开软键盘
     */
    public static void openKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput toggles, so calling this while the keyboard is already shown hides it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 关闭editText弹出的软键盘
     */
    public static void closeKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
