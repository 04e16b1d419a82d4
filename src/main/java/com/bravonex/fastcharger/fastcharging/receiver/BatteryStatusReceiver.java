/*
 * Tracks battery and power events at runtime, estimates time left, and keeps charge-session
 * statistics in shared preferences. OnCreate must run before any broadcast arrives, because it
 * sets mContext, which is used for re-broadcasting and notifications; OnDestroy unregisters.
 * Battery-change broadcasts refresh mBatteryInfo, send it on under an app-specific action and
 * update the status notification. Power connect and disconnect store a session's start and end
 * level and time and classify how it ended. Every broadcast then records the last known level in
 * the history.
 */
package com.bravonex.fastcharger.fastcharging.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.Log;

import com.bravonex.fastcharger.fastcharging.RepeatService.AlarmUtils;
import com.bravonex.fastcharger.fastcharging.Utils.SharePreferenceUtils;
import com.bravonex.fastcharger.fastcharging.Utils.Utils;
import com.bravonex.fastcharger.fastcharging.activity.ChargeOptimize;
import com.bravonex.fastcharger.fastcharging.battery.BatteryInfo;
import com.bravonex.fastcharger.fastcharging.battery.BatteryPref;
import com.bravonex.fastcharger.fastcharging.battery.HistoryPref;
import com.bravonex.fastcharger.fastcharging.notification.NotificationBattery;
import com.bravonex.fastcharger.fastcharging.notification.NotificationDevice;

import java.text.SimpleDateFormat;

public class BatteryStatusReceiver extends BroadcastReceiver {

    private static final String TAG = "BatteryStatusReceiver";

    /**
     * Holds the last received battery values between broadcasts; a need-update request resends
     * them as they are.
     */
    BatteryInfo mBatteryInfo = new BatteryInfo();
    /**
     * Stays null until OnCreate sets it to the application context.
     */
    Context mContext = null;


