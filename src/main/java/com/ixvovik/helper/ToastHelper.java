/*
 * Shows short or long toasts, including a general error toast whose text comes from a string
 * resource.
 */
package com.ixvovik.helper;

import android.app.Activity;
import android.widget.Toast;

import com.ixvovik.R;

public class ToastHelper {
    public static void toastShort(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public static void toastLong(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    public static void toastErrorGeneral(Activity activity) {
        toastShort(activity, activity.getString(R.string.error_general));
    }
}
