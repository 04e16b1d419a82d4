package com.bravonex.fastcharger.fastcharging.battery;

import android.content.Context;

/**
 * Time estimates in minutes, from fixed rates: minutes per percent charged on AC and on USB, and
 * minutes per percent used while discharging.
 */
public class BatteryPref {
    private static final int MINUTES_PER_PERCENT_AC = 1;
    private static final int MINUTES_PER_PERCENT_USB = 2;
    private static final int MINUTES_PER_PERCENT_DISCHARGE = 6;
    private static final BatteryPref instance = new BatteryPref();

    public static BatteryPref initilaze(Context context) {
        return instance;
    }

    public int getTimeChargingAc(Context context, int level) {
        return (100 - level) * MINUTES_PER_PERCENT_AC;
    }

    public int getTimeChargingUsb(Context context, int level) {
        return (100 - level) * MINUTES_PER_PERCENT_USB;
    }

    public int getTimeRemainning(Context context, int level) {
        return level * MINUTES_PER_PERCENT_DISCHARGE;
    }
}
