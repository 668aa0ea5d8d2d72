/*
 * Typed getters and setters over one private SharedPreferences file, looked up on every call;
 * callers such as AppController choose the keys and defaults. Each setter uses apply(), which
 * updates the in-memory values at once and writes to disk in the background. A key must be read
 * with the same type it was stored with, or SharedPreferences throws ClassCastException.
 */
package com.ixvovik.controller;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings stored by key in the library's SharedPreferences file.
 */
public class DataController {
    private static final String PREFS_NAME = "ixvovik_data";

    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getData(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void setData(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getData(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void setData(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getData(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    public static void setData(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static String getData(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void setData(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
