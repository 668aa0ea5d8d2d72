/*
 * Binds the dialog_attach_account layout to typed fields: seven EditText inputs, a generic header
 * view, fourteen ImageViews and the LinearLayout root. Callers get an instance either by inflating
 * the layout or by passing an existing tree to bind. bind resolves 22 children by id in a fixed
 * order, stops and throws on the first one missing, and then adds the root. The fields are final
 * and public, so code using the binding reads widgets directly but cannot reassign them.
 */
package com.quadevio.opennote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadevio.opennote.R;

/**
 * Each EditText field sits beside ImageView fields with related names. The binding itself does not
 * link them; it only hands out references.
 */
public final class DialogAttachAccountBinding implements ViewBinding {
    /**
     * Returned by getRoot and typed as LinearLayout, so a root of any other class makes bind fail
     * at its cast.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etLoginID;

    @NonNull
    public final EditText etNote;

    @NonNull
    public final EditText etPassword;

    @NonNull
    public final EditText etRecoveryEmail;

    @NonNull
    public final EditText etRecoveryPhoneNumber;

    @NonNull
    public final EditText etSubject;

    @NonNull
    public final EditText etWebsite;

    /**
     * Typed as plain View, so bind accepts any widget class under this id.
     */
    @NonNull
    public final View header;

    @NonNull
    public final ImageView ivLoginID;

    @NonNull
    public final ImageView ivLoginIDCopy;

    @NonNull
    public final ImageView ivNote;

    @NonNull
    public final ImageView ivNoteCopy;

    @NonNull
    public final ImageView ivPassword;

    @NonNull
    public final ImageView ivPasswordCopy;

    @NonNull
    public final ImageView ivRecoveryEmail;

    @NonNull
    public final ImageView ivRecoveryEmailCopy;

    @NonNull
    public final ImageView ivRecoveryPhoneNumber;

    @NonNull
    public final ImageView ivRecoveryPhoneNumberCopy;

    @NonNull
    public final ImageView ivSubject;

    @NonNull
    public final ImageView ivSubjectCopy;

    @NonNull
    public final ImageView ivWebsite;

    @NonNull
    public final ImageView ivWebsiteOpen;

    /**
     * Same object as rootView; it is taken from the root and never looked up as a child.
     */
    @NonNull
    public final LinearLayout layoutParent;

