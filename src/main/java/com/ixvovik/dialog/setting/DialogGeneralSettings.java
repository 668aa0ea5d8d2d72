/*
 * Builds the settings list from MenuInfo rows, keeping the rows it handles itself in fields. It
 * passes the list and its MenuAdapter to the host's onCreated before attaching the adapter, then
 * routes each click by comparing the clicked row with those fields. Theme and colour changes are
 * written through AppController, then updateTheme re-colours this screen, every row is rebound and
 * the host hears of it through OnUpdateSettingsListener. contactUs is public and static and needs
 * only an Activity.
 */
package com.ixvovik.dialog.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvovik.R;
import com.ixvovik.ad.FlashAd;
import com.ixvovik.adapter.MenuAdapter;
import com.ixvovik.callback.OnItemClickListener;
import com.ixvovik.callback.OnMenuCreateListener;
import com.ixvovik.callback.OnUpdateSettingsListener;
import com.ixvovik.controller.AppController;
import com.ixvovik.helper.AnimationHelper;
import com.ixvovik.helper.IntentHelper;
import com.ixvovik.helper.ThemeHelper;
import com.ixvovik.helper.view.HeaderViewHelper;
import com.ixvovik.model.MenuInfo;
import com.ixvovik.util.DialogUtils;
import com.ixvovik.view.actionsheet.ActionSheetColorPicker;
import com.ixvovik.view.actionsheet.callback.OnColorPickedListener;

import java.util.ArrayList;

/**
 * The library's settings screen. Its own rows, in this order (the host edits the list in place in
 * OnMenuCreateListener.onCreated, by these indexes):
 * 0 Theme (header), 1 Dark mode, 2 Main colour, 3 General (header), 4 Confirm exit,
 * 5 Support (header), 6 More apps, 7 Contact us, 8 Share app, 9 About (header), 10 Rate app,
 * 11 Version.
 * Its rows are found by identity, so they keep working wherever the host's inserts move them;
 * taps on any other row go to OnMenuCreateListener.onItemClick.
 */
public class DialogGeneralSettings extends DialogFragment implements OnItemClickListener {
    private final OnMenuCreateListener onMenuCreateListener;
    private final OnUpdateSettingsListener onUpdateSettingsListener;
    private final ArrayList<MenuInfo> listData = new ArrayList<>();
    private Activity activity;
    private Dialog dialog;
    private View layoutParent;
    private View header;
    private MenuAdapter adapter;
    private MenuInfo rowDarkMode;
    private MenuInfo rowMainColor;
    private MenuInfo rowConfirmExit;
    private MenuInfo rowMoreApps;
    private MenuInfo rowContactUs;
    private MenuInfo rowShareApp;
    private MenuInfo rowRateApp;

