/*
 * Checks starting and stopping order taking on MainActivity, the checks that refuse a start, and
 * registering from the prompt that start shows. Helpers from MainScreenTest build the screen,
 * click and run frames. The server's driver record and its last StartOrder message show what
 * reached the server, and the speech engine's last text shows what the driver heard.
 */
package com.galvolia.taxi;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.galvolia.taxi.activity.DepositChargeActivity;
import com.galvolia.taxi.activity.MainActivity;
import com.galvolia.taxi.activity.RegisterActivity;
import com.galvolia.taxi.base.CustomApp;
import com.galvolia.taxi.utils.TTSController;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static com.galvolia.taxi.MainScreenTest.frames;
import static com.galvolia.taxi.MainScreenTest.main;
import static com.galvolia.taxi.MainScreenTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Taking orders on and off with its checks, and registering from the start prompt.
 * The breach case leaves the driver with an unpaid breach, so it runs after the others of the driver.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TakeOrdersTest extends AppTest {

    private static final String PHONE = "13800000001";

    /** The app's speech engine, reporting itself ready as a device's engine does. */
    private static TextToSpeech speech() throws Exception {
        // mTts is private, so reflection reads it after init() creates it; the test then fires the
        // engine's init listener with SUCCESS itself.
        Field field = TTSController.class.getDeclaredField("mTts");
        field.setAccessible(true);
        CustomApp.mTtsManager.init();
        TextToSpeech tts = (TextToSpeech) field.get(CustomApp.mTtsManager);
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    private static boolean taking() {
        return Boolean.TRUE.equals(server().driver(PHONE).get("taking"));
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void registrationFromTheStartPromptRefreshesTheLogin() throws Exception {
        String phone = "13910000003";
        login(phone);
        MainActivity main = main();
        View start = main.findViewById(R.id.tv_clickOnTheCar);
        click(start);
        // The prompt appears only after 800 ms of frames, so it is read from the latest popup
        // afterwards.
        frames(800);
        PopupWindow prompt = popup();
        assertTrue(prompt.isShowing());
        click(prompt.getContentView().findViewById(R.id.tv_register));
        RegisterActivity register = next(main, RegisterActivity.class);
        ((EditText) register.findViewById(R.id.et_hackName)).setText("张伟");
        ((EditText) register.findViewById(R.id.et_idCard)).setText("510104199201010099");
        ((EditText) register.findViewById(R.id.et_carNumber)).setText("川A·T0001");
        click(register.findViewById(R.id.tv_submit));

        // Submitting refreshes the login to status 3 and closes both the register screen and the
        // prompt.
        assertTrue(waitFor(() -> "3".equals(CustomApp.mLoginSuccessBean.getStatus())));
        assertTrue(register.isFinishing());
        assertFalse(prompt.isShowing());
        assertEquals("张伟", server().driver(phone).get("name"));
        click(start);
        // A second start now only shows the under-review toast.
        assertEquals("资料已上传，审核中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startAndStopTakingOrders() throws Exception {
        // Switched on before the screen is built and before speech() marks the engine ready, so
        // the spoken lines below can be checked.
        TTSController.mOpenOrClose = true;
        login(PHONE);
        waitForSocket();
        MainActivity main = main();
        final TextToSpeech speech = speech();
        View start = main.findViewById(R.id.tv_clickOnTheCar);
        click(start);
        frames(600);
        // The start request reached the server, which now marks PHONE as taking orders.
        assertTrue(waitFor(TakeOrdersTest::taking));
        assertTrue(server().lastMessage("StartOrder").contains(PHONE));
        // While taking orders, the start button hides and the wave view shows.
        assertEquals(View.GONE, start.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.dv_waveNew).getVisibility());
        assertTrue(waitFor(() -> "开启接单模式".equals(shadowOf(speech).getLastSpokenText())));

        click(main.findViewById(R.id.ll_stopReceive));
        frames(600);
        assertTrue(waitFor(() -> !taking()));
        assertEquals(View.VISIBLE, start.getVisibility());
        assertTrue(waitFor(() -> "关闭接单模式".equals(shadowOf(speech).getLastSpokenText())));
    }

    @Test
    public void startRefusedByStatusDepositCountAndBreach() throws Exception {
        // a new driver has no orders left; as if approved with a deposit just under 99
        login("13910000004");
        // Status 1 with a deposit of 98.5 shows the deposit banner and refuses the start; the next
        // step shows 99.0 passing.
        CustomApp.mLoginSuccessBean.setStatus("1");
        CustomApp.mLoginSuccessBean.setDeposit("98.5");
        MainActivity main = main();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_submitDeposit).getVisibility());
        View start = main.findViewById(R.id.tv_clickOnTheCar);
        click(start);
        assertEquals("缴纳押金后才可出车哟", ShadowToast.getTextOfLatestToast());

        // At 99.0 the deposit check passes, and the zero order count refuses the start instead.
        CustomApp.mLoginSuccessBean.setDeposit("99.0");
        assertEquals("0.0", CustomApp.mLoginSuccessBean.getNumAmount());
        click(start);
        assertEquals("您的可接单次数为0,先充值才可接单哦", ShadowToast.getTextOfLatestToast());

        // Status 2 is reported even though the count is still zero, so status is checked before
        // the count; a popup follows after 800 ms.
        CustomApp.mLoginSuccessBean.setStatus("2");
        click(start);
        assertEquals("资料未通过审核,请重新上传资料信息", ShadowToast.getTextOfLatestToast());
        frames(800);
        assertTrue(popup().isShowing());
        assertEquals(View.VISIBLE, start.getVisibility());
        // None of the refusals sent a StartOrder for this driver or opened another screen.
        String sent = server().lastMessage("StartOrder");
        assertFalse(sent != null && sent.contains("13910000004"));
        assertNull(shadowOf(main).getNextStartedActivity());

        // a cancelled order leaves a breach; the start button then leads to paying it
        login(PHONE);
        waitForSocket();
        String doc = MainScreenTest.assignedBooking(PHONE);
        // Cancelling the assigned booking over the socket moves it to status 5 and leaves a breach
        // for PHONE.
        MainScreenTest.send("CanelOrder", doc, "HackCode", PHONE);
        assertTrue(waitFor(() -> server().order(doc).get("statusnum").equals(5)));
        main = main();
        click(main.findViewById(R.id.tv_clickOnTheCar));
        Intent pay = shadowOf(main).getNextStartedActivity();
        assertEquals(DepositChargeActivity.class.getName(), pay.getComponent().getClassName());
        // The start button now opens the charge screen for the breach: an amount of 10.0 and the
        // cancelled order as the payment number.
        assertEquals("10.0", pay.getStringExtra("WyAmount"));
        assertEquals(doc, pay.getStringExtra("PayNum"));
    }
}
