/*
 * Fills the user header views with the avatar image and name, reading both through UserController
 * on every call.
 */
package com.quadevio.opennote.helper;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadevio.opennote.R;
import com.quadevio.opennote.controller.UserController;
import com.ixvovik.helper.ThemeHelper;

import java.io.File;

/**
 * Fills the user header views from UserController.
 */
public class UserHelper {

    /**
     * The saved avatar, or the default account icon when none is saved.
     */
    public static void initUserAvatar(Activity activity, ImageView imageView) {
        // An empty path short-circuits the check, so no File is built from it; a path to a file
        // that has been deleted also falls back to the icon.
        String path = UserController.userAvatar(activity);
        if (!path.isEmpty() && new File(path).exists()) {
            // Drops any tint or colour filter set on this view before, so the photo is drawn in
            // its own colours.
            imageView.clearColorFilter();
            imageView.setImageTintList(null);
            imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        } else {
            // Used both when no path is stored and when the stored file no longer exists.
            imageView.setImageResource(R.drawable.ic_account);
            ThemeHelper.setImageViewColor(activity, imageView);
        }
    }

    public static void initUserName(Activity activity, TextView textView) {
        textView.setText(UserController.userName(activity));
    }
}
