/*
 * Reads and writes the charging session and the app's switches as separate keys in the default
 * SharedPreferences. Each instance only wraps that store, so wrappers made from different contexts
 * of the app see the same values. Setters use apply(), which updates the in-memory values at once
 * and writes to disk later, so a getter called right after a setter already sees the new value.
 * Getters fall back to 0 for times and counts when the key was never written.
 */
package com.bravonex.fastcharger.fastcharging.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The charging session and the app's switches, kept in the default preferences. The app has no
 * settings screen, so every switch defaults to on.
 */
public class SharePreferenceUtils {
    /**
     * The only state. Every getter and setter goes through it, and nothing is cached in this
     * object.
     */
    private final SharedPreferences mPref;

    private SharePreferenceUtils(Context context) {
        mPref = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns a fresh wrapper on each call. No instance is shared, and none needs to be, since all
     * the state lives in the preferences.
     */
    public static SharePreferenceUtils getInstance(Context context) {
        return new SharePreferenceUtils(context);
    }

    public long getTime() {
        // 0 means no time has been stored yet, so callers can tell "never set" from a real
        // timestamp.
        return mPref.getLong("time", 0);
    }

    public void setTime(long time) {
        mPref.edit().putLong("time", time).apply();
    }

    public void setChargeType(int chargeType) {
        mPref.edit().putInt("charge_type", chargeType).apply();
    }

    public void setTimeOut(long timeOut) {
        mPref.edit().putLong("time_out", timeOut).apply();
    }

    public long getTimeIn() {
        return mPref.getLong("time_in", 0);
    }

    public void setTimeIn(long timeIn) {
        mPref.edit().putLong("time_in", timeIn).apply();
    }

    public void setLevelIn(int levelIn) {
        mPref.edit().putInt("level_in", levelIn).apply();
    }

    public void setLevelOut(int levelOut) {
        mPref.edit().putInt("level_out", levelOut).apply();
    }

    public void setChargeStatus(boolean charging) {
        mPref.edit().putBoolean("charge_status", charging).apply();
    }

    /**
     * Takes the date already formatted as text, so readers get a display string rather than
     * milliseconds.
     */
    public void setChargeFull(String date) {
        mPref.edit().putString("charge_full", date).apply();
    }

    /**
     * The three counters are stored whole. To count one more session, a caller reads the value,
     * adds one and writes it back with the setter.
     */
    public long getChargeOver() {
        return mPref.getLong("charge_over", 0);
    }

    public void setChargeOver(long count) {
        mPref.edit().putLong("charge_over", count).apply();
    }

    public long getChargeHealthy() {
        return mPref.getLong("charge_healthy", 0);
    }

    public void setChargeHealthy(long count) {
        mPref.edit().putLong("charge_healthy", count).apply();
    }

    public long getChargeNormal() {
        return mPref.getLong("charge_normal", 0);
    }

    public void setChargeNormal(long count) {
        mPref.edit().putLong("charge_normal", count).apply();
    }

    public int getSaveLevel() {
        // 20 (a percentage) is returned while nothing is stored under save_level.
        return mPref.getInt("save_level", 20);
    }

    public boolean getFsAutoRun() {
        return mPref.getBoolean("fs_auto_run", true);
    }

    public boolean getChargeFullReminder() {
        return mPref.getBoolean("charge_full_reminder", true);
    }

    public boolean getLowBatteryReminder() {
        return mPref.getBoolean("low_battery_reminder", true);
    }

    public boolean getAutoRunSaverMode() {
        return mPref.getBoolean("auto_run_saver_mode", true);
    }
}
