/*
 * Wraps the dialog_passcode_enter layout, exposing its four passcode fields, the row holding them
 * and two text labels as typed fields. inflate builds the view tree and passes its root to bind.
 * bind looks each child up once in field order and fails on the first absent id, so a constructed
 * binding always holds every view. The root RelativeLayout doubles as layoutParent, and getRoot
 * returns that same object.
 */
package com.quadevio.opennote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadevio.opennote.R;

public final class DialogPasscodeEnterBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final EditText etPasscode1;

    @NonNull
    public final EditText etPasscode2;

    @NonNull
    public final EditText etPasscode3;

    @NonNull
    public final EditText etPasscode4;

    @NonNull
    public final LinearLayout layoutChild;

    @NonNull
    public final RelativeLayout layoutParent;

    @NonNull
    public final TextView tvEnterPasscode;

    @NonNull
    public final TextView tvForgotPasscode;

    /**
     * Private: bind is the only way in, and it passes arguments only once all lookups returned
     * non-null.
     */
    private DialogPasscodeEnterBinding(@NonNull RelativeLayout rootView,
            @NonNull EditText etPasscode1, @NonNull EditText etPasscode2,
            @NonNull EditText etPasscode3, @NonNull EditText etPasscode4,
            @NonNull LinearLayout layoutChild, @NonNull RelativeLayout layoutParent,
            @NonNull TextView tvEnterPasscode, @NonNull TextView tvForgotPasscode) {
        this.rootView = rootView;
        this.etPasscode1 = etPasscode1;
        this.etPasscode2 = etPasscode2;
        this.etPasscode3 = etPasscode3;
        this.etPasscode4 = etPasscode4;
        this.layoutChild = layoutChild;
        this.layoutParent = layoutParent;
        this.tvEnterPasscode = tvEnterPasscode;
        this.tvForgotPasscode = tvForgotPasscode;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPasscodeEnterBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with no parent and no attach, so the root comes back detached and the
        // caller must add it wherever it is shown.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPasscodeEnterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches here; passing parent only lets its layout params be applied.
        // The attach step below calls addView on parent, so attachToParent true with a null parent
        // throws.
        View root = inflater.inflate(R.layout.dialog_passcode_enter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPasscodeEnterBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which names it in the error below.
        int id;
        missingId: {
            // The four passcode fields are checked in order 1 to 4. If et_passcode_3 is missing,
            // the first two were already found and the message names et_passcode_3.
            id = R.id.et_passcode_1;
            EditText etPasscode1 = ViewBindings.findChildViewById(rootView, id);
            if (etPasscode1 == null) {
                break missingId;
            }

            id = R.id.et_passcode_2;
            EditText etPasscode2 = ViewBindings.findChildViewById(rootView, id);
            if (etPasscode2 == null) {
                break missingId;
            }

            id = R.id.et_passcode_3;
            EditText etPasscode3 = ViewBindings.findChildViewById(rootView, id);
            if (etPasscode3 == null) {
                break missingId;
            }

            id = R.id.et_passcode_4;
            EditText etPasscode4 = ViewBindings.findChildViewById(rootView, id);
            if (etPasscode4 == null) {
                break missingId;
            }

            id = R.id.layout_child;
            LinearLayout layoutChild = ViewBindings.findChildViewById(rootView, id);
            if (layoutChild == null) {
                break missingId;
            }

            // Cast from the root rather than looked up; a root that is not a RelativeLayout throws
            // ClassCastException, not the missing-view error.
            RelativeLayout layoutParent = (RelativeLayout) rootView;

            id = R.id.tv_enter_passcode;
            TextView tvEnterPasscode = ViewBindings.findChildViewById(rootView, id);
            if (tvEnterPasscode == null) {
                break missingId;
            }

            id = R.id.tv_forgot_passcode;
            TextView tvForgotPasscode = ViewBindings.findChildViewById(rootView, id);
            if (tvForgotPasscode == null) {
                break missingId;
            }

            return new DialogPasscodeEnterBinding((RelativeLayout) rootView, etPasscode1,
                    etPasscode2, etPasscode3, etPasscode4, layoutChild, layoutParent,
                    tvEnterPasscode, tvForgotPasscode);
        }
        // Reached only by a break, with id holding the lookup that failed; getResourceName turns
        // it into a package:type/name string.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
