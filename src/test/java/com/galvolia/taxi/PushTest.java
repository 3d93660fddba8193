/*
 * Sends JPush broadcasts to the app and reads back what its receiver posted to the notification
 * manager. pushed() idles the main looper so the receiver runs, then returns the notification with
 * id 0, or null when none was posted.
 */
package com.galvolia.taxi;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A JPush custom message becomes a system notification. */
public class PushTest extends AppTest {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Notification pushed(Intent intent) throws Exception {
        app().sendBroadcast(intent);
        idle(0);
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(0);
    }

    private static String text(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void messageBecomesNotification() throws Exception {
        Notification n = pushed(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "明早机场有大量乘客"));
        assertEquals("明早机场有大量乘客", text(n));
        // The title is the fixed notice text, whatever the message says.
        assertEquals("新消息通知", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void otherActionsAndEmptyMessages() throws Exception {
        // Registration and notification-opened broadcasts post nothing. They are checked before
        // any message arrives, because a posted id 0 would otherwise be returned here.
        assertNull(pushed(new Intent(JPushInterface.ACTION_REGISTRATION_ID)
                .putExtra("cn.jpush.android.REGISTRATION_ID", "r1")));
        assertNull(pushed(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "x")));
        // a message without text shows the generic notice
        assertEquals("新消息通知", text(pushed(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra("cn.jpush.android.MSG_ID", "m2"))));
    }
}
