/*
 * A RelativeLayout slider for the pickup flow that the user drags right to move through two
 * stages. Moves shift the view right while keeping X non-negative. A release at or past half the
 * measured width slides it off to the right, and an earlier release animates it back. When the
 * slide-out ends, the view set through setTvRequest is shown, and the listener gets picking() in
 * the first stage or picked() once changeState has switched to the trip stage. Both setters must
 * be called before a slide-out completes.
 */
package com.galvolia.taxi.customview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvolia.taxi.R;

/**
 * 可以左右滑动并能监听的RelativeLayout
 */

public class PickPassagerDragRelativeLayout extends RelativeLayout {

    private int lastX;
    private int lastY;

    private Context mContext;
    private TextView tvRequest;
    private pickingListener mPickingListener;
    private boolean mIsPicking = false;
    private TextView tvChild1;
    private TextView tvChild2;
    private TextView tvChild3;

    public PickPassagerDragRelativeLayout(Context context, AttributeSet attrs,
                                          int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;

    }

    public void setTvRequest(TextView tvRequest) {
        this.tvRequest = tvRequest;
    }

    public PickPassagerDragRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        tvChild1 = ((TextView) getChildAt(0));
        tvChild2 = ((TextView) getChildAt(1));
        tvChild3 = ((TextView) getChildAt(2));
    }

    public void setPickingListener(PickPassagerDragRelativeLayout.pickingListener pickingListener) {
        this.mPickingListener = pickingListener;
    }

    public interface pickingListener {
        void picked();

        void picking();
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
                // Example: with a measured width of 400, a release at X 150 springs back, while a
                // release at X 250 slides out.
                if (getX() < getMeasuredWidth() / 2) {
                    translateToStart();
                } else {
                    translateToEnd();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Log.e("TAG", "lastX:" + lastX);
                final int dx = (int) event.getRawX() - lastX;
                float left = getX() + dx;
                Log.e("TAG", "left:" + left);
                if (left >= 0) {
                    setX(left);
                }
                lastX = (int) event.getRawX();
                break;
        }
        invalidate();
        // Returning true consumes the whole gesture, starting from ACTION_DOWN.
        return true;
    }

    public void translateToStart() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(PickPassagerDragRelativeLayout.this, "translationX", getX(), 0);
        animator.setDuration(500);
        animator.start();
    }

    public void translateToEnd() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(PickPassagerDragRelativeLayout.this, "translationX", getX(), getMeasuredWidth());
        animator.setDuration(500);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                tvRequest.setVisibility(VISIBLE);
                // Until changeState sets mIsPicking, a completed slide reports picking(); after
                // that, it reports picked().
                if (mIsPicking) {
                    mPickingListener.picked();
                } else {
                    mPickingListener.picking();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * The first call switches to the trip stage: it turns the three labels white, relabels the
     * first two, shows the third, paints the parent and this view orange_light, and plays the
     * slide-in. Any later call hides the parent container.
     */
    public void changeState() {
        if (mIsPicking) {
            ((RelativeLayout) getParent()).setVisibility(GONE);
        } else {
            tvChild1.setTextColor(getContext().getResources().getColor(R.color.white));
            tvChild2.setTextColor(getContext().getResources().getColor(R.color.white));
            tvChild3.setTextColor(getContext().getResources().getColor(R.color.white));
            tvChild1.setText("右滑结束行程");
            tvChild2.setText("行程中");
            tvChild3.setVisibility(VISIBLE);
            mIsPicking = true;
            RelativeLayout parent = ((RelativeLayout) getParent());
            parent.setBackgroundColor(getContext().getResources().getColor(R.color.orange_light));
            this.setBackgroundColor(getContext().getResources().getColor(R.color.orange_light));
            translateToStartTravel();
        }
    }

    public void translateToStartTravel() {
        // Animates translationX from minus the measured width to 0 over one second, so the view
        // enters from the left. For example, a 400-pixel view starts 400 pixels left of its rest
        // position.
        ObjectAnimator animator = ObjectAnimator.ofFloat(PickPassagerDragRelativeLayout.this, "translationX", -getMeasuredWidth(), 0);
        animator.setDuration(1000);
        animator.start();

    }
}
