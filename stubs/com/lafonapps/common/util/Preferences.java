// Stand-in for lafonapps' Preferences helper: typed get/put over the app's SharedPreferences.
package com.lafonapps.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.litepal.LitePalApplication;

public class Preferences {

    private static final String FILE_NAME = "lafon_preferences";
    private static Preferences sInstance;

    private final Context context;
    private final SharedPreferences sp;

    private Preferences(Context context) {
        this.context = context;
        this.sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized Preferences getSharedPreference() {
        Context context = LitePalApplication.getContext();
        // A new application context (e.g. a fresh app instance) gets a fresh wrapper.
        if (sInstance == null || sInstance.context != context) {
            sInstance = new Preferences(context);
        }
        return sInstance;
    }

    /** Reads key by the type of defaultValue (Boolean, Integer, Long, Float, String). */
    @SuppressWarnings("unchecked")
    public <T> T getValue(String key, T defaultValue) {
        Object value;
        if (defaultValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof String) {
            value = sp.getString(key, (String) defaultValue);
        } else {
            value = sp.contains(key) ? sp.getAll().get(key) : defaultValue;
        }
        return (T) value;
    }

    /** Writes key by the type of value; null removes it. */
    public void putValue(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.commit();
    }
}
