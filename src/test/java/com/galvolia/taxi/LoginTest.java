/*
 * Robolectric tests of the phone-and-code login. The phone screen requests a code. The code screen
 * takes four typed digits, and a right code opens the main screen and stores the token. askCode
 * drives the phone screen and hands back the code screen, typeCode fills the four boxes, and
 * started waits for the next started screen and removes it. The server from server() supplies the
 * code it sent (codeFor) and any driver it created, so the assertions compare app state with the
 * server's records.
 */
package com.galvolia.taxi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.galvolia.taxi.activity.InputPhoneActivity;
import com.galvolia.taxi.activity.InputVerificationCodeActivity;
import com.galvolia.taxi.activity.MainActivity;
import com.galvolia.taxi.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import static com.galvolia.taxi.MainScreenTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in with a phone number and the code sent to it. */
public class LoginTest extends AppTest {

    private static final String PHONE = "13800000001";

    /** Types the phone on the phone screen and asks for a code; the code screen that opens. */
    private static InputVerificationCodeActivity askCode(String phone) throws Exception {
        final InputPhoneActivity screen = Robolectric.buildActivity(InputPhoneActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        click(screen.findViewById(R.id.tv_getCode));
        // The code request is answered asynchronously, so this wait lets the code screen start
        // before next reads it.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return next(screen, InputVerificationCodeActivity.class);
    }

    private static void typeCode(InputVerificationCodeActivity screen, String code) {
        // The code must have at least four characters or substring throws. Each box gets one
        // character in order, so "4821" puts 4, 8, 2 and 1 into the four boxes.
        int[] boxes = {R.id.et_inputCode1, R.id.et_inputCode2, R.id.et_inputCode3, R.id.et_inputCode4};
        for (int i = 0; i < 4; i++) {
            ((EditText) screen.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
    }

    private static String started(Activity from) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        // The intent is removed as it is read; null means that no screen started within the wait.
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void codeLoginOpensMainAndIsKeptForTheNextStart() throws Exception {
        InputVerificationCodeActivity codeScreen = askCode(PHONE);
        assertEquals("验证码已发送至 " + PHONE, ((TextView) codeScreen.findViewById(R.id.tv_phoneNum)).getText().toString());
        typeCode(codeScreen, server().codeFor(PHONE));
        assertEquals(MainActivity.class.getName(), started(codeScreen));

        // The app's store is the "Taxi" preferences file in mode 0 (private). The kept token must
        // be the one the server issued to this driver.
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("Taxi", 0);
        assertEquals(server().driver(PHONE).get("token"), sp.getString("token", null));
        assertEquals(PHONE, sp.getString("mobilePhone", null));
        // the next start logs in with the kept token
        assertEquals(MainActivity.class.getName(),
                started(Robolectric.buildActivity(SplashActivity.class).setup().get()));
    }

    @Test
    public void emptyPhoneAndWrongCodeAreRefused() throws Exception {
        InputPhoneActivity phoneScreen = Robolectric.buildActivity(InputPhoneActivity.class).setup().get();
        click(phoneScreen.findViewById(R.id.tv_getCode));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(phoneScreen).getNextStartedActivity());

        String phone = "13910000001";
        InputVerificationCodeActivity codeScreen = askCode(phone);
        // The wrong code is the right one plus one, wrapped to four digits: "0417" gives "0418",
        // and "9999" gives 10000 % 10000 = 0, written "0000", so it never equals the sent code.
        String wrong = String.format(Locale.US, "%04d", (Integer.parseInt(server().codeFor(phone)) + 1) % 10000);
        typeCode(codeScreen, wrong);
        assertTrue(waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(codeScreen).getNextStartedActivity());
        // A refused code leaves no driver record for this number on the server.
        assertNull(server().driver(phone));
    }

    @Test
    public void resendShowsTheCountdown() throws Exception {
        String phone = "13910000002";
        // The screen is built directly with the MobilePhone extra, so the phone screen is skipped.
        InputVerificationCodeActivity codeScreen = Robolectric.buildActivity(InputVerificationCodeActivity.class,
                new Intent().putExtra("MobilePhone", phone)).setup().get();
        final TextView resend = codeScreen.findViewById(R.id.tv_clickReSend);
        click(resend);
        assertTrue(waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
        assertNotNull(server().codeFor(phone));
        // Right after sending, the countdown reads 60 s, or 59 s if a second has already ticked.
        // The next wait sees it fall to between 50 and 58 s.
        assertTrue(resend.getText().toString().matches("(60|59) s"));
        assertTrue(waitFor(() -> resend.getText().toString().matches("5[0-8] s")));

        click(resend);
        // A tap while the countdown runs is refused with a toast.
        assertEquals("验证码正在发送中，请等待..", ShadowToast.getTextOfLatestToast());
    }
}
