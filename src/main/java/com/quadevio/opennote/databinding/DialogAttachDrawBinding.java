/*
 * Finds and holds the views of the draw-attachment dialog layout, so callers use typed fields
 * instead of repeated lookups. inflate builds the view tree and hands its root to bind. bind looks
 * up each child by id in a fixed order and builds the object only when all are found; otherwise it
 * throws, naming the missing id's resource. The fields are final and set once in the private
 * constructor, so a binding never changes which views it points to.
 */
package com.quadevio.opennote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadevio.opennote.R;
import com.quadevio.opennote.view.draw.PaintView;

/**
 * Holds typed references to the views of R.layout.dialog_attach_draw: the drawing surface inside
 * its sized frame, the header actions, the tool row and the colour row. The root is a LinearLayout
 * and doubles as layoutParent. Every field is non-null once built.
 */
public final class DialogAttachDrawBinding implements ViewBinding {
  /**
   * Kept private; callers reach it through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a plain View, so any view type carrying the brush_preview id binds here.
   */
  @NonNull
  public final View brushPreview;

  /**
   * footer and header are typed containers; the layout must declare them as LinearLayout and
   * RelativeLayout, or the typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivBrush;

  @NonNull
  public final ImageView ivBrushSizeMinus;

  @NonNull
  public final ImageView ivBrushSizePlus;

  @NonNull
  public final ImageView ivClearAll;

  /**
   * ivColor1 to ivColor8 keep a solid shape as their background; the dialog reads that colour back
   * as the brush colour.
   */
  @NonNull
  public final ImageView ivColor1;

  @NonNull
  public final ImageView ivColor2;

  @NonNull
  public final ImageView ivColor3;

  @NonNull
  public final ImageView ivColor4;

  @NonNull
  public final ImageView ivColor5;

  @NonNull
  public final ImageView ivColor6;

  @NonNull
  public final ImageView ivColor7;

  @NonNull
  public final ImageView ivColor8;

  @NonNull
  public final ImageView ivColorPicker;

  @NonNull
  public final ImageView ivEraser;

  @NonNull
  public final ImageView ivRedo;

  @NonNull
  public final ImageView ivSave;

  @NonNull
  public final ImageView ivUndo;

  @NonNull
  public final LinearLayout layoutBrushSize;

  @NonNull
  public final LinearLayout layoutColor;

  /**
   * The frame whose width and height the dialog sets; paintView fills it.
   */
  @NonNull
  public final FrameLayout layoutData;

  @NonNull
  public final RelativeLayout layoutMax;

  @NonNull
  public final LinearLayout layoutParent;

  /**
   * Typed as PaintView, so the layout must declare that class for paint_view; the generic lookup
   * result is cast to it when assigned.
   */
  @NonNull
  public final PaintView paintView;

  @NonNull
  public final TextView tvBrushSize;

