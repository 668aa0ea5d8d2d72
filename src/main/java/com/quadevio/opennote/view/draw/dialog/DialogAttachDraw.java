/*
 * Hosts a drawing canvas in a dialog: the user sketches shapes, sets brush size, brush color and
 * canvas background, and saves the result as a PNG whose file is passed to the caller's listener.
 * onCreateDialog sets the activity and binding fields, then runs initUI, initTheme, initData and
 * initListener in that order, and every later method reads those two fields. PaintView reports its
 * path count and undo/redo availability through OnPaintUpdateListener, which sets the header
 * buttons' enabled flags. Saving captures the canvas on the UI thread, writes the file on a worker
 * thread, then returns to the UI thread to report success or a storage error.
 */
package com.quadevio.opennote.view.draw.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.quadevio.opennote.R;
import com.quadevio.opennote.databinding.DialogAttachDrawBinding;
import com.quadevio.opennote.util.file.FileDirUtils;
import com.quadevio.opennote.view.draw.PaintView;
import com.quadevio.opennote.view.draw.callback.OnPaintUpdateListener;
import com.quadevio.opennote.view.draw.controller.PaintController;
import com.ixvovik.callback.OnAnyScreenActionListener;
import com.ixvovik.callback.OnFileActionListener;
import com.ixvovik.controller.AppController;
import com.ixvovik.helper.AlphaHelper;
import com.ixvovik.helper.AnimationHelper;
import com.ixvovik.helper.ThemeHelper;
import com.ixvovik.helper.photo.PhotoSaveHelper;
import com.ixvovik.util.DialogUtils;
import com.ixvovik.util.ScreenUtils;
import com.ixvovik.view.actionsheet.ActionSheetColorPicker;
import com.ixvovik.view.actionsheet.ActionSheetGrid;
import com.ixvovik.view.actionsheet.ActionSheetSeekBar;
import com.ixvovik.view.actionsheet.callback.OnColorPickedListener;
import com.ixvovik.view.actionsheet.callback.OnSeekBarActionListener;
import com.ixvovik.view.colorpicker.callback.OnColorChangedListener;
import com.ixvovik.view.popup.PopupMenu;
import com.ixvovik.view.popup.PopupView;

import java.io.File;

/**
 * A single onClick handles every header, toolbar, size and swatch button by comparing view ids, so
 * any new button must be registered in initListener and given a branch there.
 */
public class DialogAttachDraw extends DialogFragment implements View.OnClickListener {

    /**
     * Set in onCreateDialog and used afterwards by the helpers, the popups and the save worker's
     * runOnUiThread; it is null before onCreateDialog runs.
     */
    private Activity activity;
    /**
     * The starting value of 10 is replaced by the stored size in initData; the plus and minus
     * buttons wrap it so that, once inside 1..99, it stays there.
     */
    private int brushSize = 10;

    /**
     * Called only after a successful save, with the written PNG file; the dialog is dismissed
     * right after the call.
     */
    private final OnFileActionListener onFileActionListener;
    /**
     * Inflated in onCreateDialog; every init step, onClick and listener below dereferences it, so
     * none of them may run before onCreateDialog.
     */
    private DialogAttachDrawBinding binding;

    public DialogAttachDraw(OnFileActionListener onFileActionListener) {
        this.onFileActionListener = onFileActionListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // requireActivity throws if the fragment is not attached, so the activity field is never
        // null once this line passes.
        activity = requireActivity();

        Dialog dialog = DialogUtils.getNewDialog(activity);

        binding = DialogAttachDrawBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());

