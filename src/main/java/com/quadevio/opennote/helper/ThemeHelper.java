package com.quadevio.opennote.helper;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.quadevio.opennote.R;
import com.quadevio.opennote.variable.UserVariables;
import com.ixvovik.controller.AppController;
import com.ixvovik.util.ColorUtils;

/**
 * The app's own theming of a few views, on top of com.ixvovik.helper.ThemeHelper.
 */
public class ThemeHelper {

    /**
     * Background of a text style toggle (B, I, U, S): a cream rounded fill when on, none when off.
     */
    public static void setBackgroundFont(Activity activity, ImageView imageView, boolean selected) {
        if (selected) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(activity.getResources().getDimensionPixelSize(R.dimen.radius_normal));
            drawable.setColor(getCreamColor(activity));
            imageView.setBackground(drawable);
        } else {
            imageView.setBackground(null);
        }
    }

    public static void setEditText(Activity activity, EditText editText) {
        boolean lightMode = AppController.isLightMode(activity);
        editText.setTextColor(ColorUtils.getColor(activity, lightMode ? R.color.text : R.color.text_dark));
        editText.setHintTextColor(ColorUtils.getColor(activity, lightMode ? R.color.gray : R.color.gray_dark));
        com.ixvovik.helper.ThemeHelper.setBackgroundFill(activity, editText);
    }

    /**
     * Icon of the cloud platform the user is signed in to.
     */
    public static void setPlatformIcon(Activity activity, ImageView imageView) {
        switch (UserVariables.INSTANCE.getUserBackupType()) {
            case DRIVE:
                imageView.setImageResource(R.drawable.ic_google_drive);
                break;
            case ONEDRIVE:
                imageView.setImageResource(R.drawable.ic_one_drive);
                break;
            case DROPBOX:
                imageView.setImageResource(R.drawable.ic_dropbox);
                break;
            default:
                imageView.setImageResource(R.drawable.ic_null);
                break;
        }
    }

    /**
     * Background of the security question popup: the app background, bordered and rounded.
     */
    public static void setBackgroundSelectQuestion(Activity activity, View view) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(activity.getResources().getDimensionPixelSize(R.dimen.radius_normal));
        drawable.setColor(AppController.getAppBackgroundColor(activity));
        drawable.setStroke(Math.max(1, Math.round(activity.getResources().getDisplayMetrics().density)),
                ColorUtils.getColor(activity, AppController.isLightMode(activity) ? R.color.border : R.color.border_dark));
        view.setBackground(drawable);
    }

    /**
     * Background of the first (rounded top) or last (rounded bottom) row of the question popup,
     * cream when it is the selected question.
     */
    public static void setBackgroundSecurityQuestion(Activity activity, boolean firstRow, boolean selected, View view) {
        float radius = activity.getResources().getDimensionPixelSize(R.dimen.radius_normal);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(firstRow
                ? new float[]{radius, radius, radius, radius, 0, 0, 0, 0}
                : new float[]{0, 0, 0, 0, radius, radius, radius, radius});
        drawable.setColor(selected ? getCreamColor(activity) : Color.TRANSPARENT);
        view.setBackground(drawable);
    }

    private static int getCreamColor(Activity activity) {
        return ColorUtils.getColor(activity, AppController.isLightMode(activity) ? R.color.cream : R.color.cream_dark);
    }
}
