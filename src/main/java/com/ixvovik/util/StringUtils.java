/*
 * Small string helpers: a null-or-empty test, applied either to a string or to an EditText's
 * current text, and lookups of the camera and microphone permission explanations from app
 * resources.
 */
package com.ixvovik.util;

import android.app.Activity;
import android.widget.EditText;

import com.ixvovik.R;

public class StringUtils {
    /** True for null or "". */
    public static boolean isStringNull(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isStringNull(EditText editText) {
        // Whitespace counts as content, so a field holding only spaces is not treated as empty.
        return isStringNull(editText.getText().toString());
    }

    public static String getPermissionInfoCamera(Activity activity) {
        return activity.getString(R.string.ixv_permission_info_camera);
    }

    public static String getPermissionInfoMicro(Activity activity) {
        return activity.getString(R.string.ixv_permission_info_micro);
    }
}
