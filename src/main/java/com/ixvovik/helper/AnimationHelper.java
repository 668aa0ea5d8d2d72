/*
 * Static helpers for view animation: a short scale-in feedback for taps, starting and clearing XML
 * animations, and a shake for empty text fields.
 */
package com.ixvovik.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;

import androidx.annotation.AnimRes;

import com.ixvovik.R;

public class AnimationHelper {
    /** A short press-in feedback on a tapped view. */
    public static void setAnimationClick(View view) {
        // Grows from 90% to full size around the view's centre in 150 ms, so the view seems to
        // spring back after the press.
        ScaleAnimation animation = new ScaleAnimation(0.9f, 1f, 0.9f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(150);
        view.startAnimation(animation);
    }

    public static void startAnimation(Context context, View view, @AnimRes int animRes) {
        view.startAnimation(AnimationUtils.loadAnimation(context, animRes));
    }

    public static void stopAnimation(View view) {
        view.clearAnimation();
    }

    /** Shakes the field when it holds no text. */
    public static void shakeIfEmpty(Activity activity, EditText editText) {
        // Only a truly empty field shakes; text of only spaces counts as filled.
        if (editText.getText().toString().isEmpty()) {
            startAnimation(activity, editText, R.anim.shake);
        }
    }
}