  /**
   * Only bind calls this, after every lookup has succeeded. rootView and layoutParent are the same
   * object.
   */
  private DialogAttachDrawBinding(@NonNull LinearLayout rootView, @NonNull View brushPreview,
      @NonNull LinearLayout footer, @NonNull RelativeLayout header, @NonNull ImageView ivBack,
      @NonNull ImageView ivBackground, @NonNull ImageView ivBrush,
      @NonNull ImageView ivBrushSizeMinus, @NonNull ImageView ivBrushSizePlus,
      @NonNull ImageView ivClearAll, @NonNull ImageView ivColor1, @NonNull ImageView ivColor2,
      @NonNull ImageView ivColor3, @NonNull ImageView ivColor4, @NonNull ImageView ivColor5,
      @NonNull ImageView ivColor6, @NonNull ImageView ivColor7, @NonNull ImageView ivColor8,
      @NonNull ImageView ivColorPicker, @NonNull ImageView ivEraser, @NonNull ImageView ivRedo,
      @NonNull ImageView ivSave, @NonNull ImageView ivUndo, @NonNull LinearLayout layoutBrushSize,
      @NonNull LinearLayout layoutColor, @NonNull FrameLayout layoutData,
      @NonNull RelativeLayout layoutMax, @NonNull LinearLayout layoutParent,
      @NonNull PaintView paintView, @NonNull TextView tvBrushSize) {
    // Assigns in the order bind passes; many arguments share the ImageView type, so swapping two
    // of them in the call would still compile and bind the wrong views.
    this.rootView = rootView;
    this.brushPreview = brushPreview;
    this.footer = footer;
    this.header = header;
    this.ivBack = ivBack;
    this.ivBackground = ivBackground;
    this.ivBrush = ivBrush;
    this.ivBrushSizeMinus = ivBrushSizeMinus;
    this.ivBrushSizePlus = ivBrushSizePlus;
    this.ivClearAll = ivClearAll;
    this.ivColor1 = ivColor1;
    this.ivColor2 = ivColor2;
    this.ivColor3 = ivColor3;
    this.ivColor4 = ivColor4;
    this.ivColor5 = ivColor5;
    this.ivColor6 = ivColor6;
    this.ivColor7 = ivColor7;
    this.ivColor8 = ivColor8;
    this.ivColorPicker = ivColorPicker;
    this.ivEraser = ivEraser;
    this.ivRedo = ivRedo;
    this.ivSave = ivSave;
    this.ivUndo = ivUndo;
    this.layoutBrushSize = layoutBrushSize;
    this.layoutColor = layoutColor;
    this.layoutData = layoutData;
    this.layoutMax = layoutMax;
    this.layoutParent = layoutParent;
    this.paintView = paintView;
    this.tvBrushSize = tvBrushSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Satisfies ViewBinding, with the return type narrowed to LinearLayout so callers need no
    // cast.
    return rootView;
  }

