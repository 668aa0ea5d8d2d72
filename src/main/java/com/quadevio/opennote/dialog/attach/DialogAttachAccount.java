/*
 * Edits the fields of an account attachment in a full dialog: subject, login ID, password,
 * recovery phone and email, website, and note. The form is prefilled when an existing
 * NoteContentInfoAccount is passed. The header's done action hands all seven strings to the
 * listener, as an insert for a new entry or an update for an existing one, but only when the login
 * ID is filled. Each field has an icon that copies its text, or for the website opens it in a
 * browser, and a TextWatcher shows that icon only while the field has text. Setup runs initUI,
 * initTheme, initData and initListener in that order; the order matters because the watchers are
 * attached after the prefill.
 */
package com.quadevio.opennote.dialog.attach;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.quadevio.opennote.R;
import com.quadevio.opennote.callback.attach.OnAttachAccountListener;
import com.quadevio.opennote.databinding.DialogAttachAccountBinding;
import com.quadevio.opennote.model.notecontent.NoteContentInfoAccount;
import com.ixvovik.helper.AnimationHelper;
import com.ixvovik.helper.ClipboardHelper;
import com.ixvovik.helper.KeyboardHelper;
import com.ixvovik.helper.ThemeHelper;
import com.ixvovik.helper.view.HeaderViewHelper;
import com.ixvovik.util.DPIUtils;
import com.ixvovik.util.DialogUtils;
import com.ixvovik.util.StringUtils;

public class DialogAttachAccount extends DialogFragment implements View.OnClickListener {

    private Activity activity;
    private DialogAttachAccountBinding binding;
    /**
     * Null means a new account is being created. Otherwise this record prefills the form, and its
     * presence sends the save to onUpdate.
     */
    private final NoteContentInfoAccount noteContentInfoAccount;
    private final OnAttachAccountListener onAttachAccountListener;

    public DialogAttachAccount(NoteContentInfoAccount noteContentInfoAccount, OnAttachAccountListener onAttachAccountListener) {
        this.noteContentInfoAccount = noteContentInfoAccount;
        this.onAttachAccountListener = onAttachAccountListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = requireActivity();
        Dialog dialog = DialogUtils.getNewDialog(activity);
        binding = DialogAttachAccountBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        dialog.show();

        initUI();
        initTheme();
        initData();
        initListener();

        return dialog;
    }

    private void initUI() {
        // The left header icon closes without saving: edits are dropped and the keyboard is hidden
        // first.
        HeaderViewHelper.setup(activity, binding.header, R.drawable.ic_arrow_left, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationHelper.setAnimationClick(v);
                KeyboardHelper.hide(activity, binding.etSubject);
                dismiss();
            }
        }, R.drawable.ic_circle_done_fill, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationHelper.setAnimationClick(v);

