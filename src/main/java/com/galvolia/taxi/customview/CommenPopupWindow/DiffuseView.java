/*
 * Pulsing view. It draws an orange core circle whose radius is a third of the smaller
 * half-dimension, with rings that grow outward from the core's edge and fade. mWidths holds each
 * ring's distance past the core, oldest first. On every frame while diffusing, each ring grows by
 * STEP, rings that reach the edge are dropped, and a new ring is added once the newest is GAP out.
 * onDraw calls invalidate itself, so the animation keeps running until stop() clears the flag and
 * the rings.
 */
package com.galvolia.taxi.customview.CommenPopupWindow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 水波纹扩散：中心一个实心圆，start() 后一圈圈向外扩散并渐隐，stop() 停止
 */
public class DiffuseView extends View {
    private static final int CORE_COLOR = Color.parseColor("#FF8C00");
    private static final int DIFFUSE_COLOR = Color.parseColor("#FFA940");
    // 每帧扩散的像素、两圈之间的间距
    private static final float STEP = 2f;
    private static final float GAP = 40f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 每一圈已扩散出去的宽度
    private final List<Float> mWidths = new ArrayList<>();
    private boolean mIsDiffuse = false;

    public DiffuseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiffuseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Example: a 300x200 view gives maxRadius 100, a core radius of 33.3, and 66.7 of travel
        // for each ring.
        float maxRadius = Math.min(cx, cy);
        float coreRadius = maxRadius / 3f;
        float maxWidth = maxRadius - coreRadius;

        mPaint.setColor(DIFFUSE_COLOR);
        for (int i = 0; i < mWidths.size(); i++) {
            float width = mWidths.get(i);
            // 越往外越透明
            mPaint.setAlpha((int) (255 * Math.max(0f, 1 - width / maxWidth)));
            canvas.drawCircle(cx, cy, coreRadius + width, mPaint);
            if (mIsDiffuse) {
                // Widths grow after drawing, so the change appears on the next frame. At STEP 2, a
                // ring takes 34 frames to cross 66.7.
                mWidths.set(i, width + STEP);
            }
        }
        // Skipped while the view has no size, so rings are only created once maxWidth is positive.
        if (mIsDiffuse && maxWidth > 0) {
            // 扩散到边的圈去掉，最里一圈走出间距后补一圈
            while (!mWidths.isEmpty() && mWidths.get(0) >= maxWidth) {
                mWidths.remove(0);
            }
            // With GAP 40 and STEP 2, a new ring starts every 20 frames.
            if (mWidths.isEmpty() || mWidths.get(mWidths.size() - 1) >= GAP) {
                mWidths.add(0f);
            }
        }

        mPaint.setColor(CORE_COLOR);
        mPaint.setAlpha(255);
        canvas.drawCircle(cx, cy, coreRadius, mPaint);

        // This self-scheduled redraw drives the animation; stop() ends the loop by clearing
        // mIsDiffuse.
        if (mIsDiffuse) {
            invalidate();
        }
    }

    /**
     * 开始扩散
     */
    public void start() {
        mIsDiffuse = true;
        invalidate();
    }

    /**
     * 停止扩散，清掉已有的圈
     */
    public void stop() {
        mIsDiffuse = false;
        // Clearing the rings means a later start() begins again from a single fresh ring.
        mWidths.clear();
        invalidate();
    }
}
