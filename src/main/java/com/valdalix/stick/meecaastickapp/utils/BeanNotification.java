/*
 * Builds one notification builder up front and re-posts it under a fixed id whenever its text
 * changes, so each update replaces the shown notification rather than adding another. The
 * constructor prepares everything later updates rely on: the channel on newer systems, the tap
 * action and the ongoing flag.
 */
package com.valdalix.stick.meecaastickapp.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.valdalix.stick.meecaastickapp.R;
import com.valdalix.stick.meecaastickapp.activity.MyHome;

/**
 * The foreground notification of BeanCheckService (id 1942): shows the bean's state and the latest
 * reading; a tap opens MyHome.
 */
public class BeanNotification {

    private static final int ID = 1942;
    private static final String CHANNEL = "bean";

    private final NotificationManager manager;
    private final Notification.Builder builder;

    public BeanNotification(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8.0 a notification needs a channel, so the channel is registered and the
        // builder is bound to it; registering the same channel id again does not add a second
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.bean), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        // FLAG_UPDATE_CURRENT keeps one pending intent for request code 0 and refreshes its intent
        // when a new instance of this class builds it again.
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, MyHome.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(android.R.drawable.stat_sys_data_bluetooth)
                .setContentTitle(context.getString(R.string.bean))
                .setContentText(context.getString(R.string.bean_checking))
                .setContentIntent(open)
                .setOngoing(true);
    }

    public Notification.Builder getBuilder() {
        return builder;
    }

    /**
     * setContentText changes the shared builder, so the new text also stays in any later build,
     * including one made from getBuilder().
     */
    public void updateContent(String text) {
        manager.notify(ID, builder.setContentText(text).build());
    }
}