                // Login ID is the one required field. When StringUtils.isStringNull flags it, the
                // field shakes and the dialog stays open.
                if (!StringUtils.isStringNull(binding.etLoginID)) {
                    // The listener receives the raw text of all seven fields in a fixed order:
                    // subject, login ID, password, recovery phone, recovery email, website, note.
                    // Every field except login ID may be empty.
                    if (noteContentInfoAccount == null) {
                        onAttachAccountListener.onInsert(binding.etSubject.getText().toString(),
                                binding.etLoginID.getText().toString(),
                                binding.etPassword.getText().toString(),
                                binding.etRecoveryPhoneNumber.getText().toString(),
                                binding.etRecoveryEmail.getText().toString(),
                                binding.etWebsite.getText().toString(),
                                binding.etNote.getText().toString());
                    } else {
                        onAttachAccountListener.onUpdate(binding.etSubject.getText().toString(),
                                binding.etLoginID.getText().toString(),
                                binding.etPassword.getText().toString(),
                                binding.etRecoveryPhoneNumber.getText().toString(),
                                binding.etRecoveryEmail.getText().toString(),
                                binding.etWebsite.getText().toString(),
                                binding.etNote.getText().toString());
                    }
                    // The keyboard is hidden before the dialog closes, on both the save path and
                    // the back path.
                    KeyboardHelper.hide(activity, binding.etSubject);
                    dismiss();
                } else {
                    AnimationHelper.shakeIfEmpty(activity, binding.etLoginID);
                }
            }
        }, getString(R.string.account));
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, binding.layoutParent);

        // The shared ThemeHelper tints field icons gray and action icons black, while the edit
        // texts are styled by the app's own ThemeHelper below.
        ThemeHelper.setImageViewGray(activity, binding.ivSubject);
        ThemeHelper.setImageViewGray(activity, binding.ivLoginID);
        ThemeHelper.setImageViewGray(activity, binding.ivPassword);
        ThemeHelper.setImageViewGray(activity, binding.ivRecoveryPhoneNumber);
        ThemeHelper.setImageViewGray(activity, binding.ivRecoveryEmail);
        ThemeHelper.setImageViewGray(activity, binding.ivWebsite);
        ThemeHelper.setImageViewGray(activity, binding.ivNote);

        ThemeHelper.setImageViewBlack(activity, binding.ivSubjectCopy);
        ThemeHelper.setImageViewBlack(activity, binding.ivLoginIDCopy);
        ThemeHelper.setImageViewBlack(activity, binding.ivPasswordCopy);
        ThemeHelper.setImageViewBlack(activity, binding.ivRecoveryPhoneNumberCopy);
        ThemeHelper.setImageViewBlack(activity, binding.ivRecoveryEmailCopy);
        ThemeHelper.setImageViewBlack(activity, binding.ivWebsiteOpen);
        ThemeHelper.setImageViewBlack(activity, binding.ivNoteCopy);

        com.quadevio.opennote.helper.ThemeHelper.setEditText(activity, binding.etSubject);
        com.quadevio.opennote.helper.ThemeHelper.setEditText(activity, binding.etLoginID);
        com.quadevio.opennote.helper.ThemeHelper.setEditText(activity, binding.etPassword);
        com.quadevio.opennote.helper.ThemeHelper.setEditText(activity, binding.etRecoveryPhoneNumber);
        com.quadevio.opennote.helper.ThemeHelper.setEditText(activity, binding.etRecoveryEmail);
        com.quadevio.opennote.helper.ThemeHelper.setEditText(activity, binding.etWebsite);
        com.quadevio.opennote.helper.ThemeHelper.setEditText(activity, binding.etNote);

        // Each field's end padding widens to twice padding_normal plus 20dp, reserving room at the
        // end of the field. For example, with padding_normal of 12px at a density of 2, the end
        // padding is 24 + 40 = 64px.
        int paddingNormal = getResources().getDimensionPixelSize(R.dimen.padding_normal);

        binding.etSubject.setPadding(paddingNormal, paddingNormal,
                paddingNormal * 2 + DPIUtils.dpToPx(activity, 20), paddingNormal);
        binding.etLoginID.setPadding(paddingNormal, paddingNormal,
                paddingNormal * 2 + DPIUtils.dpToPx(activity, 20), paddingNormal);
        binding.etPassword.setPadding(paddingNormal, paddingNormal,
                paddingNormal * 2 + DPIUtils.dpToPx(activity, 20), paddingNormal);
        binding.etRecoveryPhoneNumber.setPadding(paddingNormal, paddingNormal,
                paddingNormal * 2 + DPIUtils.dpToPx(activity, 20), paddingNormal);
        binding.etRecoveryEmail.setPadding(paddingNormal, paddingNormal,
                paddingNormal * 2 + DPIUtils.dpToPx(activity, 20), paddingNormal);
        binding.etWebsite.setPadding(paddingNormal, paddingNormal,
                paddingNormal * 2 + DPIUtils.dpToPx(activity, 20), paddingNormal);
        binding.etNote.setPadding(paddingNormal, paddingNormal,
                paddingNormal * 2 + DPIUtils.dpToPx(activity, 20), paddingNormal);
    }

    private void initData() {
        // Prefill happens only for an existing account; a new one starts from the layout's blank
        // fields.
        if (noteContentInfoAccount != null) {
            binding.etSubject.setText(noteContentInfoAccount.subject());
            binding.etLoginID.setText(noteContentInfoAccount.idLogin());
            binding.etPassword.setText(noteContentInfoAccount.password());
            binding.etRecoveryPhoneNumber.setText(noteContentInfoAccount.recoveryPhone());
            binding.etRecoveryEmail.setText(noteContentInfoAccount.recoveryEmail());
            binding.etWebsite.setText(noteContentInfoAccount.website());
            binding.etNote.setText(noteContentInfoAccount.note());

            // Icon visibility is set by hand here because the TextWatchers are only attached
            // later, in initListener, so the setText calls above do not trigger them.
            binding.ivSubjectCopy.setVisibility(!StringUtils.isStringNull(binding.etSubject) ?
                    View.VISIBLE : View.GONE);
            binding.ivLoginIDCopy.setVisibility(!StringUtils.isStringNull(binding.etLoginID) ?
                    View.VISIBLE : View.GONE);
            binding.ivPasswordCopy.setVisibility(!StringUtils.isStringNull(binding.etPassword) ?
                    View.VISIBLE : View.GONE);
            binding.ivRecoveryPhoneNumberCopy.setVisibility(!StringUtils.isStringNull(binding.etRecoveryPhoneNumber) ?
                    View.VISIBLE : View.GONE);
            binding.ivRecoveryEmailCopy.setVisibility(!StringUtils.isStringNull(binding.etRecoveryEmail) ?
                    View.VISIBLE : View.GONE);
            binding.ivWebsiteOpen.setVisibility(!StringUtils.isStringNull(binding.etWebsite) ?
                    View.VISIBLE : View.GONE);
            binding.ivNoteCopy.setVisibility(!StringUtils.isStringNull(binding.etNote) ?
                    View.VISIBLE : View.GONE);
        }
    }

    /**
     * Every action icon shares this fragment's onClick, which tells them apart by view id.
     */
    private void initListener() {
        binding.ivSubjectCopy.setOnClickListener(this);
        binding.ivLoginIDCopy.setOnClickListener(this);
        binding.ivPasswordCopy.setOnClickListener(this);
        binding.ivRecoveryPhoneNumberCopy.setOnClickListener(this);
        binding.ivRecoveryEmailCopy.setOnClickListener(this);
        binding.ivWebsiteOpen.setOnClickListener(this);
        binding.ivNoteCopy.setOnClickListener(this);
        addListener(binding.etSubject, binding.ivSubjectCopy);
        addListener(binding.etLoginID, binding.ivLoginIDCopy);
        addListener(binding.etPassword, binding.ivPasswordCopy);
        addListener(binding.etRecoveryPhoneNumber, binding.ivRecoveryPhoneNumberCopy);
        addListener(binding.etRecoveryEmail, binding.ivRecoveryEmailCopy);
        addListener(binding.etWebsite, binding.ivWebsiteOpen);
        addListener(binding.etNote, binding.ivNoteCopy);
    }

    /**
     * Pairs one field with its action icon, so typing text shows the icon (VISIBLE) and clearing
     * the field hides it (GONE).
     */
    private void addListener(EditText editText, ImageView view) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The icon shows while the field holds any text.
                view.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        AnimationHelper.setAnimationClick(v);

        int id = v.getId();
        if (id == R.id.iv_subject_copy) {
            ClipboardHelper.copy(activity, binding.etSubject);
        } else if (id == R.id.iv_login_ID_copy) {
            ClipboardHelper.copy(activity, binding.etLoginID);
        } else if (id == R.id.iv_password_copy) {
            ClipboardHelper.copy(activity, binding.etPassword);
        } else if (id == R.id.iv_recovery_phone_number_copy) {
            ClipboardHelper.copy(activity, binding.etRecoveryPhoneNumber);
        } else if (id == R.id.iv_recovery_email_copy) {
            ClipboardHelper.copy(activity, binding.etRecoveryEmail);
        } else if (id == R.id.iv_website_open) {
            String link = binding.etWebsite.getText().toString();
            String scheme = "http";

            if (link.startsWith("http://")) {
                link = link.replaceFirst("http://", "");
            } else if (link.startsWith("https://")) {
                link = link.replaceFirst("https://", "");
                scheme = "https";
            }

            // Launched as an ACTION_VIEW intent in the browsable category; startActivity throws
            // ActivityNotFoundException if no app handles it.
            startActivity(new Intent()
                    .setAction(Intent.ACTION_VIEW)
                    .addCategory(Intent.CATEGORY_BROWSABLE)
                    .setData(Uri.parse(scheme + "://" + link)));
        } else if (id == R.id.iv_note_copy) {
            ClipboardHelper.copy(activity, binding.etNote);
        }
    }
}
