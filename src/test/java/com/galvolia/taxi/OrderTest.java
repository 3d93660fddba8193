/*
 * Drives the order flow end to end against the test server from AppTest. Server-side calls create
 * and assign orders, and Robolectric builds MainActivity or PickPassagerActivity. Each test then
 * clicks, swipes or feeds location fixes, and waits until the screens and the server's order
 * record agree. Every wait that depends on a timer idles the shared main looper. popup() and
 * opened() read Robolectric's record of the latest popup and of started intents, so later checks
 * depend on that record being replaced or drained in the right order.
 */
package com.galvolia.taxi;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.galvolia.taxi.activity.ChatActivity;
import com.galvolia.taxi.activity.MainActivity;
import com.galvolia.taxi.activity.PickPassagerActivity;
import com.galvolia.taxi.api.NetApi;
import com.galvolia.taxi.api.bean.ChatInfo;
import com.galvolia.taxi.api.bean.ReceiveOrderBean;
import com.galvolia.taxi.base.CustomApp;
import com.galvolia.taxi.customview.GrabOrderPopupWindow;
import com.galvolia.taxi.customview.ReceiveOrderPopupWindow;
import com.galvolia.taxi.customview.StopTripPopubWindow;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import cn.bingoogolapple.badgeview.BGABadgeLinearLayout;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Offered and assigned orders, resume, the pickup screen and the order chat. */
public class OrderTest extends AppTest {

    /**
     * Drivers are split across tests so that one test's assigned or cancelled orders do not show
     * up in another; offer() reads D2's server record, so it can only be used with D2.
     */
    private static final String D2 = "13800000002", D3 = "13800000003", D4 = "13800000004";
    private static final String PASSENGER = "13700001234";