  @NonNull
  public static DialogAttachDrawBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout params stay unresolved and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAttachDrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only resolves layout params here. Attaching is done below, so bind always
    // receives the new root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_attach_draw, parent, false);
    // attachToParent true with a null parent fails at addView with NullPointerException.
    if (attachToParent) {
      // addView keeps the layout params set during inflation, so the root sizes itself as the
      // layout declares for this parent.
      parent.addView(root);
    }
    // bind runs whether or not the root was attached, so a missing view throws only after the root
    // may already have been added to parent.
    return bind(root);
  }

  /**
   * Accepts any view; the root must be a LinearLayout holding every listed id, or this throws.
   */
  @NonNull
  public static DialogAttachDrawBinding bind(@NonNull View rootView) {
    // Declared outside the block so the failure path after it can still read the last id tried.
    int id;
    // Each failed lookup leaves the block with id naming the view that is missing.
    missingId: {
      // Lookups run in field order; the first that fails decides which id the exception names,
      // even if later ones are missing too.
      id = R.id.brush_preview;
      // The search covers the root's descendants, not the root itself.
      View brushPreview = ViewBindings.findChildViewById(rootView, id);
      // A null result means no descendant carries this id; break skips the remaining lookups and
      // the constructor call.
      if (brushPreview == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_background;
      ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_brush;
      ImageView ivBrush = ViewBindings.findChildViewById(rootView, id);
      if (ivBrush == null) {
        break missingId;
      }

      id = R.id.iv_brush_size_minus;
      ImageView ivBrushSizeMinus = ViewBindings.findChildViewById(rootView, id);
      if (ivBrushSizeMinus == null) {
        break missingId;
      }

      id = R.id.iv_brush_size_plus;
      ImageView ivBrushSizePlus = ViewBindings.findChildViewById(rootView, id);
      if (ivBrushSizePlus == null) {
        break missingId;
      }

      id = R.id.iv_clear_all;
      ImageView ivClearAll = ViewBindings.findChildViewById(rootView, id);
      if (ivClearAll == null) {
        break missingId;
      }

      // The eight colour swatches are looked up one by one; a layout with only seven fails at
      // iv_color_8.
      id = R.id.iv_color_1;
      ImageView ivColor1 = ViewBindings.findChildViewById(rootView, id);
      if (ivColor1 == null) {
        break missingId;
      }

      id = R.id.iv_color_2;
      ImageView ivColor2 = ViewBindings.findChildViewById(rootView, id);
      if (ivColor2 == null) {
        break missingId;
      }

      id = R.id.iv_color_3;
      ImageView ivColor3 = ViewBindings.findChildViewById(rootView, id);
      if (ivColor3 == null) {
        break missingId;
      }

      id = R.id.iv_color_4;
      ImageView ivColor4 = ViewBindings.findChildViewById(rootView, id);
      if (ivColor4 == null) {
        break missingId;
      }

      id = R.id.iv_color_5;
      ImageView ivColor5 = ViewBindings.findChildViewById(rootView, id);
      if (ivColor5 == null) {
        break missingId;
      }

      id = R.id.iv_color_6;
      ImageView ivColor6 = ViewBindings.findChildViewById(rootView, id);
      if (ivColor6 == null) {
        break missingId;
      }

      id = R.id.iv_color_7;
      ImageView ivColor7 = ViewBindings.findChildViewById(rootView, id);
      if (ivColor7 == null) {
        break missingId;
      }

      id = R.id.iv_color_8;
      ImageView ivColor8 = ViewBindings.findChildViewById(rootView, id);
      if (ivColor8 == null) {
        break missingId;
      }

      id = R.id.iv_color_picker;
      ImageView ivColorPicker = ViewBindings.findChildViewById(rootView, id);
      if (ivColorPicker == null) {
        break missingId;
      }

      id = R.id.iv_eraser;
      ImageView ivEraser = ViewBindings.findChildViewById(rootView, id);
      if (ivEraser == null) {
        break missingId;
      }

      id = R.id.iv_redo;
      ImageView ivRedo = ViewBindings.findChildViewById(rootView, id);
      if (ivRedo == null) {
        break missingId;
      }

      id = R.id.iv_save;
      ImageView ivSave = ViewBindings.findChildViewById(rootView, id);
      if (ivSave == null) {
        break missingId;
      }

      id = R.id.iv_undo;
      ImageView ivUndo = ViewBindings.findChildViewById(rootView, id);
      if (ivUndo == null) {
        break missingId;
      }

      id = R.id.layout_brush_size;
      LinearLayout layoutBrushSize = ViewBindings.findChildViewById(rootView, id);
      if (layoutBrushSize == null) {
        break missingId;
      }

      id = R.id.layout_color;
      LinearLayout layoutColor = ViewBindings.findChildViewById(rootView, id);
      if (layoutColor == null) {
        break missingId;
      }

      // layout_data must be a FrameLayout; a different view type there throws ClassCastException
      // at the assignment instead of taking the missing-id path.
      id = R.id.layout_data;
      FrameLayout layoutData = ViewBindings.findChildViewById(rootView, id);
      if (layoutData == null) {
        break missingId;
      }

      id = R.id.layout_max;
      RelativeLayout layoutMax = ViewBindings.findChildViewById(rootView, id);
      if (layoutMax == null) {
        break missingId;
      }

      // layoutParent is the root itself, so it is cast rather than looked up. A root that is not a
      // LinearLayout throws ClassCastException here.
      LinearLayout layoutParent = (LinearLayout) rootView;

      // paint_view is looked up after layoutParent's cast, so a root of the wrong type fails
      // before this lookup runs.
      id = R.id.paint_view;
      PaintView paintView = ViewBindings.findChildViewById(rootView, id);
      if (paintView == null) {
        break missingId;
      }

      // The last lookup; reaching the constructor below means every lookup succeeded.
      id = R.id.tv_brush_size;
      TextView tvBrushSize = ViewBindings.findChildViewById(rootView, id);
      if (tvBrushSize == null) {
        break missingId;
      }

      // rootView is cast again for the constructor; the earlier cast has already shown it
      // succeeds.
      return new DialogAttachDrawBinding((LinearLayout) rootView, brushPreview, footer, header,
          ivBack, ivBackground, ivBrush, ivBrushSizeMinus, ivBrushSizePlus, ivClearAll, ivColor1,
          ivColor2, ivColor3, ivColor4, ivColor5, ivColor6, ivColor7, ivColor8, ivColorPicker,
          ivEraser, ivRedo, ivSave, ivUndo, layoutBrushSize, layoutColor, layoutData, layoutMax,
          layoutParent, paintView, tvBrushSize);
    }
    // The resource name, such as "com.quadevio.opennote:id/paint_view", tells which view the
    // inflated layout lacked.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so a catch for that type also catches this layout mismatch.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
