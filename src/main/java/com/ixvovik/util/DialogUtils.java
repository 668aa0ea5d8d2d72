package com.ixvovik.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.StyleRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ixvovik.controller.AppController;
import com.ixvovik.helper.ThemeHelper;

public class DialogUtils {
    /**
     * A full-screen dialog without a title, themed by the app's light or dark mode, with the
     * status bar in the app background colour.
     */
    public static Dialog getNewDialog(Activity activity) {
        boolean lightMode = AppController.isLightMode(activity);
        Dialog dialog = new Dialog(activity, lightMode ? android.R.style.Theme_Material_Light_NoActionBar : android.R.style.Theme_Material_NoActionBar);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(AppController.getAppBackgroundColor(activity));
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            if (lightMode) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        return dialog;
    }

    /** @param windowAnimations a style with windowEnterAnimation and windowExitAnimation */
    public static Dialog getNewDialog(Activity activity, @StyleRes int windowAnimations) {
        Dialog dialog = getNewDialog(activity);
        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = windowAnimations;
        }
        return dialog;
    }

    public static Dialog getNewDialog(Activity activity, boolean cancelable) {
        Dialog dialog = getNewDialog(activity);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    /**
     * Shows the layout in a title-less dialog as a rounded card in the app background colour, 24 dp
     * in from each side of the screen, and returns the layout's root.
     */
    public static View setCardContent(Activity activity, Dialog dialog, @LayoutRes int layoutId) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = activity.getLayoutInflater().inflate(layoutId, null);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ScreenUtils.getScreenWidth(activity) - DPIUtils.dpToPx(activity, 48), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ThemeHelper.setBackgroundFill(root, AppController.getAppBackgroundColor(activity), DPIUtils.dpToPx(activity, 16));
        return root;
    }

    /** True when no fragment with this tag is currently added, so a second copy is not shown. */
    public static boolean enableShowDialogFragment(FragmentManager fragmentManager, String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        return fragment == null || !fragment.isAdded();
    }
}
