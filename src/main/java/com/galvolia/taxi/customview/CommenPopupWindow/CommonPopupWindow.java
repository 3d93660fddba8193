/*
 * Bottom-anchored popup. A Builder collects the content view, size, animation and outside-touch
 * setting, and create() applies them to a new window; the constructor is private. showPopupWindow
 * toggles, so a call while the popup is showing dismisses it instead. While the popup is shown,
 * the host activity's window alpha is lowered to 0.7, and the dismiss listener restores it to 1.0
 * whichever way the popup closes.
 */
package com.galvolia.taxi.customview.CommenPopupWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 通用弹窗，由 Builder 构建，显示在页面底部并把页面调暗
 */
public class CommonPopupWindow extends PopupWindow {

    private CommonPopupWindow(Context context) {
        super(context);
    }

    /**
     * 没显示时从 parent 所在窗口底部弹出并把页面调暗到 0.7，已显示时关闭
     */
    public void showPopupWindow(View parent, final Activity activity) {
        // Toggle: calling again while visible closes the popup, and the dismiss listener then
        // restores the alpha.
        if (isShowing()) {
            dismiss();
            return;
        }
        // Set on each show, so the listener holds the activity passed this time. Restoring alpha
        // here also covers back press and outside taps.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(activity, 1.0f);
            }
        });
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Changes the alpha of the whole activity window; the popup is drawn in its own window.
        setBackgroundAlpha(activity, 0.7f);
    }

    private void setBackgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    public static class Builder {
        private final Context mContext;
        private View mView;
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * 0 means keep PopupWindow's default animation; create() applies the style only when it is
         * non-zero.
         */
        private int mAnimationStyle = 0;
        private boolean mOutsideTouchable;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setView(View view) {
            this.mView = view;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.mWidth = width;
            this.mHeight = height;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.mAnimationStyle = animationStyle;
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            this.mOutsideTouchable = touchable;
            return this;
        }

        public CommonPopupWindow create() {
            CommonPopupWindow popupWindow = new CommonPopupWindow(mContext);
            popupWindow.setContentView(mView);
            popupWindow.setWidth(mWidth);
            popupWindow.setHeight(mHeight);
            if (mAnimationStyle != 0) {
                popupWindow.setAnimationStyle(mAnimationStyle);
            }
            // 透明背景，点外部关闭才生效
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Focusable, so back press goes to the popup and can dismiss it.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(mOutsideTouchable);
            return popupWindow;
        }
    }
}
