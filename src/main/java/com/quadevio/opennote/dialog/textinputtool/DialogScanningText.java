/*
 * Shows a full-screen dialog that loads a photo file, lets the user crop it, runs on-device ML Kit
 * Latin text recognition on the cropped bitmap, and passes the recognized text to the caller's
 * string listener. initData decodes the current file on a worker thread, then gives the bitmap to
 * both the crop view and the preview image. The camera and picker buttons replace the file field
 * and call initData again. The done button crops, recognizes, and then either delivers the text
 * and closes, or shows a not-found toast and stays open.
 */
package com.quadevio.opennote.dialog.textinputtool;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.quadevio.opennote.R;
import com.quadevio.opennote.databinding.DialogScanningTextBinding;
import com.quadevio.opennote.util.PermissionUtils;
import com.quadevio.opennote.util.UtilKtKt;
import com.ixvovik.IxvoVik;
import com.ixvovik.callback.OnRequestPermissionsListener;
import com.ixvovik.callback.OnStringActionListener;
import com.ixvovik.callback.picker.OnPhotoPickerListener;
import com.ixvovik.dialog.picker.DialogPhotoPicker;
import com.ixvovik.helper.AnimationHelper;
import com.ixvovik.helper.ThemeHelper;
import com.ixvovik.helper.ToastHelper;
import com.ixvovik.helper.view.HeaderViewHelper;
import com.ixvovik.model.MediaInfo;
import com.ixvovik.util.BitmapUtils;
import com.ixvovik.util.DialogUtils;
import com.ixvovik.util.ScreenUtils;
import com.ixvovik.util.StringUtils;
import com.ixvovik.view.popup.PopupView;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import java.io.File;
import java.util.ArrayList;

public class DialogScanningText extends DialogFragment implements View.OnClickListener {
    private DialogScanningTextBinding binding;
    private Activity activity;
    /**
     * Source image that initData reads its path from, so it must be non-null whenever initData
     * runs; the camera and picker callbacks replace it before each reload.
     */
    private File file;
    /**
     * Decoded image given to the crop view; pressing done overwrites it with the cropped result,
     * and only that result is recognized.
     */
    private Bitmap bitmap;
    /**
     * Recreated on every initData call, so it is non-null only after onCreateDialog has run.
     */
    private TextRecognizer recognizer;
    private final OnStringActionListener onStringActionListener;

    public DialogScanningText(File file, OnStringActionListener onStringActionListener) {
        this.file = file;
        this.onStringActionListener = onStringActionListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        activity = requireActivity();

        Dialog dialog = DialogUtils.getNewDialog(activity);
        // The binding is inflated and set before the init calls because each of them reads views
        // from it.
        binding = DialogScanningTextBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        dialog.show();

        initUI();
        initTheme();
        initData();
        initListener();

        return dialog;
    }

    private void initUI() {
        HeaderViewHelper.setup(activity, binding.header, R.drawable.ic_arrow_left, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationHelper.setAnimationClick(v);
                dismiss();
            }
        }, getString(R.string.scan_text));
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, binding.layoutParent);
        ThemeHelper.setBackgroundHeader(activity, binding.header);
        ThemeHelper.setBackgroundFooter(activity, binding.footer);
        ThemeHelper.setBackgroundFill(activity, binding.layoutChoosePhoto);

        ThemeHelper.setImageViewColor(activity, binding.ivTakePhoto);
        ThemeHelper.setImageViewColor(activity, binding.ivChoosePhoto);
        ThemeHelper.setButton(activity, binding.btDone);
    }

    private void initData() {
        PopupView popupView = new PopupView(activity);
        popupView.setCancelable(false);
        popupView.show();

        // Create text recognizer
        recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);

        // Decoding runs off the main thread while a non-cancelable popup blocks input; twice the
        // screen width is passed as the second argument of the bitmap helper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Create bitmap
                bitmap = BitmapUtils.createBitmapRightOrientation(file.getPath(), ScreenUtils.getScreenWidth(activity) * 2);

                // Dismissing the popup and setting the image and crop view are view operations, so
                // they run on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // The crop view gets the same bitmap as the preview, so a later crop is
                        // cut from this decoded image.
                        binding.cropView.setTargetBitmap(bitmap);
                        popupView.dismiss();
                        binding.iv.setImageBitmap(bitmap);
                    }
                });
            }
        }).start();
    }

    private void initListener() {
        binding.ivTakePhoto.setOnClickListener(this);
        binding.ivChoosePhoto.setOnClickListener(this);
        binding.btDone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        AnimationHelper.setAnimationClick(v);

        if (v.getId() == R.id.iv_take_photo) {
            IxvoVik.requestPermissions(activity, getChildFragmentManager(),
                    StringUtils.getPermissionInfoCamera(activity),
                    true, PermissionUtils.getListPermissionCamera(), new OnRequestPermissionsListener() {
                        @Override
                        public void onAllPermissionGranted(boolean allPermissionGranted) {
                            // The new photo file replaces the field, and initData reloads the
                            // preview, the crop view and the recognizer; the lambda returns null
                            // because the Kotlin function type needs a return value from Java.
                            UtilKtKt.takePicture(requireActivity(), file -> {
                                DialogScanningText.this.file = file;

                                initData();

                                return null;
                            });
                        }
                    });

        } else if (v.getId() == R.id.iv_choose_photo) {
            // Check enable show dialog
            if (DialogUtils.enableShowDialogFragment(getChildFragmentManager(), DialogPhotoPicker.class.getSimpleName())) {
                // Create dialog
                DialogPhotoPicker dialogPhotoPicker = new DialogPhotoPicker(new OnPhotoPickerListener() {
                    // Only the single-image callback acts; the list variant does nothing.
                    @Override
                    public void onSuccessful(ArrayList<MediaInfo> images) {
                    }

                    @Override
                    public void onSuccessful(MediaInfo image) {
                        file = image.getFile();

                        initData();
                    }
                });

                // Show dialog
                dialogPhotoPicker.show(getChildFragmentManager(), DialogPhotoPicker.class.getSimpleName());
            }

        } else if (v.getId() == R.id.bt_done) {
            // Recognition uses only the cropped region; rotation 0 is passed next, so the cropped
            // bitmap is read as already upright.
            bitmap = binding.cropView.cropAndReturn();

            // Process bitmap
            InputImage image = InputImage.fromBitmap(bitmap, 0);
            recognizer.process(image).addOnSuccessListener(text -> {
                // Get string
                StringBuilder result = new StringBuilder();
                // Lines inside a block are joined with a trailing space, and each block ends with
                // a newline: blocks of lines "Hello", "World" and then "Bye" give "Hello World "
                // plus a newline, then "Bye " plus a newline. With no blocks, the builder stays
                // empty.
                for (Text.TextBlock block : text.getTextBlocks()) {
                    block.getLines().forEach(line -> {
                        result.append(line.getText()).append(" ");
                    });
                    result.append("\n");
                }

                // Text that passes the isStringNull check goes to the listener and closes the
                // dialog; otherwise a toast appears and the dialog stays open, so another crop or
                // photo can be tried.
                if (!StringUtils.isStringNull(result.toString())) {
                    onStringActionListener.onAction(result.toString());
                    dismiss();
                } else {
                    ToastHelper.toastShort(activity, getString(R.string.text_not_found));
                }
            }).addOnFailureListener(e -> {
                // The toast is posted to the UI thread before the dialog is dismissed, so the
                // error message still shows even though the dialog closes.
                requireActivity().runOnUiThread(() -> {
                    ToastHelper.toastShort(activity, e.getMessage());
                });
                dismiss();
            });
        }
    }
}
