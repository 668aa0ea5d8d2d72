/*
 * Writes error messages to the log under one fixed tag.
 */
package com.ixvovik.helper;

import android.util.Log;

public class LogHelper {
    private static final String TAG = "IxvoVik";

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
