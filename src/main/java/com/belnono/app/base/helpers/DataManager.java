/*
 * Reads the language settings from private shared preferences. The object holds nothing, so each
 * call sees the currently stored value.
 */
package com.belnono.app.base.helpers;

import android.content.Context;

// The user's settings: SharedPreferences "app_prefs", keys "language" (name) and "language_id" (long).
public class DataManager {
    public static final String PREFS_NAME = "app_prefs";

    public DataManager(Context context) {
    }

    public long getLanguageId(Context context) {
        // Gives 0 when no id has been stored.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong("language_id", 0);
    }

    public String getLanguage(Context context) {
        // Gives "English" when unset; only "Arabic", in any case, makes localizeNumber convert
        // digits.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("language", "English");
    }
}
