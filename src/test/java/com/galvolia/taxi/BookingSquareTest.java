/*
 * Drives the booking square screen against the server from AppTest. book() creates passenger
 * bookings for the next day, and open() launches OwnerSquareActivity. The tests check grabbing,
 * paging, cancelling and leaving the screen mid-load through the RecyclerViews of its two tabs.
 * Each test logs a driver in first, and the paging test counts the bookings already open before
 * adding more.
 */
package com.galvolia.taxi;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galvolia.taxi.activity.OwnerSquareActivity;
import com.galvolia.taxi.activity.PickPassagerActivity;
import com.galvolia.taxi.api.NetApi;
import com.galvolia.taxi.api.bean.ReceiveOrderBean;
import com.galvolia.taxi.event.MainActivitySocketEvent;
import com.galvolia.taxi.event.PickPassagerActivityEvent;
import com.galvolia.taxi.fragment.AppointmentSquareFrament;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The booking square - open bookings ten a page, grab one, my bookings with cancel and pick-up. */
public class BookingSquareTest extends ListScreenTest {

    /**
     * Incremented per booking so that each booking gets its own passenger phone and start address.
     */
    private static int seq;

    /** A passenger books a car for tomorrow; it waits in the square. */
    private static String book() {
        // The phone is 1390005 plus seq padded to four digits, so seq 7 gives 13900050007. The
        // time is now plus 86400000 ms, exactly one day ahead. The returned string is passed to
        // server().assign in the last test.
        return server().callCar("1390005" + String.format(Locale.US, "%04d", ++seq), "预约起点" + seq, 30.65, 104.06, "双流机场",
                30.57, 103.95, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() + 86400000L)));
    }

    private static OwnerSquareActivity open() {
        return Robolectric.buildActivity(OwnerSquareActivity.class).setup().get();
    }

    private static RecyclerView squareList(OwnerSquareActivity screen) {
        // Finds the square tab by fragment type, because the my-bookings tab's list uses the same
        // view id and a search by id alone could return the wrong list.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof AppointmentSquareFrament) {
                return f.getView().findViewById(R.id.rv_appointmentSquare);
            }
        }
        throw new AssertionError("no square tab");
    }

    /** Whether a shown row of the list starts at this address. */
    private static boolean shows(RecyclerView list, String start) {
        // Only rows currently attached to the RecyclerView are checked, so a booking scrolled out
        // of view counts as not shown.
        for (int i = 0; i < list.getChildCount(); i++) {
            View t = list.getChildAt(i).findViewById(R.id.tv_start);
            if (t != null && start.equals(text(list.getChildAt(i), R.id.tv_start))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void grabThenPickUpAndCancelInMyBookings() throws Exception {
        login(PHONE);
        waitForSocket();
        book();
        OwnerSquareActivity screen = open();
        final RecyclerView square = squareList(screen);
        waitFor(() -> count(square) > 0);
        View first = row(square, 0);
        final String start = text(first, R.id.tv_start);
        // The second start address is kept to show that the square reloaded without the grabbed
        // first row.
        final String second = text(row(square, 1), R.id.tv_start);
        tap(first.findViewById(R.id.tv_grabOrder));

        final RecyclerView mine = screen.mMyAppointmentFrament.getView().findViewById(R.id.rv_appointmentSquare);
        waitFor(() -> shows(mine, start));
        // the square reloads from its first page, without the grabbed booking
        assertTrue(waitFor(() -> shows(square, second)));
        assertEquals("抢预约单成功", ShadowToast.getTextOfLatestToast());
        // Page index 1 is the my-bookings tab, which the screen must switch to after a grab.
        assertEquals(1, screen.vpContent.getCurrentItem());
        // The booking's DocNum is taken from the last BookingOrder message the server received,
        // and the server must record this driver's phone in its hackcode field.
        final String doc = new JSONObject(server().lastMessage("BookingOrder")).getString("DocNum");
        assertEquals(PHONE, server().order(doc).get("hackcode"));

        tap(row(mine, 0).findViewById(R.id.tv_pickPassager));
        // Tapping pick-up must start PickPassagerActivity with the booking as the serialized
        // receiveBean extra.
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(PickPassagerActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(doc, ((ReceiveOrderBean) pick.getSerializableExtra("receiveBean")).getDocnum());

        tap(row(mine, 0).findViewById(R.id.tv_cancelOrder));
        // Waits for both the server status and the disappearance of the row, since the cancel and
        // the list reload finish separately.
        waitFor(() -> "已取消".equals(server().order(doc).get("status")) && !shows(mine, start));
        assertEquals("已取消", server().order(doc).get("status"));
        assertFalse(shows(mine, start));
        assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());
    }

    /** Paging rules: later pages append, a short page ends load-more, a refresh (page 1) replaces. */
    @Test
    public void pagesAppendShortPageEndsRefreshReplaces() throws Exception {
        login(PHONE);
        int open = NetApi.getInstance().getBookinglist(new HashMap<String, String>()).toBlocking().first().getData().size();
        // Books until open is at least 11 and ends in 5. From 3 open it books up to 15, and from
        // 27 up to 35, so there are at least two pages and the last one has five rows.
        for (; open < 11 || open % 10 != 5; open++) {
            book();
        }
        OwnerSquareActivity screen = open();
        final RecyclerView square = squareList(screen);
        waitFor(() -> count(square) > 0);
        assertEquals(10, count(square));
        while (count(square) < open) {
            final int shown = count(square);
            row(square, shown - 1);   // the last row asks for the next page
            waitFor(() -> count(square) > shown);
            // Each load adds up to ten rows: with open at 15, the count goes from 10 to 15 in one
            // step.
            assertEquals(Math.min(open, shown + 10), count(square));
        }
        // Ten new bookings now exist on the server, but the short last page has ended load-more,
        // so scrolling to the end must not fetch them.
        for (int i = 0; i < 10; i++) {
            book();
        }
        row(square, 0);
        row(square, open - 1);
        idle(1000);
        assertEquals(open, count(square));

        row(square, 0);
        // Pulling down on the list's parent refreshes from page 1, which must replace all rows
        // with the first ten.
        pullDown((View) square.getParent());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> count(square) == 10);
        assertEquals(10, count(square));
    }

    /** Leaving the screen within the second after a pull, or while a grab reloads both lists. */
    @Test
    public void leavingWhileLoadingCrashesNothing() throws Exception {
        login(PHONE);
        List<Throwable> crashes = new ArrayList<>();
        // Exceptions that reach this thread's uncaught handler are collected instead of ending the
        // test, so the final check can list them.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crashes.add(e));   // a device's crash
        try {
            // The first round pulls both lists to refresh, and the second posts a BookingOrder
            // socket event that reloads both lists. Each round then destroys the screen while
            // loading.
            for (boolean grabbed : new boolean[] {false, true}) {
                ActivityController<OwnerSquareActivity> screen = Robolectric.buildActivity(OwnerSquareActivity.class).setup();
                final RecyclerView square = squareList(screen.get());
                waitFor(() -> count(square) > 0);
                final RecyclerView mine = screen.get().mMyAppointmentFrament.getView().findViewById(R.id.rv_appointmentSquare);
                waitFor(() -> count(mine) > 0);
                if (grabbed) {
                    MainActivitySocketEvent event = new MainActivitySocketEvent();
                    event.returnKey = "BookingOrder";
                    EventBus.getDefault().post(event);
                } else {
                    pullDown((View) square.getParent());
                    pullDown((View) mine.getParent());
                }
                screen.pause().stop().destroy();
                // Both the looper clock and real time advance a second, so delayed and network
                // callbacks arrive after destroy.
                shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
                idle(1000);
            }
        } finally {
            // Restores the default handler even when an assertion fails inside the loop.
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    /** A cancel empties my bookings at once, so a scroll before the reload comes finds no stale rows. */
    @Test
    public void cancelEmptiesMyBookingsBeforeTheReload() throws Exception {
        String driver = "13800000007";
        login(driver);
        for (int i = 0; i < 5; i++) {
            // Five bookings are assigned straight to this driver so they show in my bookings.
            server().assign(book(), driver);
        }
        OwnerSquareActivity screen = open();
        final RecyclerView mine = screen.mMyAppointmentFrament.getView().findViewById(R.id.rv_appointmentSquare);
        waitFor(() -> count(mine) >= 5);
        PickPassagerActivityEvent cancelled = new PickPassagerActivityEvent();
        // A cancel event with returnKey CanelOrder is posted straight to the event bus.
        cancelled.returnKey = "CanelOrder";
        EventBus.getDefault().post(cancelled);
        // The list is scrolled without running the looper, so no reload can have arrived yet and
        // the list must already be empty.
        mine.scrollBy(0, 2000);
        assertEquals(0, mine.getChildCount());
    }
}
