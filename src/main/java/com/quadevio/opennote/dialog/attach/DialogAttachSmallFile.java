/*
 * Lets the user attach a file smaller than 1 MiB to a note with a subject, or edit or delete an
 * existing attachment. A picked file is copied on a background thread into the app's small-file
 * folder under a timestamp name, and that copy, not the original, becomes selectedFile. The done
 * icon sends the subject and selectedFile to the listener, as an insert or an update depending on
 * whether an existing entry was passed. The delete icon calls onDelete, and tapping the outer
 * layout closes without a callback. Setup runs initUI, initTheme, initData and initListener, then
 * plays a slide-up animation on the content card.
 */
package com.quadevio.opennote.dialog.attach;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.quadevio.opennote.R;
import com.quadevio.opennote.callback.attach.OnAttachSmallFileListener;
import com.quadevio.opennote.databinding.DialogAttachSmallFileBinding;
import com.quadevio.opennote.model.notecontent.NoteContentInfoSmallFile;
import com.quadevio.opennote.util.file.FileDirUtils;
import com.ixvovik.callback.OnFileActionListener;
import com.ixvovik.dialog.picker.DialogFilePicker;
import com.ixvovik.helper.AnimationHelper;
import com.ixvovik.helper.ColorHelper;
import com.ixvovik.helper.FileHelper;
import com.ixvovik.helper.KeyboardHelper;
import com.ixvovik.helper.PopupViewHelper;
import com.ixvovik.helper.ThemeHelper;
import com.ixvovik.util.DialogUtils;
import com.ixvovik.util.FileUtils;
import com.ixvovik.view.popup.PopupView;

import java.io.File;

public class DialogAttachSmallFile extends DialogFragment implements View.OnClickListener {

    private Activity activity;
    private DialogAttachSmallFileBinding binding;
    /**
     * Starts as the stored path of an existing attachment, or null for a new one. Each successful
     * copy replaces it, and done cannot save without it.
     */
    private File selectedFile;
    /**
     * 1024 * 1024 = 1,048,576 bytes. The check below uses strict less-than, so a file of exactly
     * this size is rejected.
     */
    private final long maxFileSize = 1024 * 1024;
    private final NoteContentInfoSmallFile noteContentInfoSmallFile;
    private final OnAttachSmallFileListener onAttachSmallFileListener;

