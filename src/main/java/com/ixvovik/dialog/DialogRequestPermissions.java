/*
 * Two modes, chosen by showRequestPermissions: the hidden mode makes the card invisible and
 * undimmed and launches the system request once from onStart, while the visible mode waits for OK.
 * Each system result goes to onPermissionsResult, which reports success, closes the dialog, or
 * switches OK to open the app's settings. onResume checks again after a settings visit. The flags
 * requested, openSettings and openedSettings carry state between these callbacks.
 */
package com.ixvovik.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.ixvovik.R;
import com.ixvovik.callback.OnRequestPermissionsListener;
import com.ixvovik.helper.ThemeHelper;
import com.ixvovik.util.DialogUtils;

/**
 * Requests runtime permissions and reports onAllPermissionGranted(true) once all are granted.
 * With showRequestPermissions it first explains why, and after a refusal it explains again; a
 * permission refused for good is then granted in the app's system settings, which are checked
 * again on return. Without it the system request is made at once and a refusal just closes.
 */
public class DialogRequestPermissions extends DialogFragment {
    private final String message;
    private final boolean showRequestPermissions;
    private final String[] permissions;
    private final OnRequestPermissionsListener onRequestPermissionsListener;
    /**
     * Registered as a field initializer, so it runs at construction, before the fragment is
     * started, as registerForActivityResult requires. The result map is ignored; each permission
     * is checked again, so partial media access also counts.
     */
    private final ActivityResultLauncher<String[]> launcher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> onPermissionsResult());
    private TextView tvMessage;
    private Button btOk;
    /**
     * onStart runs again whenever the fragment restarts, for example after the system prompt
     * closes, so this flag keeps the hidden request to one launch.
     */
    private boolean requested;
    /**
     * Set once a permission is refused for good; from then on OK opens settings, since asking
     * again would get no prompt.
     */
    private boolean openSettings;
    /**
     * Only a settings visit makes onResume check again; ordinary resumes, such as after the system
     * prompt, leave the outcome to onPermissionsResult.
     */
    private boolean openedSettings;

    /** @param message the explanation; null uses a general one */
    public DialogRequestPermissions(String message, boolean showRequestPermissions, String[] permissions, OnRequestPermissionsListener onRequestPermissionsListener) {
        this.message = message;
        this.showRequestPermissions = showRequestPermissions;
        this.permissions = permissions;
        this.onRequestPermissionsListener = onRequestPermissionsListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = requireActivity();
        Dialog dialog = new Dialog(activity);
        View root = DialogUtils.setCardContent(activity, dialog, R.layout.ixv_dialog_request_permissions);
        TextView tvTitle = root.findViewById(R.id.tv_title);
        tvMessage = root.findViewById(R.id.tv_message);
        Button btCancel = root.findViewById(R.id.bt_cancel);
        btOk = root.findViewById(R.id.bt_ok);

        ThemeHelper.setTextViewBlack(activity, tvTitle);
        ThemeHelper.setTextViewGray(activity, tvMessage);
        ThemeHelper.setButtonStroke(activity, btCancel);
        ThemeHelper.setButton(activity, btOk);
        tvMessage.setText(message != null ? message : getString(R.string.ixv_request_permissions_message));

        if (!showRequestPermissions) {
            // Only the system request is seen.
            root.setVisibility(View.INVISIBLE);
            if (dialog.getWindow() != null) {
                // Clearing the dim keeps the empty dialog from darkening the screen behind the
                // system prompt.
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        btCancel.setOnClickListener(v -> dismiss());
        btOk.setOnClickListener(v -> {
            if (openSettings) {
                openedSettings = true;
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName())));
            } else {
                launcher.launch(permissions);
            }
        });
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!showRequestPermissions && !requested) {
            requested = true;
            launcher.launch(permissions);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the user enables everything in settings and comes back, granted() closes the dialog
        // and reports true; coming back without granting leaves the settings button showing.
        if (openedSettings && isAllGranted()) {
            granted();
        }
    }

    private void onPermissionsResult() {
        if (isAllGranted()) {
            granted();
        } else if (!showRequestPermissions) {
            dismiss();
        } else {
            tvMessage.setText(getString(R.string.ixv_request_permissions_denied));
            for (String permission : permissions) {
                // Right after a request, a permission still missing with no rationale to show
                // means the system will not prompt again; one such permission is enough to switch
                // OK to settings.
                if (!isGranted(permission) && !shouldShowRequestPermissionRationale(permission)) {
                    openSettings = true;
                    btOk.setText(getString(R.string.ixv_request_permissions_open_settings));
                    break;
                }
            }
        }
    }

    private void granted() {
        dismiss();
        // This class only ever passes true.
        onRequestPermissionsListener.onAllPermissionGranted(true);
    }

    /**
     * An empty array counts as all granted.
     */
    private boolean isAllGranted() {
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                return false;
            }
        }
        return true;
    }

    /** From Android 14, access to selected photos and videos counts for the media permissions. */
    private boolean isGranted(String permission) {
        if (ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // On Android 14, choosing only some photos grants READ_MEDIA_VISUAL_USER_SELECTED without
        // READ_MEDIA_IMAGES, and this still returns true for images and video; every other
        // permission needs a plain grant.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                && (permission.equals(Manifest.permission.READ_MEDIA_IMAGES) || permission.equals(Manifest.permission.READ_MEDIA_VIDEO))
                && ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED) == PackageManager.PERMISSION_GRANTED;
    }
}