    public DialogGeneralSettings(OnMenuCreateListener onMenuCreateListener, OnUpdateSettingsListener onUpdateSettingsListener) {
        this.onMenuCreateListener = onMenuCreateListener;
        this.onUpdateSettingsListener = onUpdateSettingsListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = requireActivity();
        dialog = DialogUtils.getNewDialog(activity);
        View root = activity.getLayoutInflater().inflate(R.layout.ixv_dialog_general_settings, null);
        dialog.setContentView(root);
        layoutParent = root.findViewById(R.id.layout_parent);
        header = root.findViewById(R.id.header);
        ThemeHelper.setBackground(activity, layoutParent);
        HeaderViewHelper.setup(activity, header, R.drawable.ic_arrow_left, v -> {
            AnimationHelper.setAnimationClick(v);
            dismiss();
        }, getString(R.string.settings));

        // The switch rows start from the stored settings: Dark mode is on when the app is not in
        // light mode, and Confirm exit mirrors its stored flag.
        rowDarkMode = new MenuInfo(0, getString(R.string.ixv_settings_dark_mode), null, false, false, true, !AppController.isLightMode(activity));
        rowMainColor = new MenuInfo(0, getString(R.string.ixv_settings_main_color), null, false, true, false, false);
        rowConfirmExit = new MenuInfo(0, getString(R.string.ixv_settings_confirm_exit), null, false, false, true, AppController.isConfirmExit(activity));
        rowMoreApps = new MenuInfo(0, getString(R.string.ixv_settings_more_apps), null, false, true, false, false);
        rowContactUs = new MenuInfo(0, getString(R.string.contact_us), null, false, true, false, false);
        rowShareApp = new MenuInfo(0, getString(R.string.ixv_settings_share_app), null, false, true, false, false);
        rowRateApp = new MenuInfo(0, getString(R.string.ixv_settings_rate_app), null, false, true, false, false);
        listData.add(new MenuInfo(0, getString(R.string.ixv_settings_theme), null, true, false, false, false));
        listData.add(rowDarkMode);
        listData.add(rowMainColor);
        listData.add(new MenuInfo(0, getString(R.string.ixv_settings_general), null, true, false, false, false));
        listData.add(rowConfirmExit);
        listData.add(new MenuInfo(0, getString(R.string.ixv_settings_support), null, true, false, false, false));
        listData.add(rowMoreApps);
        listData.add(rowContactUs);
        listData.add(rowShareApp);
        listData.add(new MenuInfo(0, getString(R.string.ixv_settings_about), null, true, false, false, false));
        listData.add(rowRateApp);
        // The version row shows the app's version name as its second text, or an empty string when
        // none can be read.
        listData.add(new MenuInfo(0, getString(R.string.ixv_settings_version), getVersionName(activity), false, false, false, false));

        adapter = new MenuAdapter(activity, listData);
        adapter.setOnItemClickListener(this);
        // Runs before the adapter is attached to the list, so the host's in-place edits are there
        // for the first bind and need no notify call.
        onMenuCreateListener.onCreated(listData, adapter);
        RecyclerView rv = root.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        return dialog;
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes listData with the host's rows included, so the row is matched by
        // identity, not by index.
        MenuInfo item = listData.get(position);
        if (item == rowDarkMode) {
            // Flips the mode: light goes to MODE_DARK, anything else to MODE_LIGHT. The switch is
            // then set from what AppController reports after the write.
            int theme = AppController.isLightMode(activity) ? AppController.MODE_DARK : AppController.MODE_LIGHT;
            AppController.setAppDarkMode(activity, theme);
            rowDarkMode.setIsChecked(!AppController.isLightMode(activity));
            updateTheme();
            // Every row is rebound, not just this one, since the theme changes how all rows look.
            adapter.notifyDataSetChanged();
            onUpdateSettingsListener.onThemeChanged(theme);
        } else if (item == rowMainColor) {
            ActionSheetColorPicker actionSheetColorPicker = new ActionSheetColorPicker(activity);
            actionSheetColorPicker.setDefaultColor(AppController.getAppMainColor(activity));
            actionSheetColorPicker.disableOpacity();
            actionSheetColorPicker.showRecommendColor();
            actionSheetColorPicker.setOnColorPickedListener(new OnColorPickedListener() {
                @Override
                public void onPickSuccess(int color) {
                    AppController.setAppMainColor(activity, color);
                    updateTheme();
                    adapter.notifyDataSetChanged();
                    // The row's index is looked up when the colour is picked, because the host's
                    // inserts may have moved it; this gives -1 if the host removed it.
                    onUpdateSettingsListener.onColorChanged(adapter, listData.indexOf(rowMainColor));
                }

                @Override
                public void onPickCancel(int color) {
                }
            });
            actionSheetColorPicker.show();
        } else if (item == rowConfirmExit) {
            // Toggles the stored flag and reads it back, so the switch shows what was actually
            // saved.
            AppController.setConfirmExit(activity, !AppController.isConfirmExit(activity));
            rowConfirmExit.setIsChecked(AppController.isConfirmExit(activity));
            // Only this row's look changes, so only it is rebound.
            adapter.notifyItemChanged(position);
        } else if (item == rowMoreApps) {
            FlashAd.getDevIdAndShowMoreApp(activity);
        } else if (item == rowContactUs) {
            contactUs(activity);
        } else if (item == rowShareApp) {
            IntentHelper.shareText(activity, getAppName(activity), getStoreUrl(activity));
        } else if (item == rowRateApp) {
            // Tries the store app's market: link first; if no app handles it,
            // ActivityNotFoundException falls back to the web page for the same package.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getStoreUrl(activity))));
            }
        } else {
            // Rows the host added, and the library's header and version rows, all end up here.
            onMenuCreateListener.onItemClick(position, listData, adapter);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    /** Re-colours this screen after a theme or main-colour change. */
    private void updateTheme() {
        ThemeHelper.setBackground(activity, layoutParent);
        HeaderViewHelper.updateTheme(activity, header);
        // getWindow can return null, and the status bar is left as it is in that case. In light
        // mode the light-status-bar flag is set, and 0 clears it in dark mode.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setStatusBarColor(AppController.getAppBackgroundColor(activity));
            dialog.getWindow().getDecorView().setSystemUiVisibility(AppController.isLightMode(activity) ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
        }
    }

    /** Opens an e-mail app with a message about this app (its name and version as subject). */
    public static void contactUs(Activity activity) {
        // mailto: with no address, so the user fills in the recipient; the chooser is titled with
        // the Contact us string.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, getAppName(activity) + " " + getVersionName(activity));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.contact_us)));
    }

    private static String getAppName(Activity activity) {
        return activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
    }

    private static String getVersionName(Activity activity) {
        try {
            String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            // versionName can be null, and it is turned into an empty string so the subject and
            // version row never show "null".
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private static String getStoreUrl(Activity activity) {
        return "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
    }
}
