package com.galvolia.taxi;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the list-screen tests (schedule, booking square, wallet, messages, mode). */
public abstract class ListScreenTest extends AppTest {

    protected static final String PHONE = "13800000005";

    /** The row at this adapter position, scrolled into view and laid out. */
    protected static View row(final RecyclerView list, final int position) throws Exception {
        list.scrollToPosition(position);
        if (!waitFor(() -> list.findViewHolderForAdapterPosition(position) != null)) {
            throw new AssertionError("row " + position + " of " + list.getAdapter().getItemCount() + " not shown");
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Taps the view, then lets the main looper run: ButterKnife lets one tap through until a
     * posted task re-enables taps, so without this the next tap is lost.
     */
    protected static void tap(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    protected static void pullDown(View springView) {
        long t = SystemClock.uptimeMillis();
        springView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 60; y <= 1000; y += 60) {
            springView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        springView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 1000, 0));
    }

    /** Pulls the list down to refresh while the reply to the API path is broken; true once the list is back up. */
    protected static boolean refreshEndsAfterFailure(RecyclerView list, String path) throws Exception {
        server().failNext(path, true);
        pullDown((View) list.getParent());
        for (int i = 0; i < 50 && list.getTranslationY() != 0; i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));   // the reload goes a second after the pull
        }
        return list.getTranslationY() == 0;
    }

    /** Whether the screen's loading cover (BaseActivity.showLoading) is up. */
    protected static boolean loading(Activity screen) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, "加载中...", View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }
}
