/*
 * Handles the app's repeating alarm broadcast and runs the checks chosen by boolean flags in its
 * extras: restarting the battery service, checking for a full battery, and checking the device's
 * battery status. Each check is done under a partial wake lock. The full-battery and device-status
 * checks rearm themselves through AlarmUtils.setAlarm, so each chain keeps running only while its
 * own conditions hold.
 */
package com.bravonex.fastcharger.fastcharging.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;

import com.bravonex.fastcharger.fastcharging.RepeatService.AlarmUtils;
import com.bravonex.fastcharger.fastcharging.Utils.SharePreferenceUtils;
import com.bravonex.fastcharger.fastcharging.Utils.Utils;
import com.bravonex.fastcharger.fastcharging.notification.NotificationDevice;
import com.bravonex.fastcharger.fastcharging.service.BatteryService;

public class AlarmReceiver extends BroadcastReceiver {


    private static final String TAG = "AlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.app.action.alarmmanager")) {
            // Keeps the CPU awake while the checks and alarm rescheduling run; the lock is
            // released once all checks are done.
            PowerManager.WakeLock keepAwake = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "NAG");
            keepAwake.acquire();
            Bundle extras = intent.getExtras();
            if (extras != null && extras.getBoolean("action_repeat_service", false)) {
                Intent serviceIntent = new Intent(context, BatteryService.class);
                // From Android O on, background code must use startForegroundService, and the
                // service must then call startForeground.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(serviceIntent);
                } else {
                    context.startService(serviceIntent);
                }
            }
            // The negated OR runs this block only when extras exist, the full-check flag is set,
            // and checkDNDDoing returns true; otherwise the chain stops here.
            if (!(extras == null || !extras.getBoolean("action_check_battery_full", false) || !Utils.checkDNDDoing(context))) {
                if (Utils.getChargeFull(context)) {
                    if (SharePreferenceUtils.getInstance(context).getChargeFullReminder()) {
                        NotificationDevice.showNotificationBatteryFull(context);
                        Utils.intSound(context);
                    }
                }
                // Rearms the full check 300000 ms (5 minutes) later, whether or not a notification
                // was shown.
                AlarmUtils.setAlarm(context, "action_check_battery_full", 300000);
            }

            if (!(extras == null || !extras.getBoolean("action_check_devic_status", false))) {

                if (Utils.checkDNDDoing(context)) {
                    // Both branches need the screen on, the checkShouldDoing gate and the
                    // low-battery reminder setting. For example, level 20 with the screen on takes
                    // the else-if branch and notifies, while level 40 shows nothing.
                    if (Utils.getBatteryLevel(context) <= 15) {
                        if (Utils.isScreenOn(context)) {
                            if (Utils.checkShouldDoing(context, 0) && SharePreferenceUtils.getInstance(context).getLowBatteryReminder()) {
                                NotificationDevice.showNotificationLowBattery(context);
                            }
                        }
                    } else if (Utils.isScreenOn(context) && Utils.getBatteryLevel(context) <= 30) {
                        if (Utils.checkShouldDoing(context, 0) && SharePreferenceUtils.getInstance(context).getLowBatteryReminder()) {
                            NotificationDevice.showNotificationLowBattery(context);
                        }
                    }
                    // Polls every 900000 ms (15 minutes) with the screen on and every 300000 ms (5
                    // minutes) with it off.
                    if (Utils.isScreenOn(context)) {
                        AlarmUtils.setAlarm(context, "action_check_devic_status", 900000);
                    } else {
                        AlarmUtils.setAlarm(context, "action_check_devic_status", 300000);
                    }

                }
            }
            keepAwake.release();
        }
    }

}
