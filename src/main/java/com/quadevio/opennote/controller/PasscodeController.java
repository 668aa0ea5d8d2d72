/*
 * Keeps the passcode and one security question as key/value entries through DataController, with
 * the question stored as an index plus its answer. Getters fall back to "" for the two strings and
 * 0 for the index, so before any setup the first question is what reads back. The setters store
 * each value as given.
 */
package com.quadevio.opennote.controller;

import android.content.Context;

import com.ixvovik.controller.DataController;

/**
 * The passcode and its security question, kept through DataController. "" means no passcode.
 */
public class PasscodeController {

    /**
     * Key names under which DataController stores each value; renaming one loses what was saved
     * before.
     */
    private static final String PASSCODE = "PASSCODE";
    private static final String SECURITY_QUESTION_POSITION = "SECURITY_QUESTION_POSITION";
    private static final String SECURITY_QUESTION_ANSWER = "SECURITY_QUESTION_ANSWER";

    public static String getPasscode(Context context) {
        return DataController.getData(context, PASSCODE, "");
    }

    public static void setPasscode(Context context, String passcode) {
        DataController.setData(context, PASSCODE, passcode);
    }

    /**
     * Index into R.array.security_question, 0..2.
     */
    public static int getSecurityQuestionPosition(Context context) {
        return DataController.getData(context, SECURITY_QUESTION_POSITION, 0);
    }

    public static void setSecurityQuestionPosition(Context context, int position) {
        DataController.setData(context, SECURITY_QUESTION_POSITION, position);
    }

    public static String getSecurityQuestionAnswer(Context context) {
        return DataController.getData(context, SECURITY_QUESTION_ANSWER, "");
    }

    public static void setSecurityQuestionAnswer(Context context, String answer) {
        DataController.setData(context, SECURITY_QUESTION_ANSWER, answer);
    }
}
