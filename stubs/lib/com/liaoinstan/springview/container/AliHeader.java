// Stand-in for the springview library's AliHeader (no registry serves it here): the header shown
// above a SpringView's content while it is pulled down, an optional logo over a state text, and
// optionally the time of the last finished refresh.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AliHeader extends LinearLayout {

    private final TextView mStateText;
    private final TextView mTimeText;
    private String mLastRefresh;

    public AliHeader(Context context, boolean showTime) {
        this(context, 0, showTime);
    }

    /**
     * @param logoRes  drawable shown above the text, 0 for none
     * @param showTime whether the time of the last finished refresh is shown under the text
     */
    public AliHeader(Context context, int logoRes, boolean showTime) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        if (logoRes != 0) {
            ImageView logo = new ImageView(context);
            logo.setImageResource(logoRes);
            addView(logo);
        }
        mStateText = new TextView(context);
        mStateText.setTextColor(Color.GRAY);
        addView(mStateText);
        mTimeText = new TextView(context);
        mTimeText.setTextColor(Color.GRAY);
        mTimeText.setTextSize(11);
        mTimeText.setVisibility(showTime ? INVISIBLE : GONE);
        addView(mTimeText);
        onPull(false);
    }

    /** The content is being pulled; overThreshold tells whether letting go would refresh. */
    public void onPull(boolean overThreshold) {
        mStateText.setText(overThreshold ? "松开刷新" : "下拉刷新");
        if (mTimeText.getVisibility() != GONE && mLastRefresh != null) {
            mTimeText.setText("上次刷新 " + mLastRefresh);
            mTimeText.setVisibility(View.VISIBLE);
        }
    }

    public void onRefreshing() {
        mStateText.setText("正在刷新...");
    }

    public void onFinish() {
        mLastRefresh = new SimpleDateFormat("HH:mm").format(new Date());
        onPull(false);
    }
}
