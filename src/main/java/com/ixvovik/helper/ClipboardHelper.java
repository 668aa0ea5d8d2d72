/*
 * Copies an EditText's current text to the system clipboard as plain text, labelled "text", and
 * confirms with a short toast.
 */
package com.ixvovik.helper;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;

import com.ixvovik.R;

public class ClipboardHelper {
    /** Puts the field's text on the clipboard and says so. */
    public static void copy(Activity activity, EditText editText) {
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", editText.getText().toString()));
        ToastHelper.toastShort(activity, activity.getString(R.string.ixv_copied));
    }
}
