package com.belnono.app.base.helpers;

import android.content.Context;

// The user's settings, kept in the SharedPreferences file "app_prefs".
public class DataManager {
    public static final String PREFS_NAME = "app_prefs";
    public static final String KEY_LANGUAGE = "language";
    public static final String KEY_LANGUAGE_ID = "language_id";

    public DataManager(Context context) {
    }

    public long getLanguageId(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(KEY_LANGUAGE_ID, 0);
    }

    public String getLanguage(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, "English");
    }
}
