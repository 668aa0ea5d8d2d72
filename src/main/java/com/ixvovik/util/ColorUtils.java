/*
 * Resolves a colour resource to a colour int through ContextCompat, which also works on older
 * Android versions.
 */
package com.ixvovik.util;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

public class ColorUtils {
    public static int getColor(Context context, @ColorRes int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