    /**
     * Converts minutes to "h:mm" with only the minutes padded, so 125 gives "2:05".
     */
    public static String formatHoursAndMinutes(long totalMinutes) {
        String minutes = Long.toString(totalMinutes % 60);
        minutes = minutes.length() == 1 ? "0" + minutes : minutes;
        return (totalMinutes / 60) + ":" + minutes;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        boolean checkCharing = false;
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
            // When an extra is missing, level falls back to 0 and the other fields fall back to
            // -1.
            mBatteryInfo.level = intent.getIntExtra("level", 0);
            mBatteryInfo.scale = intent.getIntExtra("scale", -1);
            mBatteryInfo.temperature = intent.getIntExtra("temperature", -1);
            mBatteryInfo.voltage = intent.getIntExtra("voltage", -1);
            mBatteryInfo.technology = intent.getStringExtra("technology");
            mBatteryInfo.status = intent.getIntExtra("status", -1);

            // Stores the moment the battery first reports full. The zero check keeps the earliest
            // time until power-connect resets it to 0.
            if (mBatteryInfo.status == BatteryManager.BATTERY_STATUS_FULL) {
                if (SharePreferenceUtils.getInstance(context).getTime() == 0) {
                    SharePreferenceUtils.getInstance(context).setTime(System.currentTimeMillis());
                }
            }

            // A full battery still counts as charging, so the notification shows a charge
            // estimate.
            checkCharing = (mBatteryInfo.status == BatteryManager.BATTERY_STATUS_CHARGING
                    || mBatteryInfo.status == BatteryManager.BATTERY_STATUS_FULL);

            if (checkCharing) {
                mBatteryInfo.plugged = intent.getIntExtra("plugged", -1);

                int timeCharging = 0;
                // Only AC uses the AC table; USB, wireless or unknown sources all use the USB
                // estimate.
                if(mBatteryInfo.plugged == BatteryManager.BATTERY_PLUGGED_AC) {
                    timeCharging = BatteryPref.initilaze(context).getTimeChargingAc(mContext, mBatteryInfo.level);
                } else {
                    timeCharging = BatteryPref.initilaze(context).getTimeChargingUsb(mContext, mBatteryInfo.level);
                }

                // The estimate is in minutes, so 135 becomes 2 hours and 15 minutes.
                mBatteryInfo.hourleft = timeCharging / 60;
                mBatteryInfo.minleft = timeCharging % 60;
            } else {

                // While discharging, plugged is not updated and keeps its last charging value.
                int timeRemainning =
                        BatteryPref.initilaze(context).getTimeRemainning(mContext, mBatteryInfo.level);
                mBatteryInfo.hourleft = timeRemainning / 60;
                mBatteryInfo.minleft = timeRemainning % 60;
            }

            // Reuses the incoming intent, so listeners get the original battery extras along with
            // battery_info_key.
            intent.setAction("ACTION_BATTERY_CHANGED_SEND_FAST_CHARGE");
            intent.putExtra("battery_info_key",mBatteryInfo);
            mContext.sendBroadcast(intent);

            NotificationBattery.getInstance(mContext).updateNotify(mBatteryInfo.level,
                    mBatteryInfo.temperature,
                    mBatteryInfo.hourleft,
                    mBatteryInfo.minleft, checkCharing);

        } else if (action.equals("ACTION_BATTERY_NEED_UPDATE_FAST_CHARGE")) {
            // Answers an app request with the cached info; it is stale or default until a
            // battery-change broadcast has arrived.
            intent.setAction("ACTION_BATTERY_CHANGED_SEND_FAST_CHARGE");
            intent.putExtra("battery_info_key",mBatteryInfo);
            mContext.sendBroadcast(intent);

        } else if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
            intent.setAction("ACTION_BATTERY_CONNECT_FAST_CHARGE");
            mContext.sendBroadcast(intent);
            SharePreferenceUtils.getInstance(context).setChargeType(Utils.getChargeType(context));
             Log.e("hahaha", "ACTION_POWER_CONNECTED");
            // Starts a new session: clears the duration and the full time, then records the
            // starting level and time.
            SharePreferenceUtils.getInstance(context).setTimeOut(0);
            SharePreferenceUtils.getInstance(context).setTime(0);
            SharePreferenceUtils.getInstance(context).setLevelIn(Utils.getBatteryLevel(context));
            SharePreferenceUtils.getInstance(context).setTimeIn(System.currentTimeMillis());
            if (SharePreferenceUtils.getInstance(context).getFsAutoRun()) {
                if (!Utils.getChargeFull(context)) {
                    Intent nauto = new Intent(context, ChargeOptimize.class);
                    // Starting an activity from a receiver's context needs FLAG_ACTIVITY_NEW_TASK.
                    nauto.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(nauto);
                }
            }
            if (SharePreferenceUtils.getInstance(context).getChargeFullReminder()) {
                // Starts the 5-minute full-battery chain that AlarmReceiver rearms.
                AlarmUtils.setAlarm(context,"action_check_battery_full",300000);
            }
        } else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {

            SharePreferenceUtils.getInstance(context).setChargeStatus(false);
            intent.setAction("ACTION_BATTERY_DISCONECT_FAST_CHARGE");
            mContext.sendBroadcast(intent);
            // Schedules the saver-mode check only above the saved level, at 5 minutes with the
            // screen on and 15 minutes with it off.
            if (SharePreferenceUtils.getInstance(context).getAutoRunSaverMode()) {
                if (Utils.getBatteryLevel(context) > SharePreferenceUtils.getInstance(mContext).getSaveLevel()) {
                    if (Utils.isScreenOn(context)) {
                        AlarmUtils.setAlarm(context,"action_check_battery_mode",300000);
                    } else {
                        AlarmUtils.setAlarm(context,"action_check_battery_mode",900000);
                    }
                }
            }

            if (Utils.getBatteryLevel(context) == 100) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Clears the battery-full notice when unplugging at 100%.
                notificationManager.cancel(NotificationDevice.ID_BATTERY_FULL);
                // A nonzero time means the battery reported full during this session; that moment
                // is saved as text.
                if (!(SharePreferenceUtils.getInstance(context).getTime() == 0)) {
                    long time = SharePreferenceUtils.getInstance(context).getTime();
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm, d MMM yyyy");
                    String dateString = sdf.format(time);
                    SharePreferenceUtils.getInstance(context).setChargeFull(dateString);
                }
                // An unplug at 100% counts as an overcharge when full was reached and the session
                // lasted over 900000 ms (15 minutes). For example, unplugging 20 minutes after
                // connecting counts as over, 10 minutes as healthy. Unplugging below 100% counts
                // as normal.
                if (SharePreferenceUtils.getInstance(context).getTime() != 0
                        && ((System.currentTimeMillis() - SharePreferenceUtils.getInstance(context).getTimeIn()) > 900000)
                        && SharePreferenceUtils.getInstance(context).getTimeIn() != 0) {
                    long i = SharePreferenceUtils.getInstance(context).getChargeOver();
                    i++;
                    SharePreferenceUtils.getInstance(context).setChargeOver(i);
                } else {
                    long i = SharePreferenceUtils.getInstance(context).getChargeHealthy();
                    i++;
                    SharePreferenceUtils.getInstance(context).setChargeHealthy(i);
                }
            } else {
                long i = SharePreferenceUtils.getInstance(context).getChargeNormal();
                i++;
                SharePreferenceUtils.getInstance(context).setChargeNormal(i);
            }
            SharePreferenceUtils.getInstance(context).setLevelOut(Utils.getBatteryLevel(context));
            // The session length is stored in milliseconds and only when a start time exists.
            if (SharePreferenceUtils.getInstance(context).getTimeIn() != 0) {
                 long timeOut = System.currentTimeMillis() - SharePreferenceUtils.getInstance(context).getTimeIn();
                 SharePreferenceUtils.getInstance(context).setTimeOut(timeOut);
            }
        } else  if (action.equals(Intent.ACTION_BOOT_COMPLETED)){

        }

        // Runs for every action, including screen on/off and battery low, with the last known
        // level, which is 0 before any battery change.
        HistoryPref.putLevel(context,mBatteryInfo.level);

    }


    /**
     * Formats milliseconds as "hh:mm"; seconds are dropped, so 3723000 gives "01:02".
     */
    public String formatHourMinutune(long duration) {
        long minutes = duration / (60 * 1000) % 60;
        // Hours are not wrapped at 24, so 90000000 gives "25:00".
        long hours   = duration / (60 * 60 * 1000);

        String m;
        m = (minutes == 0) ? "00" : ((minutes < 10) ? String.valueOf("0" + minutes) : String.valueOf(minutes));
        String h;
        h = (hours == 0) ? "00" : ((hours < 10) ? String.valueOf("0" + hours) : String.valueOf(hours));

        return h + ":" + m;
    }


    /**
     * ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state at once.
     * Screen and low-battery actions reach only the history step.
     */
    public final void OnCreate(Context context) {
        mContext = context.getApplicationContext();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction("ACTION_BATTERY_NEED_UPDATE_FAST_CHARGE");
        mContext.registerReceiver(this, filter);
    }

    /**
     * A null context skips unregistering.
     */
    public final void OnDestroy(Context context) {
        if (context != null) {
            context.unregisterReceiver(this);
        }
    }

}