    /**
     * Parameters are matched by position, and most share the types EditText or ImageView.
     * Reordering the call in bind without reordering this list would compile and then put views
     * into the wrong fields.
     */
    private DialogAttachAccountBinding(@NonNull LinearLayout rootView, @NonNull EditText etLoginID,
                                       @NonNull EditText etNote, @NonNull EditText etPassword,
                                       @NonNull EditText etRecoveryEmail, @NonNull EditText etRecoveryPhoneNumber,
                                       @NonNull EditText etSubject, @NonNull EditText etWebsite, @NonNull View header,
                                       @NonNull ImageView ivLoginID, @NonNull ImageView ivLoginIDCopy,
                                       @NonNull ImageView ivNote, @NonNull ImageView ivNoteCopy,
                                       @NonNull ImageView ivPassword, @NonNull ImageView ivPasswordCopy,
                                       @NonNull ImageView ivRecoveryEmail, @NonNull ImageView ivRecoveryEmailCopy,
                                       @NonNull ImageView ivRecoveryPhoneNumber,
                                       @NonNull ImageView ivRecoveryPhoneNumberCopy, @NonNull ImageView ivSubject,
                                       @NonNull ImageView ivSubjectCopy, @NonNull ImageView ivWebsite,
                                       @NonNull ImageView ivWebsiteOpen, @NonNull LinearLayout layoutParent) {
        this.rootView = rootView;
        this.etLoginID = etLoginID;
        this.etNote = etNote;
        this.etPassword = etPassword;
        this.etRecoveryEmail = etRecoveryEmail;
        this.etRecoveryPhoneNumber = etRecoveryPhoneNumber;
        this.etSubject = etSubject;
        this.etWebsite = etWebsite;
        this.header = header;
        this.ivLoginID = ivLoginID;
        this.ivLoginIDCopy = ivLoginIDCopy;
        this.ivNote = ivNote;
        this.ivNoteCopy = ivNoteCopy;
        this.ivPassword = ivPassword;
        this.ivPasswordCopy = ivPasswordCopy;
        this.ivRecoveryEmail = ivRecoveryEmail;
        this.ivRecoveryEmailCopy = ivRecoveryEmailCopy;
        this.ivRecoveryPhoneNumber = ivRecoveryPhoneNumber;
        this.ivRecoveryPhoneNumberCopy = ivRecoveryPhoneNumberCopy;
        this.ivSubject = ivSubject;
        this.ivSubjectCopy = ivSubjectCopy;
        this.ivWebsite = ivWebsite;
        this.ivWebsiteOpen = ivWebsiteOpen;
        this.layoutParent = layoutParent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAttachAccountBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attach, so the returned root is detached and has no parent layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAttachAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // Always inflates without attaching, so the value handed to bind is the layout root and
        // never the parent. addView attaches it afterwards only on request, and throws
        // NullPointerException if the flag is true while parent is null.
        View root = inflater.inflate(R.layout.dialog_attach_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAttachAccountBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup assigns id first, so breaking out of this block leaves id equal to the view
        // that could not be found.
        missingId:
        {
            id = R.id.et_login_ID;
            // findChildViewById searches the root's descendants and returns null on no match. Its
            // result is cast to EditText at assignment, so a widget of another class under this id
            // throws ClassCastException rather than breaking out.
            EditText etLoginID = ViewBindings.findChildViewById(rootView, id);
            if (etLoginID == null) {
                break missingId;
            }

            id = R.id.et_note;
            EditText etNote = ViewBindings.findChildViewById(rootView, id);
            if (etNote == null) {
                break missingId;
            }

            id = R.id.et_password;
            EditText etPassword = ViewBindings.findChildViewById(rootView, id);
            if (etPassword == null) {
                break missingId;
            }

            id = R.id.et_recovery_email;
            EditText etRecoveryEmail = ViewBindings.findChildViewById(rootView, id);
            if (etRecoveryEmail == null) {
                break missingId;
            }

            id = R.id.et_recovery_phone_number;
            EditText etRecoveryPhoneNumber = ViewBindings.findChildViewById(rootView, id);
            if (etRecoveryPhoneNumber == null) {
                break missingId;
            }

            id = R.id.et_subject;
            EditText etSubject = ViewBindings.findChildViewById(rootView, id);
            if (etSubject == null) {
                break missingId;
            }

            id = R.id.et_website;
            EditText etWebsite = ViewBindings.findChildViewById(rootView, id);
            if (etWebsite == null) {
                break missingId;
            }

            id = R.id.header;
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.iv_login_ID;
            ImageView ivLoginID = ViewBindings.findChildViewById(rootView, id);
            if (ivLoginID == null) {
                break missingId;
            }

            // Checks run strictly in order. If both iv_login_ID and iv_login_ID_copy were missing,
            // the exception would name iv_login_ID, since it is checked first.
            id = R.id.iv_login_ID_copy;
            ImageView ivLoginIDCopy = ViewBindings.findChildViewById(rootView, id);
            if (ivLoginIDCopy == null) {
                break missingId;
            }

            id = R.id.iv_note;
            ImageView ivNote = ViewBindings.findChildViewById(rootView, id);
            if (ivNote == null) {
                break missingId;
            }

            id = R.id.iv_note_copy;
            ImageView ivNoteCopy = ViewBindings.findChildViewById(rootView, id);
            if (ivNoteCopy == null) {
                break missingId;
            }

            id = R.id.iv_password;
            ImageView ivPassword = ViewBindings.findChildViewById(rootView, id);
            if (ivPassword == null) {
                break missingId;
            }

            id = R.id.iv_password_copy;
            ImageView ivPasswordCopy = ViewBindings.findChildViewById(rootView, id);
            if (ivPasswordCopy == null) {
                break missingId;
            }

            id = R.id.iv_recovery_email;
            ImageView ivRecoveryEmail = ViewBindings.findChildViewById(rootView, id);
            if (ivRecoveryEmail == null) {
                break missingId;
            }

            id = R.id.iv_recovery_email_copy;
            ImageView ivRecoveryEmailCopy = ViewBindings.findChildViewById(rootView, id);
            if (ivRecoveryEmailCopy == null) {
                break missingId;
            }

            id = R.id.iv_recovery_phone_number;
            ImageView ivRecoveryPhoneNumber = ViewBindings.findChildViewById(rootView, id);
            if (ivRecoveryPhoneNumber == null) {
                break missingId;
            }

            id = R.id.iv_recovery_phone_number_copy;
            ImageView ivRecoveryPhoneNumberCopy = ViewBindings.findChildViewById(rootView, id);
            if (ivRecoveryPhoneNumberCopy == null) {
                break missingId;
            }

            id = R.id.iv_subject;
            ImageView ivSubject = ViewBindings.findChildViewById(rootView, id);
            if (ivSubject == null) {
                break missingId;
            }

            id = R.id.iv_subject_copy;
            ImageView ivSubjectCopy = ViewBindings.findChildViewById(rootView, id);
            if (ivSubjectCopy == null) {
                break missingId;
            }

            id = R.id.iv_website;
            ImageView ivWebsite = ViewBindings.findChildViewById(rootView, id);
            if (ivWebsite == null) {
                break missingId;
            }

            id = R.id.iv_website_open;
            ImageView ivWebsiteOpen = ViewBindings.findChildViewById(rootView, id);
            if (ivWebsiteOpen == null) {
                break missingId;
            }

            // Unlike the other binding classes, this cast runs after every child check. A root
            // that is not a LinearLayout therefore fails only once all 22 children were found.
            LinearLayout layoutParent = (LinearLayout) rootView;

            // Receives the root twice, as rootView and as layoutParent.
            return new DialogAttachAccountBinding((LinearLayout) rootView, etLoginID, etNote, etPassword, etRecoveryEmail,
                    etRecoveryPhoneNumber, etSubject, etWebsite, header, ivLoginID, ivLoginIDCopy, ivNote, ivNoteCopy,
                    ivPassword, ivPasswordCopy, ivRecoveryEmail, ivRecoveryEmailCopy, ivRecoveryPhoneNumber,
                    ivRecoveryPhoneNumberCopy, ivSubject, ivSubjectCopy, ivWebsite, ivWebsiteOpen, layoutParent);
        }
        // Converts the numeric id into its full resource name, such as
        // com.quadevio.opennote:id/et_note when that field is absent, so the message points at the
        // layout entry.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown unchecked and not caught here, so the caller of bind or inflate receives it
        // directly.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
