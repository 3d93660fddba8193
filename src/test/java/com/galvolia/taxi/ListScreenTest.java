package com.galvolia.taxi;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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
}
