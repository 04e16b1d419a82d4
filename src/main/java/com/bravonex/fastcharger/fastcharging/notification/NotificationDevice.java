/*
 * Posts the battery-full and low-battery alerts on a high-importance channel. Each alert has its
 * own fixed id, so a repeat replaces the alert on screen instead of stacking. The low-battery text
 * reads the battery level at the moment of posting.
 */
package com.bravonex.fastcharger.fastcharging.notification;

import android.app.NotificationManager;
import android.content.Context;

import com.bravonex.fastcharger.fastcharging.R;
import com.bravonex.fastcharger.fastcharging.Utils.Utils;

/**
 * The battery-full and low-battery notices.
 */
public class NotificationDevice {
    /**
     * These ids differ from NotificationBattery's id 1, so the alerts never replace the ongoing
     * notice.
     */
    public static final int ID_BATTERY_FULL = 6;
    public static final int ID_LOW_BATTERY = 7;
    private static final String CHANNEL_ID = "battery_alert";

    public static void showNotificationBatteryFull(Context context) {
        show(context, ID_BATTERY_FULL, context.getString(R.string.battery_full),
                context.getString(R.string.battery_full_text));
    }

    public static void showNotificationLowBattery(Context context) {
        show(context, ID_LOW_BATTERY, context.getString(R.string.low_battery),
                context.getString(R.string.low_battery_text, Utils.getBatteryLevel(context)));
    }

    private static void show(Context context, int id, String title, String text) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(id, NotificationBattery.newBuilder(context, CHANNEL_ID, R.string.channel_alert,
                NotificationManager.IMPORTANCE_HIGH)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .build());
    }
}
