/*
 * Static entry points that a host activity calls for theming, permissions, storage access and exit
 * confirmation. The setupScreen overloads seed dark mode and main color into AppController only on
 * first run, then paint the status bar from the stored values. The permission methods check grants
 * first and report success at once, or hand the same listener to a permission dialog. Exit
 * confirmation reads and clears an AppController flag, so the popup can be turned off for later
 * calls.
 */
package com.ixvovik;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

import com.ixvovik.callback.OnAnyActionListener;
import com.ixvovik.callback.OnAnyScreenActionListener;
import com.ixvovik.callback.OnRequestPermissionsListener;
import com.ixvovik.controller.AppController;
import com.ixvovik.dialog.DialogRequestAllFilesAccess;
import com.ixvovik.dialog.DialogRequestPermissions;
import com.ixvovik.helper.AnimationHelper;
import com.ixvovik.helper.LogHelper;
import com.ixvovik.util.DialogUtils;
import com.ixvovik.view.popup.PopupViewFull;

public class IxvoVik {
    /**
     * The passed mode is written only while the stored mode is 0, so a mode already saved is never
     * overwritten by this default; the screen is then styled from whatever is stored.
     */
    public static void setupScreen(Activity activity, int localAppDarkMode) {
        if (AppController.getAppDarkMode(activity) == 0) {
            AppController.setAppDarkMode(activity, localAppDarkMode);
        }
        setupScreen(activity);
    }

    /**
     * Main color and its default are set to the same value and only on the first seeding,
     * alongside the dark mode, so a color the user changed later survives further calls.
     */
    public static void setupScreen(Activity activity, int localAppDarkMode, int colorMain) {
        if (AppController.getAppDarkMode(activity) == 0) {
            AppController.setAppDarkMode(activity, localAppDarkMode);
            AppController.setAppMainColor(activity, colorMain);
            AppController.setAppMainColorDefault(activity, colorMain);
        }
        setupScreen(activity);
    }

    public static void setupScreen(Activity activity, int localAppDarkMode, String colorMainHex) {
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for anything it cannot parse, before any preference is touched.
        int colorMain = Color.parseColor(colorMainHex);
        setupScreen(activity, localAppDarkMode, colorMain);
    }

