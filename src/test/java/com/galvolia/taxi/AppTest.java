package com.galvolia.taxi;

import android.app.Activity;
import android.content.Intent;

import com.galvolia.taxi.api.NetApi;
import com.galvolia.taxi.api.bean.LoginBean;
import com.galvolia.taxi.base.CustomApp;
import com.galvolia.taxi.socket.SocketControl;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import taxiserver.TaxiServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the app runs under Robolectric against the stand-in server, which
 * base.TestCustomApp starts before the app's own start-up.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static TaxiServer server() {
        return TaxiServer.startForApp();
    }

    /** Logs the driver in the way the code screen does (validcode, then login) and saves it. */
    protected static void login(String phone) {
        Map<String, String> arg = new HashMap<>();
        arg.put("MobilePhone", phone);
        arg.put("ActionCode", "102");
        NetApi.getInstance().getValid(arg).toBlocking().first();
        arg.put("Code", server().codeFor(phone));
        arg.put("ActionCode", "101");
        LoginBean bean = NetApi.getInstance().login(arg).toBlocking().first();
        CustomApp.setLoginUserMsg(bean.getData(), false);
    }

    /** Lets the main looper run, with time for the io threads and the socket, until done. */
    protected static boolean waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(getMainLooper()).idle();
            if (done.call()) return true;
            Thread.sleep(100);
        }
        return false;
    }

    protected static void idle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        } while (System.currentTimeMillis() < end);
    }

    /** Waits until the app's order socket is connected. */
    protected static void waitForSocket() throws Exception {
        waitFor(() -> SocketControl.mSocketUtils.getSession() != null
                && SocketControl.mSocketUtils.getSession().isConnected());
    }

    /** The activity that the given one started, created the way Android would start it. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * Screens left registered by one test must not receive the next test's events, and the main
     * looper runs once more so that ButterKnife takes clicks again in the next test.
     */
    @After
    public void resetEventBus() throws Exception {
        shadowOf(getMainLooper()).idle();
        Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
    }
}
