// Stand-in for the springview library's SpringView (no registry serves it here): a FrameLayout
// around one content view (e.g. a RecyclerView) that can be dragged down while the content is at
// its top; let go past the header's height it shows the header refreshing and calls onRefresh,
// until onFinishFreshAndLoad slides it back.
package com.liaoinstan.springview.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.liaoinstan.springview.container.AliHeader;

public class SpringView extends FrameLayout {

    /** The content follows the finger at half its speed. */
    private static final float DRAG_RATE = 0.5f;
    private static final long ANIM_DURATION = 250;

    private View mContentView;
    private AliHeader mHeader;
    private OnFreshListener mListener;
    private final int mTouchSlop;
    private float mDownY;
    private float mDragStartY;
    private boolean mDragging;
    private boolean mRefreshing;
    private float mOffset;
    private ValueAnimator mAnimator;

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            mContentView = getChildAt(0);
        }
    }

    public void setHeader(AliHeader header) {
        if (mHeader != null) {
            removeView(mHeader);
        }
        mHeader = header;
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        applyOffset(mOffset);
    }

    public void setListener(OnFreshListener listener) {
        mListener = listener;
    }

    /** Ends the refresh: the header slides back out of sight. */
    public void onFinishFreshAndLoad() {
        if (mRefreshing) {
            mRefreshing = false;
            if (mHeader != null) {
                mHeader.onFinish();
            }
        }
        animateTo(0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyOffset(mOffset);
    }

    private int threshold() {
        int height = mHeader != null ? mHeader.getHeight() : 0;
        return height > 0 ? height : (int) (60 * getResources().getDisplayMetrics().density);
    }

    private boolean canStartDrag(float y) {
        return mHeader != null && !mRefreshing && y - mDownY > mTouchSlop
                && (mContentView == null || !mContentView.canScrollVertically(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && canStartDrag(ev.getY())) {
                    mDragging = true;
                    mDragStartY = ev.getY();
                }
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    if (!canStartDrag(ev.getY())) {
                        return true;
                    }
                    mDragging = true;
                    mDragStartY = ev.getY();
                }
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
                applyOffset(Math.max(0, (ev.getY() - mDragStartY) * DRAG_RATE));
                mHeader.onPull(mOffset >= threshold());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mOffset >= threshold()) {
                        mRefreshing = true;
                        mHeader.onRefreshing();
                        animateTo(threshold());
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else {
                        animateTo(0);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void animateTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    /** Moves the content down by offset pixels, with the header's bottom edge on the content's top. */
    private void applyOffset(float offset) {
        mOffset = offset;
        if (mContentView != null) {
            mContentView.setTranslationY(offset);
        }
        if (mHeader != null) {
            mHeader.setTranslationY(offset - mHeader.getHeight());
            mHeader.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Only onRefresh is declared here, while the library's OnFreshListener also has onLoadmore for
     * a pull-up at the bottom; this stub has no footer and never loads more.
     */
    public interface OnFreshListener {
        void onRefresh();
    }
}