    public static void setupScreen(Activity activity) {
        // The status bar takes the app background color, so it blends with the screen beneath it.
        Window window = activity.getWindow();
        // let the window draw the system bar backgrounds:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        window.setStatusBarColor(AppController.getAppBackgroundColor(activity));

        // The light-status-bar flag switches the bar icons to dark so they stay visible on a light
        // background; setSystemUiVisibility replaces the decor view's previous visibility flags
        // with this one.
        if (AppController.isLightMode(activity)) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * @param showRequestPermissions if you enable this, it will show alert messages of request permissions
     * @param requestPermissions  : Manifest.permission.WRITE_EXTERNAL_STORAGE,
     *                                         Manifest.permission.READ_EXTERNAL_STORAGE,
     *                                         Manifest.permission.INTERNET,
     *                                         Manifest.permission.ACCESS_NETWORK_STATE,
     *                                         Manifest.permission.ACCESS_COARSE_LOCATION,
     *                                         Manifest.permission.ACCESS_FINE_LOCATION,
     *                                         Manifest.permission.RECEIVE_BOOT_COMPLETED,
     *                                         Manifest.permission.FOREGROUND_SERVICE
     * @param onRequestPermissionsListener  : override onAllPermissionGranted() method
     */
    public static void requestPermissions(Context context, FragmentManager fragmentManager, boolean showRequestPermissions, String[] requestPermissions, OnRequestPermissionsListener onRequestPermissionsListener) {
        // Delegates with a null message, so the dialog gets no custom text.
        requestPermissions(context, fragmentManager, null, showRequestPermissions, requestPermissions, onRequestPermissionsListener);
    }

    /**
     * @param message: message for the request dialog, may be null
     * @param showRequestPermissions if you enable this, it will show alert messages of request permissions
     * @param requestPermissions  : Manifest.permission.WRITE_EXTERNAL_STORAGE,
     *                                         Manifest.permission.READ_EXTERNAL_STORAGE,
     *                                         Manifest.permission.INTERNET,
     *                                         Manifest.permission.ACCESS_NETWORK_STATE,
     *                                         Manifest.permission.ACCESS_COARSE_LOCATION,
     *                                         Manifest.permission.ACCESS_FINE_LOCATION,
     *                                         Manifest.permission.RECEIVE_BOOT_COMPLETED,
     *                                         Manifest.permission.FOREGROUND_SERVICE
     * @param onRequestPermissionsListener  : override onAllPermissionGranted() method
     */
    public static void requestPermissions(Context context, FragmentManager fragmentManager, String message, boolean showRequestPermissions, String[] requestPermissions, OnRequestPermissionsListener onRequestPermissionsListener) {
        // Starts true so an empty permission array counts as fully granted and goes straight to
        // the listener.
        boolean isGranted = true;
        // On Android 14 and later, partial media access counts as granted: if READ_MEDIA_IMAGES is
        // denied but READ_MEDIA_VISUAL_USER_SELECTED is granted, because the user picked only some
        // photos, the image permission passes. READ_MEDIA_VIDEO is treated the same way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            for (String permission : requestPermissions) {
                isGranted = (ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED)
                        || (permission.equals(Manifest.permission.READ_MEDIA_VIDEO)
                        && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED)
                        || (permission.equals(Manifest.permission.READ_MEDIA_IMAGES)
                        && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED);
                // Stops at the first missing permission with isGranted left false, so later
                // entries are not checked.
                if(!isGranted) {
                    break;
                }
                // Logged only for permissions that passed; the logged value is the direct check,
                // so it prints false for a permission accepted through partial media access.
                LogHelper.e("permission: " + permission + " - " + (ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED));
            }
        } else {
            for (String permission : requestPermissions) {
                isGranted = ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
                if(!isGranted) {
                    break;
                }
            }
        }
        // false tells the listener that everything was already held and no dialog was shown.
        if (isGranted) {
            onRequestPermissionsListener.onAllPermissionGranted(false);
        } else {
            // The dialog is created only when DialogUtils allows this tag. The same tag is used
            // for show, so the check and the shown fragment match. When it is not allowed, the
            // listener is not called at all.
            if (DialogUtils.enableShowDialogFragment(fragmentManager, "DialogRequestPermissions")) {
                DialogRequestPermissions dialogRequestPermissions = new DialogRequestPermissions(message, showRequestPermissions, requestPermissions, onRequestPermissionsListener);
                dialogRequestPermissions.show(fragmentManager, "DialogRequestPermissions");
            }
        }
    }

    /**
     * @param requestAllFilesAccessDescription : Description for requesting all files access
     * @param showRequestPermissionsDescription if you enable this, it will show alert messages of request permissions
     */
    public static void requestAllFilesAccess(Context context, FragmentManager fragmentManager, int drawableRequestAllFilesAccessId, String requestAllFilesAccessDescription, String requestPermissionsDescription, boolean showRequestPermissionsDescription, final OnAnyActionListener onAnyActionListener) {
        // Below Android 11 all-files access is approximated by the classic read and write storage
        // permissions; the array is never empty, so the loop always overwrites the initial false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            String[] requestPermissions = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            boolean isGranted = false;
            for (String permission : requestPermissions) {
                isGranted = ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
                if(!isGranted) {
                    break;
                }
            }
            if (isGranted) {
                onAnyActionListener.onSuccessful();
            } else {
                if (DialogUtils.enableShowDialogFragment(fragmentManager, "DialogRequestPermissions")) {
                    // Wraps the caller's listener and drops the requested flag, since onSuccessful
                    // takes no argument.
                    DialogRequestPermissions dialogRequestPermissions = new DialogRequestPermissions(requestPermissionsDescription, showRequestPermissionsDescription, requestPermissions, new OnRequestPermissionsListener() {
                        @Override
                        public void onAllPermissionGranted(boolean requested) {
                            onAnyActionListener.onSuccessful();
                        }
                    });
                    dialogRequestPermissions.show(fragmentManager, "DialogRequestPermissions");
                }
            }
        } else {
            // From Android 11 the all-files state comes from Environment.isExternalStorageManager,
            // not from runtime permission checks.
            if (Environment.isExternalStorageManager()) {
                onAnyActionListener.onSuccessful();
            } else {
                if (DialogUtils.enableShowDialogFragment(fragmentManager, "DialogRequestAllFilesAccess")) {
                    // Only anyAction reports success; onDismiss is empty, so closing the dialog
                    // without granting leaves the caller with no callback.
                    DialogRequestAllFilesAccess dialogRequestAllFilesAccess = new DialogRequestAllFilesAccess(drawableRequestAllFilesAccessId, requestAllFilesAccessDescription, showRequestPermissionsDescription, new OnAnyScreenActionListener() {
                        @Override
                        public void anyAction() {
                            onAnyActionListener.onSuccessful();
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
                    dialogRequestAllFilesAccess.show(fragmentManager, "DialogRequestAllFilesAccess");
                }
            }
        }
    }

    public static void confirmExit(final Activity activity) {
        // When confirmation is off, the activity finishes immediately with no popup.
        if (AppController.isConfirmExit(activity)) {
            final PopupViewFull popupView = new PopupViewFull(activity);
            // The cancel button, labelled "don't show this again", turns confirmation off for
            // future calls and still finishes the activity.
            popupView.setOnClickCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppController.setConfirmExit(activity, false);
                    activity.finish();
                }
            }, activity.getString(R.string.dont_show_this_again));
            popupView.show();
            // The OK button plays the click animation and then finishes; the popup's text and
            // buttons are set after show().
            popupView.setDone(activity.getString(R.string.confirm_exit_message), activity.getString(R.string.cancel), activity.getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnimationHelper.setAnimationClick(view);
                    activity.finish();
                }
            });
            popupView.showButtonCancel();
        } else {
            activity.finish();
        }
    }

}
