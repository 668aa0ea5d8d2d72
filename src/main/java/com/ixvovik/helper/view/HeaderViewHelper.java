/*
 * Fills a header view's left icon, optional right icon and title, then colours all of them through
 * ThemeHelper. updateTheme is separate, so the same colouring can be applied again on its own
 * after a theme change, without touching icons, listeners or the title.
 */
package com.ixvovik.helper.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.ixvovik.R;
import com.ixvovik.helper.ThemeHelper;

/**
 * Fills the library header: iv_left (icon and action), tv_title and iv_right (optional icon and
 * action).
 */
public class HeaderViewHelper {
    public static void setup(Activity activity, View header, @DrawableRes int leftIcon, View.OnClickListener onLeft, String title) {
        // Passes rightIcon 0, so the right icon is always hidden in this form.
        setup(activity, header, leftIcon, onLeft, 0, null, title);
    }

    /** A rightIcon of 0 hides the right icon. */
    public static void setup(Activity activity, View header, @DrawableRes int leftIcon, View.OnClickListener onLeft,
                             @DrawableRes int rightIcon, View.OnClickListener onRight, String title) {
        ImageView ivLeft = header.findViewById(R.id.iv_left);
        ivLeft.setImageResource(leftIcon);
        ivLeft.setOnClickListener(onLeft);

        ImageView ivRight = header.findViewById(R.id.iv_right);
        if (rightIcon != 0) {
            ivRight.setImageResource(rightIcon);
            ivRight.setOnClickListener(onRight);
            ivRight.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space in the layout, unlike GONE, so the other header
            // views do not move.
            ivRight.setVisibility(View.INVISIBLE);
        }

        TextView tvTitle = header.findViewById(R.id.tv_title);
        tvTitle.setText(title);

        // Runs last so the new content is coloured in the current theme.
        updateTheme(activity, header);
    }

    public static void updateTheme(Activity activity, View header) {
        ThemeHelper.setBackgroundHeader(activity, header);
        ThemeHelper.setImageViewColor(activity, header.findViewById(R.id.iv_left));
        // The right icon is tinted even when hidden, so it already has the right colour if it is
        // shown later.
        ThemeHelper.setImageViewColor(activity, header.findViewById(R.id.iv_right));
        ThemeHelper.setTextViewBlack(activity, header.findViewById(R.id.tv_title));
    }
}
