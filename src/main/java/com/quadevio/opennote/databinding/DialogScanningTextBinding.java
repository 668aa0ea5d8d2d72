/*
 * Holds typed references to the views of the scanning-text dialog layout, including a CropView, so
 * callers reach them without repeated lookups. inflate builds the layout and hands the new tree to
 * bind, and bind can also be called on a tree inflated elsewhere. bind resolves each child by
 * resource ID and calls the private constructor only after every lookup succeeds, so a binding
 * never holds a null view.
 */
package com.quadevio.opennote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadevio.opennote.R;
import com.quadevio.opennote.view.CropView;

public final class DialogScanningTextBinding implements ViewBinding {
  /**
   * Top of the inflated tree; the same object is also exposed as layoutParent.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btDone;

  @NonNull
  public final CropView cropView;

  @NonNull
  public final RelativeLayout footer;

  @NonNull
  public final View header;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final ImageView ivChoosePhoto;

  @NonNull
  public final ConstraintLayout ivParent;

  @NonNull
  public final ImageView ivTakePhoto;

  @NonNull
  public final LinearLayout layoutChoosePhoto;

  @NonNull
  public final RelativeLayout layoutParent;

  private DialogScanningTextBinding(@NonNull RelativeLayout rootView, @NonNull Button btDone,
      @NonNull CropView cropView, @NonNull RelativeLayout footer, @NonNull View header,
      @NonNull ImageView iv, @NonNull ImageView ivChoosePhoto, @NonNull ConstraintLayout ivParent,
      @NonNull ImageView ivTakePhoto, @NonNull LinearLayout layoutChoosePhoto,
      @NonNull RelativeLayout layoutParent) {
    this.rootView = rootView;
    this.btDone = btDone;
    this.cropView = cropView;
    this.footer = footer;
    this.header = header;
    this.iv = iv;
    this.ivChoosePhoto = ivChoosePhoto;
    this.ivParent = ivParent;
    this.ivTakePhoto = ivTakePhoto;
    this.layoutChoosePhoto = layoutChoosePhoto;
    this.layoutParent = layoutParent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container until the caller
   * attaches it.
   */
  @NonNull
  public static DialogScanningTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attach false and added afterwards, so bind receives the
   * inflated root rather than the parent while the parent's layout params still apply. If
   * attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static DialogScanningTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_scanning_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogScanningTextBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block and reports its resource ID.
    int id;
    // id is reassigned before each lookup, so at a break it names the first absent view: with
    // bt_done found but cropView missing, id still equals R.id.cropView when control leaves the
    // block.
    missingId: {
      id = R.id.bt_done;
      // findChildViewById searches the descendants of rootView and returns null on a miss instead
      // of throwing.
      Button btDone = ViewBindings.findChildViewById(rootView, id);
      if (btDone == null) {
        break missingId;
      }

      id = R.id.cropView;
      CropView cropView = ViewBindings.findChildViewById(rootView, id);
      if (cropView == null) {
        break missingId;
      }

      id = R.id.footer;
      RelativeLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.iv_choose_photo;
      ImageView ivChoosePhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivChoosePhoto == null) {
        break missingId;
      }

      id = R.id.iv_parent;
      ConstraintLayout ivParent = ViewBindings.findChildViewById(rootView, id);
      if (ivParent == null) {
        break missingId;
      }

      id = R.id.iv_take_photo;
      ImageView ivTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivTakePhoto == null) {
        break missingId;
      }

      id = R.id.layout_choose_photo;
      LinearLayout layoutChoosePhoto = ViewBindings.findChildViewById(rootView, id);
      if (layoutChoosePhoto == null) {
        break missingId;
      }

      // Not looked up: the root itself is cast, so a root of another type throws
      // ClassCastException here instead of producing the missing-view report.
      RelativeLayout layoutParent = (RelativeLayout) rootView;

      return new DialogScanningTextBinding((RelativeLayout) rootView, btDone, cropView, footer,
          header, iv, ivChoosePhoto, ivParent, ivTakePhoto, layoutChoosePhoto, layoutParent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
