/*
 * Binds the item_note_content_checklist layout, whose LinearLayout root has edit fields, images,
 * relative layouts and text views below it, to a holder of typed fields. inflate builds the tree
 * and passes its root to bind, which checks fourteen children by id in a fixed order, casts the
 * root for layoutParent, and builds the holder only when all are found. The first absent id stops
 * the checks and is reported in a NullPointerException, so a half-filled holder is never returned.
 */
package com.quadevio.opennote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadevio.opennote.R;

public final class ItemNoteContentChecklistBinding implements ViewBinding {
  /**
   * The root type is LinearLayout, matching the cast in bind; a layout whose root is another type
   * fails there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etMain;

  @NonNull
  public final EditText etSub;

  @NonNull
  public final ImageView ivMain;

  @NonNull
  public final ImageView ivMainAdd;

  @NonNull
  public final ImageView ivMainDelete;

  @NonNull
  public final ImageView ivSub;

  @NonNull
  public final ImageView ivSubAdd;

  @NonNull
  public final ImageView ivSubDelete;

  @NonNull
  public final RelativeLayout layoutMain;

  @NonNull
  public final RelativeLayout layoutMainAdd;

  /**
   * The same object as rootView, reachable through this field as well.
   */
  @NonNull
  public final LinearLayout layoutParent;

  @NonNull
  public final RelativeLayout layoutSub;

  @NonNull
  public final RelativeLayout layoutSubAdd;

  @NonNull
  public final TextView tvMainAdd;

  @NonNull
  public final TextView tvSubAdd;

  /**
   * Private; bind is the only caller, and it passes views it has already found.
   */
  private ItemNoteContentChecklistBinding(@NonNull LinearLayout rootView, @NonNull EditText etMain,
      @NonNull EditText etSub, @NonNull ImageView ivMain, @NonNull ImageView ivMainAdd,
      @NonNull ImageView ivMainDelete, @NonNull ImageView ivSub, @NonNull ImageView ivSubAdd,
      @NonNull ImageView ivSubDelete, @NonNull RelativeLayout layoutMain,
      @NonNull RelativeLayout layoutMainAdd, @NonNull LinearLayout layoutParent,
      @NonNull RelativeLayout layoutSub, @NonNull RelativeLayout layoutSubAdd,
      @NonNull TextView tvMainAdd, @NonNull TextView tvSubAdd) {
    this.rootView = rootView;
    this.etMain = etMain;
    this.etSub = etSub;
    this.ivMain = ivMain;
    this.ivMainAdd = ivMainAdd;
    this.ivMainDelete = ivMainDelete;
    this.ivSub = ivSub;
    this.ivSubAdd = ivSubAdd;
    this.ivSubDelete = ivSubDelete;
    this.layoutMain = layoutMain;
    this.layoutMainAdd = layoutMainAdd;
    this.layoutParent = layoutParent;
    this.layoutSub = layoutSub;
    this.layoutSubAdd = layoutSubAdd;
    this.tvMainAdd = tvMainAdd;
    this.tvSubAdd = tvSubAdd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNoteContentChecklistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoteContentChecklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the result is the checklist root itself, which bind needs for its
    // cast and lookups.
    View root = inflater.inflate(R.layout.item_note_content_checklist, parent, false);
    if (attachToParent) {
      // The view is attached here instead, and only when asked; parent must be non-null in that
      // case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNoteContentChecklistBinding bind(@NonNull View rootView) {
    // A missing required child view breaks out of the block with its id set.
    int id;
    missingId: {
      // Checks run in this order, so a layout missing both et_sub and tv_sub_add reports et_sub,
      // the earlier one.
      id = R.id.et_main;
      EditText etMain = ViewBindings.findChildViewById(rootView, id);
      if (etMain == null) {
        break missingId;
      }

      id = R.id.et_sub;
      EditText etSub = ViewBindings.findChildViewById(rootView, id);
      if (etSub == null) {
        break missingId;
      }

      // The images, relative layouts and text views are found the same way; none is optional, so
      // any of these ids removed from the layout makes bind throw.
      id = R.id.iv_main;
      ImageView ivMain = ViewBindings.findChildViewById(rootView, id);
      if (ivMain == null) {
        break missingId;
      }

      id = R.id.iv_main_add;
      ImageView ivMainAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivMainAdd == null) {
        break missingId;
      }

      id = R.id.iv_main_delete;
      ImageView ivMainDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivMainDelete == null) {
        break missingId;
      }

      id = R.id.iv_sub;
      ImageView ivSub = ViewBindings.findChildViewById(rootView, id);
      if (ivSub == null) {
        break missingId;
      }

      id = R.id.iv_sub_add;
      ImageView ivSubAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivSubAdd == null) {
        break missingId;
      }

      id = R.id.iv_sub_delete;
      ImageView ivSubDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivSubDelete == null) {
        break missingId;
      }

      id = R.id.layout_main;
      RelativeLayout layoutMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutMain == null) {
        break missingId;
      }

      id = R.id.layout_main_add;
      RelativeLayout layoutMainAdd = ViewBindings.findChildViewById(rootView, id);
      if (layoutMainAdd == null) {
        break missingId;
      }

      // Taken by cast because the lookup helper searches only the root's descendants; a root that
      // is not a LinearLayout throws ClassCastException here, after the ten earlier ids have
      // passed.
      LinearLayout layoutParent = (LinearLayout) rootView;

      id = R.id.layout_sub;
      RelativeLayout layoutSub = ViewBindings.findChildViewById(rootView, id);
      if (layoutSub == null) {
        break missingId;
      }

      id = R.id.layout_sub_add;
      RelativeLayout layoutSubAdd = ViewBindings.findChildViewById(rootView, id);
      if (layoutSubAdd == null) {
        break missingId;
      }

      id = R.id.tv_main_add;
      TextView tvMainAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvMainAdd == null) {
        break missingId;
      }

      id = R.id.tv_sub_add;
      TextView tvSubAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvSubAdd == null) {
        break missingId;
      }

      // The root is cast a second time for rootView, so rootView and layoutParent are one object.
      return new ItemNoteContentChecklistBinding((LinearLayout) rootView, etMain, etSub, ivMain,
          ivMainAdd, ivMainDelete, ivSub, ivSubAdd, ivSubDelete, layoutMain, layoutMainAdd,
          layoutParent, layoutSub, layoutSubAdd, tvMainAdd, tvSubAdd);
    }
    // This produces a message such as "Missing required view with ID:
    // com.quadevio.opennote:id/et_main".
    String missingId = rootView.getResources().getResourceName(id);
    // The exception escapes bind and both inflate overloads, since none of them catches it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
