/*
 * Tints an ImageView with a single colour resource, through a ColorStateList, for every state.
 */
package com.ixvovik.helper;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.widget.ImageView;

import androidx.annotation.ColorRes;

import com.ixvovik.util.ColorUtils;

public class ColorHelper {
    public static void setTintColor(Activity activity, ImageView imageView, @ColorRes int colorRes) {
        imageView.setImageTintList(ColorStateList.valueOf(ColorUtils.getColor(activity, colorRes)));
    }
}
