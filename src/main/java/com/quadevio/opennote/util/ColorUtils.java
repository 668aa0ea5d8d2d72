package com.quadevio.opennote.util;

import android.graphics.Color;

/**
 * The app's colour parsing of stored note colours ("#RRGGBB" or "#AARRGGBB").
 */
public class ColorUtils {

    public static int parseColor(String hexColor) {
        return Color.parseColor(hexColor);
    }
}
