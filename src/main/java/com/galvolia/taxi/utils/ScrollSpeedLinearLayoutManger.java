/*
 * A LinearLayoutManager whose smooth scrolls run at a speed set by mMillisPerInch. Each
 * smoothScrollToPosition call builds a LinearSmoothScroller that reads that field, and
 * setSpeedSlow raises it from 25 to 300, so it should be called before the scroll starts.
 */
package com.galvolia.taxi.utils;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * 可调平滑滚动速度的 LinearLayoutManager
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {
    // 平滑滚动每英寸所用毫秒数，越大越慢；系统默认 25f
    private float mMillisPerInch = 25f;

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // The direction toward the target comes from this layout manager, which the
                // scroller needs in order to move toward views not yet laid out.
                return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Gives milliseconds per pixel: at 480 dpi the default is 25 / 480 ≈ 0.052 ms per
                // pixel, and the slow setting is 300 / 480 = 0.625, twelve times slower.
                return mMillisPerInch / displayMetrics.densityDpi;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    /**
     * 慢速滚动(头条轮播用)
     */
    public void setSpeedSlow() {
        mMillisPerInch = 300f;
    }
}
