/*
 * Shows toasts through one shared Toast built on the application context. The first call creates
 * it, and later calls change its text and duration and show it again, so a new message replaces
 * the visible one. Calls from other threads are posted to the main thread first.
 */
package com.galvolia.taxi.utils;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.galvolia.taxi.base.CustomApp;

/**
 * 全局Toast：复用同一个Toast，新的提示替换正在显示的提示
 */
public class ToastUtils {

    private static Toast mToast;
    private static Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static void showSingleToast(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    /**
     * resId为字符串资源；高德回调传入的错误码不是资源，直接显示数字
     */
    public static void showSingleToast(int resId) {
        CharSequence text;
        try {
            // getText throws Resources.NotFoundException for an id that is not a resource, so a
            // number such as an error code is shown as its digits.
            text = CustomApp.getInstance().getResources().getText(resId);
        } catch (Resources.NotFoundException e) {
            text = String.valueOf(resId);
        }
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(final CharSequence text, final int duration) {
        // 网页js接口等在子线程调用时，切到主线程显示
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The posted call runs on the main looper, so the check above passes and the
                    // call reaches the display code.
                    show(text, duration);
                }
            });
            return;
        }
        if (mToast == null) {
            mToast = Toast.makeText(CustomApp.getInstance(), text, duration);
        } else {
            mToast.setText(text);
            mToast.setDuration(duration);
        }
        mToast.show();
    }
}
