/*
 * Reads the battery, screen and Do Not Disturb state, limits each kind of notice to one per hour
 * through timestamps in the default preferences, plays the notification sound and answers package
 * questions for the boost. Each battery helper fetches the sticky battery broadcast afresh, so
 * every call reflects the latest reading. When no reading exists yet, these helpers return 0 or
 * false.
 */
package com.bravonex.fastcharger.fastcharging.Utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import java.util.Collections;

public class Utils {
    /**
     * One hour in milliseconds, the window that checkShouldDoing enforces.
     */
    private static final long ONE_HOUR = 3600000;

    /**
     * The last battery broadcast, which the system keeps sticky.
     */
    private static Intent getBatteryIntent(Context context) {
        // Passing a null receiver registers nothing. The call only returns the sticky intent, or
        // null if no battery broadcast has been sent yet.
        return context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public static int getChargeType(Context context) {
        Intent battery = getBatteryIntent(context);
        // EXTRA_PLUGGED is 0 when unplugged and otherwise a plug flag such as AC or USB. It is
        // also 0 when there is no reading.
        return battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
    }

    public static int getBatteryLevel(Context context) {
        Intent battery = getBatteryIntent(context);
        if (battery == null) {
            return 0;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Scales the level to a percentage with integer division. Level 45 at scale 100 gives 45,
        // and level 9 at scale 20 gives 45. A missing scale defaults to 100, and a scale of 0 or
        // less returns the raw level.
        return scale > 0 ? level * 100 / scale : level;
    }

    public static boolean getChargeFull(Context context) {
        Intent battery = getBatteryIntent(context);
        // Counts as full when the status says FULL or the scaled level is exactly 100. The level
        // check fetches the broadcast a second time.
        return battery != null && (battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1) == BatteryManager.BATTERY_STATUS_FULL
                || getBatteryLevel(context) == 100);
    }

    public static boolean isScreenOn(Context context) {
        return ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isInteractive();
    }

    /**
     * False while Do Not Disturb filters notices, true otherwise.
     */
    public static boolean checkDNDDoing(Context context) {
        // Before API 23 there is no interruption filter to read, so notices are always allowed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // INTERRUPTION_FILTER_UNKNOWN is 0 and ALL is 1, so only those pass. PRIORITY, NONE and
        // ALARMS have higher values and mean Do Not Disturb is filtering.
        return nm.getCurrentInterruptionFilter() <= NotificationManager.INTERRUPTION_FILTER_ALL;
    }

    /**
     * True at most once an hour for each kind of notice; a true answer starts the next hour.
     */
    public static boolean checkShouldDoing(Context context, int kind) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String key = "last_doing_" + kind;
        long now = System.currentTimeMillis();
        // The first call for a kind finds no key and passes. After that, a notice allowed at 10:00
        // blocks every later call until 11:00. A blocked call does not move the timestamp, so the
        // hour always counts from the last allowed notice.
        if (pref.contains(key) && now - pref.getLong(key, 0) < ONE_HOUR) {
            return false;
        }
        // The time is recorded before returning true, so the hour starts even if the caller then
        // shows nothing.
        pref.edit().putLong(key, now).apply();
        return true;
    }

    public static void intSound(Context context) {
        // Plays the default notification sound once, and does nothing when no ringtone can be made
        // for it.
        Ringtone ringtone = RingtoneManager.getRingtone(context,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) {
            ringtone.play();
        }
    }

    public static boolean isUserApp(ApplicationInfo applicationInfo) {
        // Any app without FLAG_SYSTEM counts as a user app.
        return (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
    }

    /**
     * Whether the package is in the locked set, which the boost leaves alone.
     */
    public static boolean checkLockedItem(Context context, String packageName) {
        // With no set stored, the empty default means no package is locked.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getStringSet("locked_apps", Collections.<String>emptySet()).contains(packageName);
    }
}