        // Hardware back only asks for confirmation. Returning true on the key-up consumes the
        // event, so the dialog's own back handling never closes it; key-down and other keys return
        // false and keep their default behaviour.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    PopupView popupView = new PopupView(activity);
                    popupView.show();
                    popupView.setDone(getString(R.string.confirm_leave_this_screen), getString(R.string.cancel), getString(R.string.ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupView.dismiss();
                            // Resolves to the fragment's dismiss, so the whole drawing dialog
                            // closes and the drawing is discarded without being saved.
                            dismiss();
                        }
                    });
                    return true;
                }
                return false;
            }
        });

        dialog.show();

        // initUI disables undo, redo and clear before initListener attaches the paint listener, so
        // these stay disabled until PaintView reports its first update.
        initUI();
        initTheme();
        initData();
        initListener();

        return dialog;
    }

    private void initUI() {
        // The canvas starts as a square as wide as the screen minus padding on both sides; with a
        // 1080px screen and 16px padding it is 1048 by 1048. Only its height can change later,
        // through the background size slider.
        int dataSize = ScreenUtils.getScreenWidth(activity) - getResources().getDimensionPixelSize(R.dimen.padding_normal) * 2;
        binding.layoutData.getLayoutParams().width = dataSize;
        binding.layoutData.getLayoutParams().height = dataSize;
        binding.layoutData.requestLayout();

        // Nothing can be undone, redone or cleared on an empty canvas; onAfterDrawing switches
        // these buttons on once paths exist.
        binding.ivUndo.setEnabled(false);
        binding.ivRedo.setEnabled(false);
        binding.ivClearAll.setEnabled(false);
        initHeaderButtonStatusUI();

        // Nine equal cells (brush preview, 8 colors and picker) separated by 8 half margins
        int colorSize = (ScreenUtils.getScreenWidth(activity) - getResources().getDimensionPixelSize(R.dimen.margin_normal) * 2 - getResources().getDimensionPixelSize(R.dimen.margin_normal_haft) * 8) / 9;
        binding.brushPreview.getLayoutParams().width = colorSize;
        binding.ivColor1.getLayoutParams().width = colorSize;
        binding.ivColor1.getLayoutParams().height = colorSize;
        binding.ivColor2.getLayoutParams().width = colorSize;
        binding.ivColor2.getLayoutParams().height = colorSize;
        binding.ivColor3.getLayoutParams().width = colorSize;
        binding.ivColor3.getLayoutParams().height = colorSize;
        binding.ivColor4.getLayoutParams().width = colorSize;
        binding.ivColor4.getLayoutParams().height = colorSize;
        binding.ivColor5.getLayoutParams().width = colorSize;
        binding.ivColor5.getLayoutParams().height = colorSize;
        binding.ivColor6.getLayoutParams().width = colorSize;
        binding.ivColor6.getLayoutParams().height = colorSize;
        binding.ivColor7.getLayoutParams().width = colorSize;
        binding.ivColor7.getLayoutParams().height = colorSize;
        binding.ivColor8.getLayoutParams().width = colorSize;
        binding.ivColor8.getLayoutParams().height = colorSize;
        binding.ivColorPicker.getLayoutParams().width = colorSize;
        binding.ivColorPicker.getLayoutParams().height = colorSize;
        binding.brushPreview.requestLayout();
        binding.ivColor1.requestLayout();
        binding.ivColor2.requestLayout();
        binding.ivColor3.requestLayout();
        binding.ivColor4.requestLayout();
        binding.ivColor5.requestLayout();
        binding.ivColor6.requestLayout();
        binding.ivColor7.requestLayout();
        binding.ivColor8.requestLayout();
        binding.ivColorPicker.requestLayout();
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, binding.layoutParent);
        ThemeHelper.setBackgroundHeader(activity, binding.header);
        ThemeHelper.setBackgroundFooter(activity, binding.footer);
        ThemeHelper.setBackgroundFooter(activity, binding.layoutColor);
        ThemeHelper.setBackgroundCream(activity, binding.layoutBrushSize);
        // The canvas frame uses a separate drawable for light and dark mode, while paintView keeps
        // its own background colour, which the background colour action changes.
        binding.layoutData.setBackgroundResource(AppController.isLightMode(activity) ? R.drawable.bg_paint : R.drawable.bg_paint_dark);

        ThemeHelper.setImageViewColor(activity, binding.ivBack);
        ThemeHelper.setImageViewColor(activity, binding.ivUndo);
        ThemeHelper.setImageViewColor(activity, binding.ivRedo);
        ThemeHelper.setImageViewColor(activity, binding.ivClearAll);
        ThemeHelper.setImageViewColor(activity, binding.ivSave);
        ThemeHelper.setImageViewBlack(activity, binding.ivBackground);
        ThemeHelper.setImageViewBlack(activity, binding.ivBrush);
        ThemeHelper.setImageViewBlack(activity, binding.ivEraser);
        ThemeHelper.setImageViewBlack(activity, binding.ivBrushSizeMinus);
        ThemeHelper.setImageViewBlack(activity, binding.ivBrushSizePlus);
        ThemeHelper.setTextViewBlack(activity, binding.tvBrushSize);
    }

    /**
     * Called right after each change to the header buttons' enabled flags, both in initUI and in
     * the paint listener, so the four icons' alpha is refreshed in step with those flags.
     */
    private void initHeaderButtonStatusUI() {
        AlphaHelper.setAlpha(binding.ivUndo);
        AlphaHelper.setAlpha(binding.ivRedo);
        AlphaHelper.setAlpha(binding.ivClearAll);
        AlphaHelper.setAlpha(binding.ivSave);
    }

    /**
     * The stored paint size becomes the working brush size shown in the label and preview; the
     * label is zero-padded to two digits, so 7 shows as "07" while 12 shows as "12".
     */
    private void initData() {
        brushSize = PaintController.getPaintSize(activity);
        binding.tvBrushSize.setText(brushSize > 9 ? String.valueOf(brushSize) : ("0" + brushSize));
        // The preview starts in paintView's current colour, and every later colour change updates
        // both of them together.
        binding.brushPreview.setBackgroundColor(binding.paintView.getCurColor());
        // The preview bar's height in pixels equals the brush size, so a size of 25 draws a
        // 25px-tall bar.
        binding.brushPreview.getLayoutParams().height = brushSize;
        binding.brushPreview.requestLayout();
    }

    private void initListener() {
        binding.ivBack.setOnClickListener(this);
        binding.ivUndo.setOnClickListener(this);
        binding.ivRedo.setOnClickListener(this);
        binding.ivClearAll.setOnClickListener(this);
        binding.ivSave.setOnClickListener(this);
        binding.ivBackground.setOnClickListener(this);
        binding.ivBrush.setOnClickListener(this);
        binding.ivEraser.setOnClickListener(this);
        binding.ivBrushSizeMinus.setOnClickListener(this);
        binding.ivBrushSizePlus.setOnClickListener(this);
        binding.ivColor1.setOnClickListener(this);
        binding.ivColor2.setOnClickListener(this);
        binding.ivColor3.setOnClickListener(this);
        binding.ivColor4.setOnClickListener(this);
        binding.ivColor5.setOnClickListener(this);
        binding.ivColor6.setOnClickListener(this);
        binding.ivColor7.setOnClickListener(this);
        binding.ivColor8.setOnClickListener(this);
        binding.ivColorPicker.setOnClickListener(this);

        binding.paintView.setOnPaintUpdateListener(new OnPaintUpdateListener() {
            @Override
            public void onAfterDrawing(int countPath, boolean undo, boolean redo) {
                binding.ivUndo.setEnabled(undo);
                binding.ivRedo.setEnabled(redo);
                binding.ivClearAll.setEnabled(countPath > 0);

                initHeaderButtonStatusUI();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every registered button plays the click animation before its action, including the ones
        // that open sheets or popups.
        AnimationHelper.setAnimationClick(v);

        if (v.getId() == R.id.iv_back) {
            // Unlike hardware back, the back icon closes the dialog at once, without the
            // confirmation popup.
            dismiss();
        } else if (v.getId() == R.id.iv_undo) {
            binding.paintView.undo();
        } else if (v.getId() == R.id.iv_redo) {
            binding.paintView.redo();
        } else if (v.getId() == R.id.iv_clear_all) {
            // Clearing takes confirmation; the canvas is wiped only when OK is tapped, and
            // PaintView's update listener then resets the header buttons.
            PopupView popupView = new PopupView(activity);
            popupView.show();
            popupView.setDone(getString(R.string.confirm_clear_all), getString(R.string.cancel), getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupView.dismiss();
                    binding.paintView.clear();
                }
            });
        } else if (v.getId() == R.id.iv_save) {
            // The popup cannot be cancelled and stays visible while the file is written; it is
            // dismissed on success or changed to an error message on failure.
            PopupView popupView = new PopupView(activity);
            popupView.setCancelable(false);
            popupView.show();

            // The canvas is rendered through the view's drawing cache on the UI thread, and the
            // bitmap is taken before the cache is destroyed and before the worker starts, so the
            // worker touches only that bitmap.
            binding.paintView.setDrawingCacheEnabled(true);
            binding.paintView.buildDrawingCache();
            Bitmap bitmap = Bitmap.createBitmap(binding.paintView.getDrawingCache());
            binding.paintView.destroyDrawingCache();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The file is written to the app's draw-attachment folder under the current
                    // time in milliseconds plus ".png", so each save gets a fresh name.
                    String photoPath = PhotoSaveHelper.savePhotoPNGToFolder(FileDirUtils.getFolderAttachmentDraw(activity), System.currentTimeMillis() + ".png", bitmap);

                    // Views, the popup and the caller's listener are touched only back on the UI
                    // thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The bitmap is recycled on both outcomes, once the worker has
                            // finished writing it.
                            bitmap.recycle();

                            // A null path from the save helper means the write failed; in that
                            // case the dialog stays open and the drawing is kept.
                            if (photoPath != null) {
                                popupView.dismiss();

                                onFileActionListener.onAction(new File(photoPath));
                                // The qualified this is required inside the Runnable to dismiss
                                // the fragment rather than anything else.
                                DialogAttachDraw.this.dismiss();
                            } else {
                                popupView.setDone(getString(R.string.error_storage));
                            }
                        }
                    });
                }
            }).start();
        } else if (v.getId() == R.id.iv_background) {
            // The background menu offers two actions, canvas size and canvas colour; each hides
            // the menu while its sheet is open and restores it in that sheet's onDismiss.
            PopupMenu popupMenu = new PopupMenu(activity);
            popupMenu.setPosition(0);
            popupMenu.setTransparent();
            popupMenu.addTitle(getString(R.string.background));
            popupMenu.addAction(R.drawable.ic_scale, getString(R.string.size), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupMenu.hide();

                    ActionSheetSeekBar actionSheetSeekBar = new ActionSheetSeekBar(activity);
                    // The slider runs from half the screen width minus padding up to the full
                    // height of the enclosing layoutMax, starting at the canvas's current height;
                    // with a 1080px screen and 16px padding the minimum is 540 - 16 = 524.
                    actionSheetSeekBar.setMinProgress((ScreenUtils.getScreenWidth(activity) / 2) - getResources().getDimensionPixelSize(R.dimen.padding_normal));
                    actionSheetSeekBar.setMaxProgress(binding.layoutMax.getHeight());
                    actionSheetSeekBar.setDefaultProgress(binding.layoutData.getHeight());
                    actionSheetSeekBar.setTransparent();
                    actionSheetSeekBar.setOnSeekBarActionListener(new OnSeekBarActionListener() {
                        @Override
                        public void onProgressChanged(int progress) {
                            // The canvas frame is resized live as the slider moves; only its
                            // height changes, and its width stays as set in initUI.
                            binding.layoutData.getLayoutParams().height = progress;
                            binding.layoutData.requestLayout();
                        }

                        @Override
                        public void onStopTrackingTouch(int progress) {
                        }

                        @Override
                        public void onPickSuccess(int progress) {
                            // paintView is repainted only when the new size is confirmed, not on
                            // every slider step.
                            binding.paintView.repaint();
                        }

                        @Override
                        public void onPickCancel(int progress) {
                            // On cancel, the frame height is set to whatever progress the sheet
                            // passes to this callback.
                            binding.layoutData.getLayoutParams().height = progress;
                            binding.layoutData.requestLayout();
                        }
                    });
                    actionSheetSeekBar.setOnAnyScreenActionListener(new OnAnyScreenActionListener() {
                        @Override
                        public void onDismiss() {
                            popupMenu.showAfterHide();
                        }

                        @Override
                        public void anyAction() {
                        }
                    });
                    actionSheetSeekBar.show();
                }
            });
            popupMenu.addAction(R.drawable.ic_color, getString(R.string.color), true, false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupMenu.hide();

                    ActionSheetColorPicker actionSheetColorPicker = new ActionSheetColorPicker(activity);
                    // This cast needs paintView's background to be a ColorDrawable;
                    // View.setBackgroundColor installs one, so the cast holds after any earlier
                    // colour change here.
                    actionSheetColorPicker.setDefaultColor(((ColorDrawable) binding.paintView.getBackground()).getColor());
                    actionSheetColorPicker.disableOpacity();
                    actionSheetColorPicker.setTransparent();
                    actionSheetColorPicker.showRecommendColor();
                    actionSheetColorPicker.setOnColorChangeListener(new OnColorChangedListener() {
                        @Override
                        public void onColorChanged(int newColor) {
                            // Each colour change is applied to the canvas at once as a live
                            // preview, so the success callback has nothing left to do.
                            binding.paintView.setBackgroundColor(newColor);
                        }
                    });
                    actionSheetColorPicker.setOnColorPickedListener(new OnColorPickedListener() {
                        @Override
                        public void onPickSuccess(int newColor) {
                        }

                        @Override
                        public void onPickCancel(int newColor) {
                            // On cancel, the canvas takes the colour the picker passes back,
                            // replacing the previewed one.
                            binding.paintView.setBackgroundColor(newColor);
                        }
                    });
                    actionSheetColorPicker.setOnAnyScreenActionListener(new OnAnyScreenActionListener() {
                        @Override
                        public void onDismiss() {
                            popupMenu.showAfterHide();
                        }

                        @Override
                        public void anyAction() {
                        }
                    });
                    actionSheetColorPicker.show();
                }
            });
            popupMenu.show();
        } else if (v.getId() == R.id.iv_brush) {
            // The shape sheet lists every drawing shape except the eraser, in a four-column grid
            // with no cancel action.
            ActionSheetGrid actionSheetGrid = new ActionSheetGrid(activity);
            actionSheetGrid.setColumnCount(4);
            actionSheetGrid.hideActionCancel();
            actionSheetGrid.setTransparent();
            // Every shape but the eraser is offered here. Picking any shape turns the eraser off,
            // which re-enables its button.
            actionSheetGrid.addAction(R.drawable.ic_30_scribble, "", false, true, binding.paintView.getShapeType() != PaintView.SHAPE_FREEHAND, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    binding.paintView.setShapeType(PaintView.SHAPE_FREEHAND);
                    binding.ivBrush.setImageResource(R.drawable.ic_scribble);
                    binding.ivEraser.setEnabled(true);
                    AlphaHelper.setAlpha(binding.ivEraser);
                }
            });
            actionSheetGrid.addAction(R.drawable.ic_30_minus, "", false, true, binding.paintView.getShapeType() != PaintView.SHAPE_LINE, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    binding.paintView.setShapeType(PaintView.SHAPE_LINE);
                    binding.ivBrush.setImageResource(R.drawable.ic_minus);
                    binding.ivEraser.setEnabled(true);
                    AlphaHelper.setAlpha(binding.ivEraser);
                }
            });
            actionSheetGrid.addAction(R.drawable.ic_30_stop, "", false, true, binding.paintView.getShapeType() != PaintView.SHAPE_RECTANGLE, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    binding.paintView.setShapeType(PaintView.SHAPE_RECTANGLE);
                    binding.ivBrush.setImageResource(R.drawable.ic_stop);
                    binding.ivEraser.setEnabled(true);
                    AlphaHelper.setAlpha(binding.ivEraser);
                }
            });
            actionSheetGrid.addAction(R.drawable.ic_30_circle, "", false, true, binding.paintView.getShapeType() != PaintView.SHAPE_CIRCLE, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    binding.paintView.setShapeType(PaintView.SHAPE_CIRCLE);
                    binding.ivBrush.setImageResource(R.drawable.ic_circle);
                    binding.ivEraser.setEnabled(true);
                    AlphaHelper.setAlpha(binding.ivEraser);
                }
            });
            actionSheetGrid.addAction(R.drawable.ic_30_oval, "", false, true, binding.paintView.getShapeType() != PaintView.SHAPE_OVAL, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    binding.paintView.setShapeType(PaintView.SHAPE_OVAL);
                    binding.ivBrush.setImageResource(R.drawable.ic_oval);
                    binding.ivEraser.setEnabled(true);
                    AlphaHelper.setAlpha(binding.ivEraser);
                }
            });
            actionSheetGrid.addAction(R.drawable.ic_30_triangle, "", false, true, binding.paintView.getShapeType() != PaintView.SHAPE_TRIANGLE, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    binding.paintView.setShapeType(PaintView.SHAPE_TRIANGLE);
                    binding.ivBrush.setImageResource(R.drawable.ic_triangle);
                    binding.ivEraser.setEnabled(true);
                    AlphaHelper.setAlpha(binding.ivEraser);
                }
            });
            actionSheetGrid.show();
        } else if (v.getId() == R.id.iv_eraser) {
            // The eraser is switched on by disabling its own button, which is the only sign it is
            // active; picking any shape from the brush sheet turns it off and re-enables the
            // button, while the brush icon keeps showing the last shape.
            binding.paintView.setShapeType(PaintView.SHAPE_ERASER);
            binding.ivEraser.setEnabled(false);
            AlphaHelper.setAlpha(binding.ivEraser);
        } else if (v.getId() == R.id.iv_brush_size_minus) {
            // The size wraps around instead of stopping, so minus at 1 jumps to 99; within 1..99
            // the zero-padded label always has two digits.
            if (brushSize == 1) {
                brushSize = 99;
            } else {
                brushSize--;
            }

            // Only the plus and minus buttons pass the working size to paintView's stroke width.
            binding.paintView.setCurStrokeWidth(brushSize);
            binding.tvBrushSize.setText(brushSize > 9 ? String.valueOf(brushSize) : ("0" + brushSize));
            binding.brushPreview.getLayoutParams().height = brushSize;
            binding.brushPreview.requestLayout();
        } else if (v.getId() == R.id.iv_brush_size_plus) {
            // The size wraps the other way here, so plus at 99 jumps back to 1.
            if (brushSize == 99) {
                brushSize = 1;
            } else {
                brushSize++;
            }

            binding.paintView.setCurStrokeWidth(brushSize);
            binding.tvBrushSize.setText(brushSize > 9 ? String.valueOf(brushSize) : ("0" + brushSize));
            binding.brushPreview.getLayoutParams().height = brushSize;
            binding.brushPreview.requestLayout();
        } else if (v.getId() == R.id.iv_color_1 || v.getId() == R.id.iv_color_2 || v.getId() == R.id.iv_color_3 || v.getId() == R.id.iv_color_4 || v.getId() == R.id.iv_color_5 || v.getId() == R.id.iv_color_6 || v.getId() == R.id.iv_color_7 || v.getId() == R.id.iv_color_8) {
            // Each swatch's colour is read from its own background, which must be a
            // GradientDrawable; its colour state list's default colour becomes the brush colour
            // and the preview colour.
            GradientDrawable gradientDrawable = (GradientDrawable) v.getBackground();

            binding.paintView.setCurColor(gradientDrawable.getColor().getDefaultColor());
            binding.brushPreview.setBackgroundColor(gradientDrawable.getColor().getDefaultColor());
        } else if (v.getId() == R.id.iv_color_picker) {
            // The brush picker opens on the current stroke colour and, unlike the background
            // picker, leaves opacity enabled.
            ActionSheetColorPicker actionSheetColorPicker = new ActionSheetColorPicker(activity);
            actionSheetColorPicker.setDefaultColor(binding.paintView.getCurColor());
            actionSheetColorPicker.setTransparent();
            // The brush colour changes only when a colour is confirmed; cancelling leaves the
            // brush and preview as they were.
            actionSheetColorPicker.setOnColorPickedListener(new OnColorPickedListener() {
                @Override
                public void onPickSuccess(int newColor) {
                    binding.paintView.setCurColor(newColor);
                    binding.brushPreview.setBackgroundColor(newColor);
                }

                @Override
                public void onPickCancel(int newColor) {
                }
            });
            actionSheetColorPicker.show();
        }
    }
}
