package com.bravonex.fastcharger.fastcharging.RepeatService;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.bravonex.fastcharger.fastcharging.receiver.AlarmReceiver;

public class AlarmUtils {

    /**
     * Sets an alarm delayMs from now that reaches AlarmReceiver with the boolean extra key set;
     * a new alarm for the same key replaces the pending one.
     */
    public static void setAlarm(Context context, String key, long delayMs) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("com.app.action.alarmmanager");
        intent.putExtra(key, true);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, key.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMs, pendingIntent);
    }
}
