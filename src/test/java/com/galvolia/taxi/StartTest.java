/*
 * Runs SplashActivity and reads which screen it opens, depending on the saved login: no token, a
 * token the server accepts, or one it refuses. startedFromSplash checks that nothing starts at
 * once, then idles a second and waits for the one start.
 */
package com.galvolia.taxi;

import android.app.Activity;

import com.galvolia.taxi.activity.InputPhoneActivity;
import com.galvolia.taxi.activity.MainActivity;
import com.galvolia.taxi.activity.SplashActivity;
import com.galvolia.taxi.base.CustomApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The launcher screen decides between the phone screen and the main screen. */
public class StartTest extends AppTest {

    private String startedFromSplash() throws Exception {
        final Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // the splash shows for a second before it moves on
        assertNull(Shadows.shadowOf(splash).peekNextStartedActivity());
        Shadows.shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        assertNotNull(Shadows.shadowOf(splash).peekNextStartedActivity());
        return Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void noSavedTokenOpensPhoneInput() throws Exception {
        // With no saved login, the token reads as the text null.
        assertEquals("null", CustomApp.mLoginSuccessBean.getToken());
        assertEquals(InputPhoneActivity.class.getName(), startedFromSplash());
    }

    @Test
    public void savedTokenLogsInAndOpensMain() throws Exception {
        login("13800000001");
        assertEquals(MainActivity.class.getName(), startedFromSplash());
        // A good token refreshes the login from the server, which reports status 1.
        assertEquals("1", CustomApp.mLoginSuccessBean.getStatus());
    }

    @Test
    public void refusedTokenOpensPhoneInput() throws Exception {
        login("13800000001");
        // A token the server does not accept sends the driver back to phone input.
        CustomApp.mLoginSuccessBean.setToken("not-the-token");
        assertEquals(InputPhoneActivity.class.getName(), startedFromSplash());
    }
}
