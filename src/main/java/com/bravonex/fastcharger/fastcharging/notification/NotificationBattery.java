/*
 * Builds the ongoing battery notification under one fixed id, so each updateNotify call replaces
 * the shown notice instead of adding another. BatteryService passes the result of getNotification
 * to startForeground, and updateNotify later posts refreshed copies under the same id. newBuilder
 * is shared with the alert notices and creates each channel when it is used.
 */
package com.bravonex.fastcharger.fastcharging.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.bravonex.fastcharger.fastcharging.R;
import com.bravonex.fastcharger.fastcharging.receiver.BatteryStatusReceiver;

/**
 * The ongoing battery notification, which BatteryService also runs in the foreground with.
 */
public class NotificationBattery {
    /**
     * Shared with startForeground. Posting under any other id would show a second notification
     * next to the foreground one.
     */
    public static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "battery_status";
    private final Context mContext;

    private NotificationBattery(Context context) {
        // Keeps only the application context, so this object does not hold on to the service or
        // activity that created it.
        mContext = context.getApplicationContext();
    }

    public static NotificationBattery getInstance(Context context) {
        return new NotificationBattery(context);
    }

    /**
     * Level, temperature in degrees C (the battery reports tenths) and the time to full while
     * charging, or the time left.
     */
    public Notification getNotification(int level, int temperature, int hourleft, int minleft, boolean charging) {
        // Converts to total minutes first. For example, hourleft 0 and minleft 55 give 55, which
        // is shown as 0:55.
        String time = BatteryStatusReceiver.formatHoursAndMinutes(hourleft * 60L + minleft);
        // Low importance makes the notice silent. A reported temperature of 305 is shown as 30.5.
        return newBuilder(mContext, CHANNEL_ID, R.string.channel_battery, NotificationManager.IMPORTANCE_LOW)
                .setContentTitle(mContext.getString(R.string.notify_level, level))
                .setContentText(mContext.getString(charging ? R.string.notify_charging : R.string.notify_remaining,
                        temperature / 10f, time))
                .setOngoing(true)
                .build();
    }

    public void updateNotify(int level, int temperature, int hourleft, int minleft, boolean charging) {
        NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(NOTIFICATION_ID, getNotification(level, temperature, hourleft, minleft, charging));
    }

    /**
     * A builder with the small icon, on its channel from API 26.
     */
    static Notification.Builder newBuilder(Context context, String channelId, int channelName, int importance) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return new Notification.Builder(context).setSmallIcon(R.drawable.ic_notify);
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists changes nothing but its name, so this can run
        // for every notice.
        nm.createNotificationChannel(new NotificationChannel(channelId, context.getString(channelName), importance));
        return new Notification.Builder(context, channelId).setSmallIcon(R.drawable.ic_notify);
    }
}
