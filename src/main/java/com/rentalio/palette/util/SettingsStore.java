/*
 * All reads and writes go to the private "palette_settings" file through prefs.
 */
package com.rentalio.palette.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The drawing settings (paint, eraser, shape and font choices) as ints in one SharedPreferences
 * file.
 */
public class SettingsStore {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("palette_settings", Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        // apply writes to disk in the background but updates the in-memory copy at once, so a
        // getInt right after sees the value.
        prefs(context).edit().putInt(key, value).apply();
    }
}
