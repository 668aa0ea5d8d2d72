/*
 * Wraps the dialog_reminder layout under a RelativeLayout root, exposing date and time buttons, a
 * header, three image views, an alert row with two labels, a child row and a title label as typed
 * fields. Both inflate overloads build the view tree and hand its root to bind. bind resolves each
 * child once in declaration order and either builds the binding or throws, naming the first
 * missing id. The root is kept both privately for getRoot and publicly as layoutParent.
 */
package com.quadevio.opennote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadevio.opennote.R;

public final class DialogReminderBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btSelectDate;

    @NonNull
    public final Button btSelectTime;

    /**
     * Unlike header in the passcode-set binding, this one is typed RelativeLayout. bind casts
     * whatever view holds that id and throws ClassCastException if it is of another class.
     */
    @NonNull
    public final RelativeLayout header;

    @NonNull
    public final ImageView ivAlert;

    @NonNull
    public final ImageView ivDelete;

    @NonNull
    public final ImageView ivDone;

    @NonNull
    public final RelativeLayout layoutAlert;

    @NonNull
    public final LinearLayout layoutChild;

    @NonNull
    public final RelativeLayout layoutParent;

    @NonNull
    public final TextView tvAlert;

    @NonNull
    public final TextView tvAlertInfo;

    @NonNull
    public final TextView tvTitle;

    /**
     * Private: only bind calls it, once all eleven child lookups returned non-null.
     */
    private DialogReminderBinding(@NonNull RelativeLayout rootView, @NonNull Button btSelectDate,
            @NonNull Button btSelectTime, @NonNull RelativeLayout header, @NonNull ImageView ivAlert,
            @NonNull ImageView ivDelete, @NonNull ImageView ivDone,
            @NonNull RelativeLayout layoutAlert, @NonNull LinearLayout layoutChild,
            @NonNull RelativeLayout layoutParent, @NonNull TextView tvAlert,
            @NonNull TextView tvAlertInfo, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btSelectDate = btSelectDate;
        this.btSelectTime = btSelectTime;
        this.header = header;
        this.ivAlert = ivAlert;
        this.ivDelete = ivDelete;
        this.ivDone = ivDone;
        this.layoutAlert = layoutAlert;
        this.layoutChild = layoutChild;
        this.layoutParent = layoutParent;
        this.tvAlert = tvAlert;
        this.tvAlertInfo = tvAlertInfo;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogReminderBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach, so the caller must attach the returned root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogReminderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is never attached during inflation; parent lends its layout params. addView
        // below attaches only when asked, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_reminder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogReminderBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which names it in the error below.
        int id;
        missingId: {
            // The two buttons come first. If bt_select_time is missing, bt_select_date was already
            // found and the error names bt_select_time.
            id = R.id.bt_select_date;
            Button btSelectDate = ViewBindings.findChildViewById(rootView, id);
            if (btSelectDate == null) {
                break missingId;
            }

            id = R.id.bt_select_time;
            Button btSelectTime = ViewBindings.findChildViewById(rootView, id);
            if (btSelectTime == null) {
                break missingId;
            }

            id = R.id.header;
            RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            // The three images are checked in the order alert, delete, done, so when several are
            // missing only the earliest is reported.
            id = R.id.iv_alert;
            ImageView ivAlert = ViewBindings.findChildViewById(rootView, id);
            if (ivAlert == null) {
                break missingId;
            }

            id = R.id.iv_delete;
            ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
            if (ivDelete == null) {
                break missingId;
            }

            id = R.id.iv_done;
            ImageView ivDone = ViewBindings.findChildViewById(rootView, id);
            if (ivDone == null) {
                break missingId;
            }

            id = R.id.layout_alert;
            RelativeLayout layoutAlert = ViewBindings.findChildViewById(rootView, id);
            if (layoutAlert == null) {
                break missingId;
            }

            id = R.id.layout_child;
            LinearLayout layoutChild = ViewBindings.findChildViewById(rootView, id);
            if (layoutChild == null) {
                break missingId;
            }

            // The root itself, cast rather than looked up, so no id check applies and id keeps the
            // layout_child value until the next lookup.
            RelativeLayout layoutParent = (RelativeLayout) rootView;

            id = R.id.tv_alert;
            TextView tvAlert = ViewBindings.findChildViewById(rootView, id);
            if (tvAlert == null) {
                break missingId;
            }

            id = R.id.tv_alert_info;
            TextView tvAlertInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvAlertInfo == null) {
                break missingId;
            }

            // tv_title is the last lookup; once it passes, all eleven children exist and the
            // constructor runs.
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new DialogReminderBinding((RelativeLayout) rootView, btSelectDate, btSelectTime,
                    header, ivAlert, ivDelete, ivDone, layoutAlert, layoutChild, layoutParent,
                    tvAlert, tvAlertInfo, tvTitle);
        }
        // Reached only by a break from the block above. id is the failing lookup, converted to a
        // package:type/name string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
