/*
 * Robolectric tests of the order-mode screen. It offers three choices (real-time, booking, all)
 * loaded from the driver's record, and booking needs both a start and an end time before saving.
 * open logs in and waits until the server's mode shows as selected. pick works the time picker by
 * its view positions, and save taps save and waits for a given toast. Saved values are checked in
 * the server's driver record, which stores the mode as "0", "1" or "2".
 */
package com.galvolia.taxi;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.galvolia.taxi.activity.ModeSettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The order mode - load, save real-time / booking / all; booking needs both times. */
public class ModeSettingTest extends ListScreenTest {

    private ModeSettingActivity open() throws Exception {
        login(PHONE);
        final ModeSettingActivity screen = Robolectric.buildActivity(ModeSettingActivity.class).setup().get();
        final String mode = (String) server().driver(PHONE).get("orderMode");
        // The stored mode indexes the three choices: "0" real-time, "1" booking, "2" all. The wait
        // ends once that choice is selected, which shows the saved mode has loaded.
        waitFor(() -> screen.findViewById(new int[]{R.id.tv_realTime, R.id.tv_appointment, R.id.tv_all}
                [Integer.parseInt(mode)]).isSelected());
        return screen;
    }

    /** Opens the time picker from the field and confirms it, the wheels moved on by later years. */
    private static void pick(ModeSettingActivity screen, int field, int laterYears) throws Exception {
        tap(screen.findViewById(field));
        // The start and end pickers are fragments tagged "start" and "end".
        final DialogFragment picker = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(
                field == R.id.tv_start ? "start" : "end");
        ViewGroup root = (ViewGroup) picker.getView();
        // The picker keeps its wheels in root child 1, year first, and its confirm button is child
        // 2 of root child 0.
        NumberPicker year = (NumberPicker) ((ViewGroup) root.getChildAt(1)).getChildAt(0);
        // A laterYears of 1 moves the year on by one, so the end falls after the start.
        year.setValue(year.getValue() + laterYears);
        tap(((ViewGroup) root.getChildAt(0)).getChildAt(2));   // 确定
        // Waits until the picker is removed, so the chosen time is in the field before anyone
        // reads it.
        waitFor(() -> !picker.isAdded());
    }

    private static void save(ModeSettingActivity screen, final String toast) throws Exception {
        // Clearing toasts first keeps an earlier toast with the same text from ending the wait at
        // once.
        ShadowToast.reset();
        tap(screen.findViewById(R.id.tv_save));
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savesBookingWindowReloadsItAndSavesAll() throws Exception {
        ModeSettingActivity screen = open();
        tap(screen.findViewById(R.id.tv_appointment));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_appointment).getVisibility());
        pick(screen, R.id.tv_start, 0);
        pick(screen, R.id.tv_end, 1);
        String from = ((TextView) screen.findViewById(R.id.tv_start)).getText().toString();
        String to = ((TextView) screen.findViewById(R.id.tv_end)).getText().toString();
        save(screen, "模式更新成功");
        // Booking is saved as "1", with the displayed times stored as sDate and eDate.
        assertEquals("1", server().driver(PHONE).get("orderMode"));
        assertEquals(from, server().driver(PHONE).get("sDate"));
        assertEquals(to, server().driver(PHONE).get("eDate"));

        screen = open();   // loads the saved mode and window
        assertEquals(from, ((TextView) screen.findViewById(R.id.tv_start)).getText().toString());
        assertEquals(to, ((TextView) screen.findViewById(R.id.tv_end)).getText().toString());
        tap(screen.findViewById(R.id.tv_all));
        save(screen, "模式更新成功");
        assertEquals("2", server().driver(PHONE).get("orderMode"));
        // Saving all stores "2" and empties the start date.
        assertEquals("", server().driver(PHONE).get("sDate"));
    }

    /** The booking mode is refused without a start, then without an end; nothing is saved. */
    @Test
    public void bookingNeedsBothTimes() throws Exception {
        ModeSettingActivity screen = open();
        String before = (String) server().driver(PHONE).get("orderMode");
        tap(screen.findViewById(R.id.tv_realTime));
        tap(screen.findViewById(R.id.tv_appointment));
        // With no start, save is refused with the start-date message. With only a start, it is
        // refused with the end-date message.
        save(screen, "请输入开始日期");
        pick(screen, R.id.tv_start, 0);
        save(screen, "请输入结束日期");
        idle(300);
        // Once idle has run, the server's mode must be unchanged and booking must still be
        // selected.
        assertEquals(before, server().driver(PHONE).get("orderMode"));
        assertTrue(screen.findViewById(R.id.tv_appointment).isSelected());
    }
}
