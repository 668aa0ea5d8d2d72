/*
 * Sets a drawable resource on an ImageView, optionally with the platform's fade-in animation.
 */
package com.ixvovik.helper.photo;

import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

public class PhotoLoadHelper {
    public static void loadPhoto(Context context, @DrawableRes int drawableRes, ImageView imageView, boolean fadeIn) {
        imageView.setImageResource(drawableRes);
        if (fadeIn) {
            // The animation is started after the image is set, so the new image is the one that
            // fades in.
            imageView.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
        }
    }
}