    public DialogAttachSmallFile(NoteContentInfoSmallFile noteContentInfoSmallFile, OnAttachSmallFileListener onAttachSmallFileListener) {
        this.noteContentInfoSmallFile = noteContentInfoSmallFile;
        this.onAttachSmallFileListener = onAttachSmallFileListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = requireActivity();
        Dialog dialog = DialogUtils.getNewDialog(activity, R.style.dialog_anim_fade_in_out);
        if (dialog.getWindow() != null) {
            //noinspection DataFlowIssue
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        binding = DialogAttachSmallFileBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        dialog.show();

        initUI();
        initTheme();
        initData();
        initListener();

        AnimationHelper.startAnimation(activity, binding.layoutChild, R.anim.slide_up_in);

        return dialog;
    }

    private void initUI() {

    }

    private void initTheme() {
        ThemeHelper.setBackgroundShadow(activity, (LayerDrawable) binding.layoutChild.getBackground());
        ThemeHelper.setBackgroundHeader(activity, binding.header);
        ThemeHelper.setTextViewBlack(activity, binding.tvTitle);
        ThemeHelper.setTextViewBlack(activity, binding.tvDes);
        ThemeHelper.setTextViewBlack(activity, binding.tvFileName);
        ThemeHelper.setButton(activity, binding.btChooseFile);
        com.quadevio.opennote.helper.ThemeHelper.setEditText(activity, binding.etSubject);

        ThemeHelper.setImageViewBlack(activity, binding.ivDone);
        ColorHelper.setTintColor(activity, binding.ivDelete, R.color.red);
    }

    private void initData() {
        if (noteContentInfoSmallFile != null) {
            // An existing attachment points straight at its stored file, without copying. Only
            // existing entries show the delete icon.
            selectedFile = new File(noteContentInfoSmallFile.filePath());
            binding.tvFileName.setText(selectedFile.getName());
            binding.ivDelete.setVisibility(View.VISIBLE);
            binding.etSubject.setText(noteContentInfoSmallFile.subject());
        }
    }

    private void initListener() {
        binding.layoutParent.setOnClickListener(this);
        binding.ivDelete.setOnClickListener(this);
        binding.ivDone.setOnClickListener(this);
        binding.btChooseFile.setOnClickListener(this);
        binding.tvFileName.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_parent) {
            KeyboardHelper.hide(activity, binding.etSubject);
            dismiss();
        } else if (id == R.id.iv_delete) {
            AnimationHelper.setAnimationClick(v);
            onAttachSmallFileListener.onDelete();
            KeyboardHelper.hide(activity, binding.etSubject);
            dismiss();
        } else if (id == R.id.iv_done) {
            AnimationHelper.setAnimationClick(v);
            // With no file chosen, done shakes the choose button instead of saving.
            if (selectedFile != null) {
                if (noteContentInfoSmallFile == null) {
                    onAttachSmallFileListener.onInsert(binding.etSubject.getText().toString(), selectedFile);
                } else {
                    onAttachSmallFileListener.onUpdate(binding.etSubject.getText().toString(), selectedFile);
                }
                KeyboardHelper.hide(activity, binding.etSubject);
                dismiss();
            } else {
                AnimationHelper.startAnimation(activity, binding.btChooseFile, R.anim.shake);
            }
        } else if (id == R.id.bt_choose_file) {
            AnimationHelper.setAnimationClick(v);
            // The picker opens only when DialogUtils.enableShowDialogFragment allows its tag, and
            // the child fragment manager hosts it.
            if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), DialogFilePicker.class.getSimpleName())) {
                new DialogFilePicker(new OnFileActionListener() {
                    @Override
                    public void onAction(File file) {
                        if (file.length() < maxFileSize) {
                            // A non-cancelable popup stays up while the copy runs, and it is
                            // closed or turned into an error message when the copy finishes.
                            PopupView popupView = new PopupView(activity);
                            popupView.setCancelable(false);
                            popupView.show();

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    FileHelper.createFolder(new File(FileDirUtils.getPathAttachmentSmallFile(activity)));
                                    // The copy is named by the current time in milliseconds plus
                                    // the source extension, so a source report.pdf becomes a
                                    // millisecond count followed by .pdf, inside the folder
                                    // created above.
                                    File fileCopy = new File(FileDirUtils.getPathAttachmentSmallFile(activity),
                                            System.currentTimeMillis() + "." + FileUtils.getFileExtension(file));
                                    boolean copied = FileHelper.copyFile(file, fileCopy);
                                    // The result is applied on the UI thread because it touches
                                    // views and the popup.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (copied) {
                                                popupView.dismiss();
                                                selectedFile = fileCopy;
                                                binding.tvFileName.setText(selectedFile.getName());
                                                // The subject becomes the source name cut before its
                                                // first dot, then before its first parenthesis. So
                                                // notes(1).txt gives notes, and a name starting with
                                                // a dot gives an empty subject. This overwrites any
                                                // subject already typed.
                                                binding.etSubject.setText(file.getName().split("\\.")[0].split("\\(")[0]);
                                            } else {
                                                // On a failed copy the popup shows the storage error
                                                // and selectedFile keeps its earlier value.
                                                popupView.setDone(getString(R.string.error_storage));
                                            }
                                        }
                                    });
                                }
                            }).start();

                        } else {
                            PopupViewHelper.showMessage(activity, getString(R.string.small_file_des));
                        }
                    }
                }).show(getChildFragmentManager(), DialogFilePicker.class.getSimpleName());
            }
        } else if (id == R.id.tv_file_name) {
            // Tapping the name opens the file only when one is selected and it still exists on
            // disk.
            if (selectedFile != null && selectedFile.exists()) {
                AnimationHelper.setAnimationClick(v);
                FileHelper.openFile(activity, getChildFragmentManager(), selectedFile);
            }
        }
    }
}