    /** An instant order (or a booking two hours ahead) from 天府广场 to 春熙路, given to the driver. */
    private static String order(String driver, boolean booking) {
        // 7200000 ms is two hours; a null time is what makes the call an instant order.
        String at = booking ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() + 7200000)) : null;
        String doc = server().callCar(PASSENGER, "天府广场", 30.6574, 104.0659, "春熙路", 30.6557, 104.0808, at);
        if (driver != null) {
            server().assign(doc, driver);
        }
        return doc;
    }

    private static PickPassagerActivity pickup(String doc) {
        Gson gson = new Gson();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickPassagerActivity.class);
        // Serialising the server's order map and parsing it back turns it into the
        // ReceiveOrderBean the screen reads from its receiveBean extra.
        intent.putExtra("receiveBean", gson.fromJson(gson.toJson(server().order(doc)), ReceiveOrderBean.class));
        return Robolectric.buildActivity(PickPassagerActivity.class, intent).setup().get();
    }

    private static MainActivity main(String phone) throws Exception {
        login(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForSocket();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // getDriverOrder goes 800 ms after start
        return main;
    }

    private static void fix(PickPassagerActivity a, double lat, double lon) {
        // Wraps a plain location in AMapLocation and hands it straight to the screen's listener,
        // so no location service is involved and each call counts as exactly one fix.
        Location l = new Location("gps");
        l.setLatitude(lat);
        l.setLongitude(lon);
        a.onLocationChanged(new AMapLocation(l));
    }

    /** A finger dragged right across the slider, then its animation played out. */
    private static void swipe(View v) {
        // Runs 1.1 s of pending main-thread work before the gesture, and again after it.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        long t = SystemClock.uptimeMillis();
        // Down at x 0, then a move and an up at x 2000, all within 100 ms: a 2000 px drag to the
        // right.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 2000, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 2000, 10, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    private static PopupWindow popup() {
        // Robolectric keeps only the most recently shown popup, so callers check its class to tell
        // which window is up.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Object status(String doc) {
        // statusnum comes back boxed, so tests compare it with equals(2) and similar rather than
        // with ==.
        return server().order(doc).get("statusnum");
    }

    /** Order numbers of the pickup screens the activity has started so far. */
    private static List<String> opened(Activity from, List<String> into) {
        // Drains the started-activity queue and drops intents without a receiveBean; calling it
        // with a throwaway list simply clears the queue.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getSerializableExtra("receiveBean") != null) {
                into.add(((ReceiveOrderBean) i.getSerializableExtra("receiveBean")).getDocnum());
            }
        }
        return into;
    }

    /** The driver starts taking orders and is offered an instant order; returns its number. */
    private static String offer(MainActivity main) throws Exception {
        // Only D2's taking flag is polled, so this helper works only for the driver D2. Each poll
        // idles 600 ms so the start request and its reply get processed.
        main.findViewById(R.id.tv_clickOnTheCar).performClick();
        assertTrue(waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
            return Boolean.TRUE.equals(server().driver(D2).get("taking"));
        }));
        // The order is left unassigned, so the server offers it to drivers who are taking orders
        // instead of giving it to one.
        String doc = order(null, false);
        assertTrue(waitFor(() -> popup() instanceof GrabOrderPopupWindow && popup().isShowing()));
        return doc;
    }

    @Test
    public void offeredOrderShowsCountdownAndGrabOpensPickup() throws Exception {
        MainActivity main = main(D2);
        String doc = offer(main);
        View v = popup().getContentView();
        assertEquals("天府广场", text(v, R.id.tv_startPlace));
        assertEquals("春熙路", text(v, R.id.tv_endPlace));
        // The countdown text matches a two-digit number starting with 1, that is 10 to 19 seconds
        // left, which shows the timer has started.
        assertTrue(waitFor(() -> text(v, R.id.tv_timing).matches("1\\d 秒")));

        // Clears earlier started intents so the next one peeked is the pickup screen opened by the
        // grab.
        opened(main, new ArrayList<String>());
        v.findViewById(R.id.rl_grab).performClick();
        assertTrue(waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        PickPassagerActivity pick = next(main, PickPassagerActivity.class);
        // The grab recorded D2 as the order's driver on the server.
        assertEquals(D2, server().order(doc).get("hackcode"));
        // The screen shows the last four digits of the passenger's phone: 13700001234 gives 1234.
        assertEquals("尾号1234", text(pick.getWindow().getDecorView(), R.id.tv_endNum));
    }

    @Test
    public void quitStopsTheOfferCountdown() throws Exception {
        offer(main(D2));
        View v = popup().getContentView();
        v.findViewById(R.id.iv_quit).performClick();
        // The text is read 200 ms after quitting and again 1.5 s later; equal readings show the
        // countdown stopped, not just that the popup closed.
        idle(200);
        String left = text(v, R.id.tv_timing);
        idle(1500);
        assertEquals(left, text(v, R.id.tv_timing));
    }

    @Test
    public void assignedOrderConfirmOpensPickup() throws Exception {
        MainActivity main = main(D3);
        String doc = order(D3, false);
        // An order assigned straight to the driver shows the confirm popup, not the grab popup
        // with its countdown.
        assertTrue(waitFor(() -> popup() instanceof ReceiveOrderPopupWindow && popup().isShowing()));
        View v = popup().getContentView();
        assertEquals("春熙路", text(v, R.id.tv_endPlace));
        List<String> docs = opened(main, new ArrayList<String>());
        v.findViewById(R.id.rl_grab).performClick();
        // Intents started before the click were drained into docs and are dropped here, so the
        // check sees exactly one pickup screen, for this order.
        docs.clear();
        assertEquals(Collections.singletonList(doc), opened(main, docs));
        assertFalse(popup().isShowing());
    }

    @Test
    public void unfinishedOrdersReopenOnStart() throws Exception {
        login(D3);
        // All three orders exist before the main screen is built, so only its start-up fetch can
        // open them.
        String a = order(D3, false), b = order(D3, false), booked = order(D3, true);
        MainActivity main = main(D3);
        List<String> docs = new ArrayList<>();
        assertTrue(waitFor(() -> opened(main, docs).contains(a) && docs.contains(b)));
        assertFalse(docs.contains(booked)); // a booking reopens only once the driver is at the pickup
    }

    @Test
    public void tripFromArrivalToBill() throws Exception {
        login(D2);
        waitForSocket();
        String doc = order(D2, false);
        PickPassagerActivity pick = pickup(doc);
        View root = pick.getWindow().getDecorView();
        // A fix away from the pickup point: while the driver heads there, the destination line
        // names the pickup place and the time line gives the whole-route estimate.
        fix(pick, 30.6600, 104.0600);
        assertTrue(waitFor(() -> text(root, R.id.tv_endPlace).equals("天府广场")));
        assertTrue(text(root, R.id.tv_time).startsWith("全程约"));

        root.findViewById(R.id.tv_clickArrive).performClick();
        TextView bubble = (TextView) ((ViewGroup) pick.getInfoWindow(null)).getChildAt(0);
        // Arrival moves the order to status 2 and starts a mm:ss timer in the marker bubble; a
        // text such as 04:59 shows it counting down and only just started.
        assertTrue(waitFor(() -> status(doc).equals(2) && bubble.getText().toString().startsWith("04:5")));

        // The first swipe starts the trip: status 3, and the destination line switches to the
        // drop-off place.
        swipe(root.findViewById(R.id.rl_picking));
        assertTrue(waitFor(() -> status(doc).equals(3) && text(root, R.id.tv_endPlace).equals("春熙路")));
        // mileage: moves of 10 m or more from the last counted point add up, shorter ones don't
        fix(pick, 30.6500, 104.0700);
        fix(pick, 30.65005, 104.0700);  // 5.6 m
        fix(pick, 30.6502, 104.0700);   // 22 m
        fix(pick, 30.6503, 104.0700);   // 11 m more
        // The trip's mileage also reaches the server in a getTripCost message, as the string
        // 0.033.
        assertTrue(waitFor(() -> text(root, R.id.tv_currentCost).equals("当前车费 10.0 元")
                && server().lastMessage("getTripCost").contains("\"Mileage\":\"0.033\"")));

        // The second swipe ends the trip and brings up the bill popup, whose mileage and total
        // match the server's record.
        swipe(root.findViewById(R.id.rl_picking));
        assertTrue(waitFor(() -> popup() instanceof StopTripPopubWindow && popup().isShowing()));
        assertEquals("0.033", server().order(doc).get("realmileage"));
        assertEquals("10.0", text(popup().getContentView(), R.id.tv_cost_total));
        // Sending the bill finishes the pickup screen and sets the order's hackconfrim field to 1.
        popup().getContentView().findViewById(R.id.tv_send).performClick();
        assertTrue(waitFor(pick::isFinishing));
        assertEquals(1, server().order(doc).get("hackconfrim"));
    }

    @Test
    public void cancelRecordsBreachAndCloses() throws Exception {
        login(D4);
        waitForSocket();
        String doc = order(D4, false);
        PickPassagerActivity pick = pickup(doc);
        // Cancelling needs a second tap on the confirm popup.
        pick.findViewById(R.id.tv_cancelOrder).performClick();
        popup().getContentView().findViewById(R.id.tv_sure).performClick();
        assertTrue(waitFor(pick::isFinishing));
        assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已取消", server().order(doc).get("status"));
        Map<String, String> arg = new HashMap<>();
        // The breach lookup is keyed by the logged-in driver's id and must return the cancelled
        // order's number; toBlocking().first() waits for the single reply.
        arg.put("HackId", CustomApp.mLoginSuccessBean.getId());
        assertEquals(doc, NetApi.getInstance().isBocontract(arg).toBlocking().first().getData().getDocNum());
    }

    @Test
    public void callAndNavigationHandOff() throws Exception {
        String doc = order(D2, false);
        PickPassagerActivity pick = pickup(doc);
        // CALL_PHONE is granted first so the phone button places a direct call to the passenger's
        // number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        pick.findViewById(R.id.iv_phone).performClick();
        Intent call = shadowOf(pick).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + PASSENGER, call.getDataString());

        // Registers an activity that answers ACTION_VIEW with geo: data, so the navigation intent
        // resolves; that intent is then read from the application, where it is started.
        ComponentName maps = new ComponentName("org.example.maps", "org.example.maps.Map");
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        geo.addDataScheme("geo");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(maps);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(maps, geo);
        fix(pick, 30.6600, 104.0600);
        assertTrue(waitFor(() -> text(pick.getWindow().getDecorView(), R.id.tv_endPlace).equals("天府广场")));
        pick.findViewById(R.id.iv_navigation).performClick();
        Intent navi = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Before arrival the navigation target is the pickup point, so the geo URI begins with its
        // coordinates, 30.6574,104.0659.
        assertTrue(navi.getDataString(), navi.getDataString().startsWith("geo:30.6574,104.0659"));
    }

    @Test
    public void chatFromPickupScreen() throws Exception {
        login(D2);
        waitForSocket();
        String doc = order(D2, false);
        PickPassagerActivity pick = pickup(doc);
        // The driver is marked as arrived first; the passenger's message then shows as a count of
        // 1 on the chat badge.
        pick.findViewById(R.id.tv_clickArrive).performClick();
        assertTrue(waitFor(() -> status(doc).equals(2)));
        server().passengerChat(doc, "我在门口");
        BGABadgeLinearLayout badge = pick.findViewById(R.id.bl_mess);
        assertTrue(waitFor(() -> "1".equals(badge.getBadgeViewHelper().getBadgeText())));

        pick.findViewById(R.id.iv_chat).performClick();
        ChatActivity chat = next(pick, ChatActivity.class);
        ListView list = chat.findViewById(R.id.listview);
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 1));
        assertEquals("我在门口", ((ChatInfo) list.getAdapter().getItem(0)).getChatContent());

        ((EditText) chat.findViewById(R.id.e_content)).setText("马上到");
        chat.findViewById(R.id.t_send).performClick();
        ListView phrases = chat.findViewById(R.id.listview_default);
        // Tapping row 0 of the stock phrases sends it at once, with no separate send tap.
        phrases.performItemClick(null, 0, 0);
        // The server's chat keeps the passenger's first message at index 0, then the typed text
        // and the stock phrase in the order sent, three in all.
        assertTrue(waitFor(() -> server().chatOf(doc).size() == 3));
        assertEquals("马上到", server().chatOf(doc).get(1).get("ChatContent"));
        assertEquals(chat.getString(R.string.chat_default_1), server().chatOf(doc).get(2).get("ChatContent"));

        server().passengerChat(doc, "好的");
        // A passenger message that arrives while the chat is open is appended to the list as its
        // fourth row.
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 4));
        assertEquals("好的", ((ChatInfo) list.getAdapter().getItem(3)).getChatContent());
    }
}
