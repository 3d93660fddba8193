/*
 * Checks the my-schedule screen against one completed order. The order is created and assigned on
 * the test server, then started and ended through the app's own socket so the server records it as
 * finished. The screen must then list it first, fill the driver header, recover from a failed
 * refresh and open the order's details.
 */
package com.galvolia.taxi;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galvolia.taxi.activity.MyScheduleActivity;
import com.galvolia.taxi.activity.ScheduleViewActivity;
import com.galvolia.taxi.socket.SocketControl;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My schedule - driver header, the orders, a row opens the order's details. */
public class ScheduleTest extends ListScreenTest {

    /** A passenger's call given to the driver and driven to its end over the app's socket. */
    private static String finishedOrder() throws Exception {
        final String doc = server().callCar("13900050001", "红星路", 30.66, 104.08, "九眼桥", 30.64, 104.09, null);
        server().assign(doc, PHONE);
        // StartTrip, then EndTrip with 4.2 km of mileage, sent in that order over the live socket;
        // this needs waitForSocket to have run.
        SocketControl.mSocketUtils.sendData(new JSONObject().put("socketkey", "StartTrip").put("DocNum", doc));
        SocketControl.mSocketUtils.sendData(new JSONObject().put("socketkey", "EndTrip").put("DocNum", doc)
                .put("Mileage", "4.2"));
        // The wait's result is not checked here; the list checks below fail if the order never
        // finished.
        waitFor(() -> "已完成".equals(server().order(doc).get("status")));
        return doc;
    }

    @Test
    public void showsDriverAndOrdersAndOpensOne() throws Exception {
        login(PHONE);
        waitForSocket();
        String doc = finishedOrder();
        final MyScheduleActivity screen = Robolectric.buildActivity(MyScheduleActivity.class).setup().get();
        final RecyclerView list = screen.findViewById(R.id.rv_mySchedule);
        // The list and the header load separately, so the test waits until rows exist and the
        // plate number is filled.
        waitFor(() -> count(list) > 0 && text(screen.getWindow().getDecorView(), R.id.tv_plateNum).length() > 0);
        View header = screen.getWindow().getDecorView();
        assertEquals("周涛师傅", text(header, R.id.tv_hackName));
        assertEquals("川A·T7890", text(header, R.id.tv_plateNum));
        assertEquals("日产轩逸", text(header, R.id.tv_carType));
        View first = row(list, 0);   // newest first
        assertEquals("红星路", text(first, R.id.tv_start));
        assertEquals("已完成", text(first, R.id.tv_orderType));
        assertTrue(refreshEndsAfterFailure(list, "api/ohrd/MyItineraryOrderList"));

        tap(first);
        ScheduleViewActivity view = next(screen, ScheduleViewActivity.class);
        Map<String, Object> order = server().order(doc);
        // Price and end time on the details screen come from the server's order record, wrapped in
        // fixed labels.
        assertEquals("金额：" + order.get("realprice") + "元", text(view.getWindow().getDecorView(), R.id.tv_price));
        assertEquals("结束时间：" + order.get("enddatetime"), text(view.getWindow().getDecorView(), R.id.tv_endTime));
    }
}
