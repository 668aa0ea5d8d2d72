/*
 * Keeps the signed-in user's id, email, name and avatar path as key/value entries through
 * DataController. Id, email and name are written only together, by userInfoNoAvatar, while the
 * avatar path is set on its own. Every getter falls back to "".
 */
package com.quadevio.opennote.controller;

import android.content.Context;

import com.ixvovik.controller.DataController;

/**
 * The signed-in user's info, kept through DataController. Empty strings mean no user.
 */
public class UserController {

    private static final String USER_ID = "USER_ID";
    private static final String USER_EMAIL = "USER_EMAIL";
    private static final String USER_NAME = "USER_NAME";
    private static final String USER_AVATAR = "USER_AVATAR";

    public static String userId(Context context) {
        return DataController.getData(context, USER_ID, "");
    }

    public static String userEmail(Context context) {
        return DataController.getData(context, USER_EMAIL, "");
    }

    public static String userName(Context context) {
        return DataController.getData(context, USER_NAME, "");
    }

    public static void userInfoNoAvatar(Context context, String id, String email, String displayName) {
        // Null becomes "" in each of the three writes, so a missing field reads back the same as
        // the getters' default.
        DataController.setData(context, USER_ID, id == null ? "" : id);
        DataController.setData(context, USER_EMAIL, email == null ? "" : email);
        DataController.setData(context, USER_NAME, displayName == null ? "" : displayName);
    }

    /**
     * Absolute path of the saved avatar, "" for the default one.
     */
    public static String userAvatar(Context context) {
        return DataController.getData(context, USER_AVATAR, "");
    }

    public static void userAvatar(Context context, String path) {
        // Stored as given, with no null check, unlike the three fields above.
        DataController.setData(context, USER_AVATAR, path);
    }
}
