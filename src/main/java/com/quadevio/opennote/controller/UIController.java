/*
 * Keeps the note-list display settings as key/value entries through DataController: layout mode,
 * how many recent notes to list, random note colors, and whether onboarding is still due. Each
 * getter and setter share a name and differ in arguments. The onboarding flag has only a setter to
 * false, so nothing here turns it back on.
 */
package com.quadevio.opennote.controller;

import android.content.Context;

import com.ixvovik.controller.DataController;

/**
 * Display settings of the note lists, kept through DataController.
 */
public class UIController {

    private static final String VIEW_MODE = "VIEW_MODE";
    private static final String RECENT_NOTE_RECORD = "RECENT_NOTE_RECORD";
    private static final String RANDOM_NOTE_COLOR = "RANDOM_NOTE_COLOR";
    private static final String SHOW_ONBOARDING = "SHOW_ONBOARDING";

    /**
     * 1 = list, 2 = two-column grid.
     */
    public static int viewMode(Context context) {
        // Default 2 makes the grid the first-run layout.
        return DataController.getData(context, VIEW_MODE, 2);
    }

    public static void viewMode(Context context, int viewMode) {
        DataController.setData(context, VIEW_MODE, viewMode);
    }

    /**
     * How many notes the main screen lists, 10..200.
     */
    public static int recentNoteRecord(Context context) {
        return DataController.getData(context, RECENT_NOTE_RECORD, 50);
    }

    public static void recentNoteRecord(Context context, int record) {
        // Clamped before storing: 5 becomes 10, 500 becomes 200, and 75 stays 75; the getter's
        // default of 50 already lies in range.
        DataController.setData(context, RECENT_NOTE_RECORD, Math.max(10, Math.min(200, record)));
    }

    public static boolean randomNoteColor(Context context) {
        return DataController.getData(context, RANDOM_NOTE_COLOR, false);
    }

    public static void randomNoteColor(Context context, boolean randomNoteColor) {
        DataController.setData(context, RANDOM_NOTE_COLOR, randomNoteColor);
    }

    /**
     * True until the onboarding has been gone through once.
     */
    public static boolean isShowOnboarding(Context context) {
        return DataController.getData(context, SHOW_ONBOARDING, true);
    }

    public static void disableShowOnboarding(Context context) {
        DataController.setData(context, SHOW_ONBOARDING, false);
    }
}
