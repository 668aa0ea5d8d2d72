/*
 * Reads and writes app-wide appearance settings through DataController's keyed preferences,
 * keeping no state in the class itself. The stored dark-mode code decides light or dark and which
 * background colour resource is returned. The main colour falls back through a stored default and
 * then a library colour resource.
 */
package com.ixvovik.controller;

import android.content.Context;

import com.ixvovik.R;
import com.ixvovik.util.ColorUtils;

/**
 * The app theme (dark-mode code, main colour) and the confirm-exit flag.
 */
public class AppController {
    /** Dark-mode codes; 0 means unset, which counts as light. */
    public static final int MODE_LIGHT = 1;
    public static final int MODE_DARK = 2;

    private static final String APP_DARK_MODE = "APP_DARK_MODE";
    private static final String APP_MAIN_COLOR = "APP_MAIN_COLOR";
    private static final String APP_MAIN_COLOR_DEFAULT = "APP_MAIN_COLOR_DEFAULT";
    private static final String CONFIRM_EXIT = "CONFIRM_EXIT";

    public static int getAppDarkMode(Context context) {
        return DataController.getData(context, APP_DARK_MODE, 0);
    }

    public static void setAppDarkMode(Context context, int darkMode) {
        DataController.setData(context, APP_DARK_MODE, darkMode);
    }

    public static boolean isLightMode(Context context) {
        // Anything but MODE_DARK counts as light, including the unset 0 and MODE_LIGHT.
        return getAppDarkMode(context) != MODE_DARK;
    }

    /** The saved main colour, else its saved default, else the library's default. */
    public static int getAppMainColor(Context context) {
        // Two lookups: with only APP_MAIN_COLOR_DEFAULT stored, that value is returned; with
        // neither key stored, the ixv_main resource colour.
        int colorDefault = DataController.getData(context, APP_MAIN_COLOR_DEFAULT, ColorUtils.getColor(context, R.color.ixv_main));
        return DataController.getData(context, APP_MAIN_COLOR, colorDefault);
    }

    public static void setAppMainColor(Context context, int color) {
        DataController.setData(context, APP_MAIN_COLOR, color);
    }

    public static void setAppMainColorDefault(Context context, int color) {
        DataController.setData(context, APP_MAIN_COLOR_DEFAULT, color);
    }

    public static int getAppBackgroundColor(Context context) {
        return ColorUtils.getColor(context, isLightMode(context) ? R.color.ixv_background : R.color.ixv_background_dark);
    }

    public static boolean isConfirmExit(Context context) {
        // Defaults to true, so exit confirmation is on until it is explicitly turned off.
        return DataController.getData(context, CONFIRM_EXIT, true);
    }

    public static void setConfirmExit(Context context, boolean confirmExit) {
        DataController.setData(context, CONFIRM_EXIT, confirmExit);
    }
}
