/*
 * Each call appends the current level with a millisecond timestamp and rewrites the whole string.
 * Readers split the string on ';' and each entry on ':'.
 */
package com.bravonex.fastcharger.fastcharging.battery;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The battery level history: "time:level" entries, oldest first, separated by ';' under one
 * preference key, keeping only the latest MAX_ENTRIES.
 */
public class HistoryPref {
    public static final String KEY_LEVELS = "history_levels";
    private static final int MAX_ENTRIES = 100;

    public static void putLevel(Context context, int level) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String saved = pref.getString(KEY_LEVELS, "");
        List<String> levels = new ArrayList<>();
        // Splitting an empty string would yield one empty entry, so an empty history is skipped.
        if (!saved.isEmpty()) {
            levels.addAll(Arrays.asList(saved.split(";")));
        }
        levels.add(System.currentTimeMillis() + ":" + level);
        if (levels.size() > MAX_ENTRIES) {
            // Keeps the newest MAX_ENTRIES. With 100 saved, adding one makes 101, and the oldest
            // entry is dropped.
            levels = levels.subList(levels.size() - MAX_ENTRIES, levels.size());
        }
        pref.edit().putString(KEY_LEVELS, TextUtils.join(";", levels)).apply();
    }
}
