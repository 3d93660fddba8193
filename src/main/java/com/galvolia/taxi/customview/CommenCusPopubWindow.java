/*
 * Wraps a CommonPopupWindow around the inflated commen_popu_layout view and exposes setters for
 * its title, first content line and two button labels. The popup is full width, wraps its content
 * height, uses the AnimationPopup style and closes on outside touches. Taps on the cancel and
 * confirm labels go to a Listener. setListener must be called before either label is tapped,
 * because both click handlers call the listener directly.
 */
package com.galvolia.taxi.customview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvolia.taxi.R;
import com.galvolia.taxi.customview.CommenPopupWindow.CommonPopupWindow;

public class CommenCusPopubWindow {
    private CommonPopupWindow mPopupWindow;
    private final TextView tvTitle;
    private final TextView tvContent1;
    private final TextView tvContent2;
    private final TextView tvCancel;
    private final TextView tvSure;
    private CommenCusPopubWindow.Listener mListener;

    public CommenCusPopubWindow(Context context) {
        View view = View.inflate(context, R.layout.commen_popu_layout, null);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvContent1 = (TextView) view.findViewById(R.id.tv_content1);
        tvContent2 = (TextView) view.findViewById(R.id.tv_content2);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvSure = (TextView) view.findViewById(R.id.tv_sure);

        // Each label forwards its click to the listener that is current at tap time, so
        // setListener may be called after construction.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.cancel();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.sure();
            }
        });
        // The popup is built after the click handlers are wired. The same view instance becomes
        // its content, so the text setters below change what the shown popup displays.
        mPopupWindow = new CommonPopupWindow.Builder(context)
                .setView(view)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setAnimationStyle(R.style.AnimationPopup)
                .setOutsideTouchable(true)
                .create();
    }

    public void setCancleText(String text) {
        this.tvCancel.setText(text);
    }

    public void setSureText(String text) {
        this.tvSure.setText(text);
    }
    public void setTitle(String title){
        this.tvTitle.setText(title);
    }
    public void setContent(String content){
        this.tvContent1.setText(content);
    }

    public interface Listener {
        void cancel();

        void sure();
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    public void showPopupWindow(View parent, Activity context) {
        mPopupWindow.showPopupWindow(parent, context);
    }
    public void dismiss(){
        mPopupWindow.dismiss();
    }
}
