/*
 * Robolectric tests of the main screen with a logged-in driver. They cover the date line, today's
 * order count and earnings, the headline ticker, the notice rows, the update prompt, the GPS and
 * network prompts, and the daily sign-in calendar. main builds the screen with location granted
 * and waits for the order count, while click and frames run the main looper so that posted and
 * delayed work happens. Server state is prepared first: assignedBooking creates and assigns a
 * passenger's booking, and send pushes trip commands through the app's socket. click, frames and
 * texts are package-level, and LoginTest reuses click.
 */
package com.galvolia.taxi;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvolia.taxi.activity.MainActivity;
import com.galvolia.taxi.socket.SocketControl;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's contents and prompts, and the daily sign-in. */
public class MainScreenTest extends AppTest {

    private static final String PHONE = "13800000001";

    /** A tap, then the main looper runs what it posted (ButterKnife takes the next tap only then). */
    static void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Lets the looper run with the clock moved on, so layout passes and delayed posts happen. */
    static void frames(long millis) {
        // idleFor moves the looper clock forward by the given time and runs everything that falls
        // due.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** All texts shown in the view and its children. */
    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        // A view that is not VISIBLE is skipped along with all its children, so hidden rows add
        // nothing.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                // Each text is followed by '|', so a caller can match a text's end exactly with
                // text + "|".
                sb.append(((TextView) view).getText()).append('|');
            }
            // Groups add their children's texts in child order, depth first; other views stop
            // here.
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    static MainActivity main() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TextView count = main.findViewById(R.id.tv_orderCount);
        // The order count is the last thing main waits for, and an empty text means today's data
        // has not arrived.
        waitFor(() -> count.getText().length() > 0);
        idle(300);
        frames(100);
        return main;
    }

    /** Sends a command over the app's socket, the way the pickup screen does. */
    static void send(String key, String docnum, String... more) throws Exception {
        JSONObject json = new JSONObject().put("socketkey", key).put("DocNum", docnum);
        // The extra arguments are key and value pairs, so their count must be even; an odd count
        // reads past the end of the array.
        for (int i = 0; i < more.length; i += 2) {
            json.put(more[i], more[i + 1]);
        }
        SocketControl.mSocketUtils.sendData(json);
    }

    /** A booking of a passenger (no push to anyone), given by the dispatcher to the driver. */
    static String assignedBooking(String phone) {
        // The booking time is two hours (7,200,000 ms) from now.
        String at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() + 7200000L));
        String doc = server().callCar("13700000001", "春熙路", 30.657, 104.081, "天府广场", 30.66, 104.07, at);
        server().assign(doc, phone);
        return doc;
    }

    @Test
    public void mainShowsDateHeadlinesTodaysOrdersNoticesAndUpdate() throws Exception {
        login(PHONE);
        waitForSocket();
        // a trip of 5 km finished today: 10 + 2 x 2 km + 5 booking fee
        final String doc = assignedBooking(PHONE);
        send("StartTrip", doc);
        // The end command is sent only after the server marks the trip started (status 3). The
        // trip then reaches status 4.
        waitFor(() -> server().order(doc).get("statusnum").equals(3));
        send("EndTrip", doc, "Mileage", "5");
        assertTrue(waitFor(() -> server().order(doc).get("statusnum").equals(4)));

        MainActivity main = main();
        Date now = new Date();
        // The date line is the default-locale month and day and two spaces, followed by the
        // weekday name in the Chinese locale.
        assertEquals(new SimpleDateFormat("MM月dd日  ", Locale.getDefault()).format(now)
                + new SimpleDateFormat("EEEE", Locale.CHINA).format(now),
                ((TextView) main.findViewById(R.id.tv_date)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_orderCount)).getText().toString());
        assertEquals("19.0", ((TextView) main.findViewById(R.id.tv_money)).getText().toString());
        // the ticker shows the server's headlines
        assertTrue(texts(main.findViewById(R.id.rv_headLines)).matches(".*(春运期间机场接送安排|文明驾驶，安全出行|押金退还规则调整).*"));
        // The ticker's adapter must hold the three headlines from the server.
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.rv_headLines)).getAdapter().getItemCount());
        // The deposit prompt stays hidden for this driver.
        assertEquals(View.GONE, main.findViewById(R.id.rl_submitDeposit).getVisibility());

        // notice rows below the header; the delete area removes its row
        RecyclerView rows = main.findViewById(R.id.rv_content);
        int count = rows.getAdapter().getItemCount();
        assertTrue(count > 2);
        // Position 0 is the header, so position 1 is the first notice row.
        View first = rows.findViewHolderForAdapterPosition(1).itemView;
        String removed = ((TextView) first.findViewById(R.id.tv_content)).getText().toString();
        click(first.findViewById(R.id.rl_delete));
        // frames lets the removal reach the adapter before the count is read.
        frames(500);
        assertEquals(count - 1, rows.getAdapter().getItemCount());
        assertFalse(texts(rows).contains(removed + "|"));

        // the server offers version 2, the app is version 1
        AlertDialog update = (AlertDialog) dialog("发现新版本");
        // The update dialog is found by its title among all shown dialogs, and its message must
        // contain 1.1.
        assertTrue(shadowOf(update).getMessage().toString().contains("1.1"));

        // the headline ticker stops with the screen
        Handler ticker = ReflectionHelpers.getField(main, "handler");
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        shadowOf(getMainLooper()).idle();
        Thread.sleep(2100);
        // After more than two seconds, the handler must hold no pending message whose what is 0.
        assertFalse(ticker.hasMessages(0));
    }

    private static Dialog dialog(String title) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only AlertDialogs are matched, by exact title. The first match wins, and a missing
            // title fails the test.
            if (d instanceof AlertDialog && title.equals(shadowOf((AlertDialog) d).getTitle().toString())) {
                return d;
            }
        }
        throw new AssertionError("no dialog " + title);
    }

    @Test
    public void gpsAndNetworkOffArePrompted() throws Exception {
        login(PHONE);
        Context app = RuntimeEnvironment.getApplication();
        // With GPS off and no active network, both prompts show when the screen starts.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = main();

        AlertDialog gps = (AlertDialog) dialog("请打开GPS连接");
        assertTrue(dialog("网络设置提示").isShowing());
        // The positive button of the GPS prompt starts the system location settings and shows a
        // hint toast.
        click(gps.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        assertEquals("打开后直接点击返回键即可，若不打开返回下次将再次出现", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signInTodayMarksTheDay() throws Exception {
        login(PHONE);
        MainActivity main = main();
        click(main.findViewById(R.id.iv_sigin));
        // The sign-in calendar is a popup window, read from the application shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        final TextView button = popup.getContentView().findViewById(R.id.tv_signIn);
        Calendar c = Calendar.getInstance();
        assertEquals(new SimpleDateFormat("yyyy年MM月", Locale.US).format(c.getTime()),
                ((TextView) popup.getContentView().findViewById(R.id.tv_month)).getText().toString());
        idle(300);
        // Before the tap, today is not marked, so the button offers sign-in.
        assertEquals("签到", button.getText().toString());

        click(button);
        assertTrue(waitFor(() -> "今日已签到".equals(button.getText().toString())));
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        // The server keeps each sign-in of the driver, and the newest must begin with today's
        // date.
        List<?> signIns = (List<?>) server().driver(PHONE).get("signIns");
        assertTrue(signIns.get(signIns.size() - 1).toString()
                .startsWith(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime())));

        // opened again, the month's list from the server marks today
        click(popup.getContentView().findViewById(R.id.tv_close));
        // The popup is reopened with a bare performClick, so the button is read before the looper
        // runs and still shows the plain sign-in text.
        main.findViewById(R.id.iv_sigin).performClick();
        assertEquals("签到", button.getText().toString());
        assertTrue(waitFor(() -> "今日已签到".equals(button.getText().toString())));
        frames(100);
        RecyclerView grid = popup.getContentView().findViewById(R.id.rv_date);
        int today = c.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, 1);
        // The cell index is the blank cells before the 1st (its weekday counted from Sunday) plus
        // today minus one. If the 1st is a Wednesday, 4 - 1 = 3 blanks, and the 10th is cell 3 +
        // 10 - 1 = 12.
        int cell = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + today - 1;
        // The grid holds those blanks plus every day of the month: in that example, with a 31-day
        // month, 3 + 31 = 34 cells.
        assertEquals(c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + c.getActualMaximum(Calendar.DAY_OF_MONTH),
                grid.getAdapter().getItemCount());
        TextView day = grid.findViewHolderForAdapterPosition(cell).itemView.findViewById(R.id.tv_date);
        assertEquals("" + today, day.getText().toString());
        // A signed day's cell is drawn with the roll_black_shape background.
        assertEquals(R.drawable.roll_black_shape, shadowOf(day.getBackground()).getCreatedFromResId());
        // the cell, recycled for a day not signed, loses the mark
        ((RecyclerView.Adapter) grid.getAdapter()).bindViewHolder(grid.findViewHolderForAdapterPosition(cell), cell == 0 ? 1 : 0);
        // The held cell is rebound to position 0, or to 1 when it is cell 0, and must end with no
        // background.
        assertNull(day.getBackground());
    }
}
