/*
 * Handles push broadcasts by their action. A received custom message becomes a system notification
 * carrying the message text, or the notice string when the message extra is missing. Registration
 * and notification-opened broadcasts are accepted and do nothing.
 */
package com.galvolia.taxi.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.galvolia.taxi.R;

/**
 * 极光推送广播接收器
 */

public class PushRecieiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // All message data arrives in the intent extras.
        Bundle bundle = intent.getExtras();

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            String mess = bundle.getString("cn.jpush.android.MESSAGE");
            if (mess != null) {
                sendMessage(context, mess);
            } else {
                sendMessage(context, context.getString(R.string.notice));
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {

        }

    }

    /**
     * Builds a notification titled with the notice string; it closes when tapped, and tapping it
     * fires an empty Intent.
     */
    public void sendMessage(Context c, String mess) {
        NotificationManager manager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification mNotification = new NotificationCompat.Builder(c)
                .setSmallIcon(R.drawable.app_logo)
                .setContentTitle(c.getString(R.string.notice))
                .setAutoCancel(true)
                .setContentText(mess)
                .setContentIntent(PendingIntent.getActivity(c, 0, new Intent(), 0))
                .build();
        // Assigning defaults replaces any earlier flags, so the notification only plays the
        // default sound.
        mNotification.defaults = Notification.DEFAULT_SOUND;

        // The fixed id 0 means each new message replaces the one still shown.
        manager.notify(0, mNotification);
    }

}
