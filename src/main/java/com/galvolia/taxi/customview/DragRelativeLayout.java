/*
 * A RelativeLayout that the user drags horizontally to cancel an accepted order. onTouchEvent
 * records the raw X on press and shifts the view by each move's delta while keeping its X
 * non-negative. On release it animates back to 0, or, at or past half its measured width, slides
 * off to the right, shows a toast and calls Listener.cancleOrder. The listener must be set before
 * such a release. When the slide-out ends, the view is hidden and its X reset to 0, so it starts
 * from its rest position the next time it is shown.
 */
package com.galvolia.taxi.customview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.galvolia.taxi.utils.ToastUtils;

/**
 * 可以左右滑动并能监听的RelativeLayout
 */

public class DragRelativeLayout extends RelativeLayout {

    private int lastX;
    private int lastY;
    private Listener mListener;


    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    private Context mContext;

    public DragRelativeLayout(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;

    }

    public interface Listener {
        void cancleOrder();
    }


    public DragRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                break;
            case MotionEvent.ACTION_UP:
                // Example: with a measured width of 600, a release at X 299 springs back, while a
                // release at X 300 or more cancels the order.
                if (getX() < getMeasuredWidth() / 2) {
                    translateToStart();
                } else {
                    translateToEnd();
                    ToastUtils.showSingleToast("您已取消接单");
                    mListener.cancleOrder();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Log.e("TAG", "lastX:" + lastX);
                final int dx = (int) event.getRawX() - lastX;
                float left = getX() + dx;
                Log.e("TAG", "left:" + left);
                // A move that would put the left edge below 0 is ignored, so the view only travels
                // right of its start. lastX is still updated, so the next delta is measured from
                // the current finger position.
                if (left >= 0) {
                    setX(left);
                }
                lastX = (int) event.getRawX();
                break;
        }

        invalidate();
        // Returning true consumes every event, including ACTION_DOWN, so this view receives the
        // rest of the gesture.
        return true;
    }

    public void translateToStart() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(DragRelativeLayout.this, "translationX", getX(), 0);
        animator.setDuration(500);
        animator.start();
    }

    public void translateToEnd() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(DragRelativeLayout.this, "translationX", getX(), getMeasuredWidth());
        animator.setDuration(500);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding first and then resetting X means the reset is not visible.
                DragRelativeLayout.this.setVisibility(GONE);
                DragRelativeLayout.this.setX(0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }
}
