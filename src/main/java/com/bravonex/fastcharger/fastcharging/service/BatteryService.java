package com.bravonex.fastcharger.fastcharging.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bravonex.fastcharger.fastcharging.RepeatService.AlarmUtils;
import com.bravonex.fastcharger.fastcharging.Utils.Utils;
import com.bravonex.fastcharger.fastcharging.notification.NotificationBattery;
import com.bravonex.fastcharger.fastcharging.receiver.BatteryStatusReceiver;

/**
 * Runs in the foreground with the battery notification and keeps BatteryStatusReceiver
 * registered while it lives. Each start schedules the next restart, and the first creation the
 * device status checks.
 */
public class BatteryService extends Service {
    private BatteryStatusReceiver mBatteryStatusReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        startForeground(NotificationBattery.NOTIFICATION_ID, NotificationBattery.getInstance(this)
                .getNotification(Utils.getBatteryLevel(this), 0, 0, 0, false));
        mBatteryStatusReceiver = new BatteryStatusReceiver();
        mBatteryStatusReceiver.OnCreate(this);
        AlarmUtils.setAlarm(this, "action_check_devic_status", 300000);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AlarmUtils.setAlarm(this, "action_repeat_service", 900000);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        mBatteryStatusReceiver.OnDestroy(getApplicationContext());
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
