/*
 * Wraps the item_note layout in a holder with one typed field per required view: three images, two
 * linear layouts, the root and an inner relative layout, four text views and a plain view. inflate
 * creates the tree and hands the root to bind, which looks the children up one by one in a fixed
 * order and stops at the first one missing. Only a full set of views yields an instance, so every
 * public field is non-null once construction finishes.
 */
package com.quadevio.opennote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadevio.opennote.R;

public final class ItemNoteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivAttachment;

  @NonNull
  public final ImageView ivOptions;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final LinearLayout layoutChecklist;

  @NonNull
  public final LinearLayout layoutChild;

  /**
   * Refers to the same object as rootView; bind takes it from the root by cast.
   */
  @NonNull
  public final RelativeLayout layoutPadding;

  /**
   * A child found by id below the root, unlike layoutPadding, so it is a different view from
   * rootView.
   */
  @NonNull
  public final RelativeLayout layoutParent;

  @NonNull
  public final TextView tvAttachment;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewLine;

  /**
   * Private, so the only way to build one is through bind with views it has already checked.
   */
  private ItemNoteBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivAttachment,
      @NonNull ImageView ivOptions, @NonNull ImageView ivSelect,
      @NonNull LinearLayout layoutChecklist, @NonNull LinearLayout layoutChild,
      @NonNull RelativeLayout layoutPadding, @NonNull RelativeLayout layoutParent,
      @NonNull TextView tvAttachment, @NonNull TextView tvContent, @NonNull TextView tvTime,
      @NonNull TextView tvTitle, @NonNull View viewLine) {
    this.rootView = rootView;
    this.ivAttachment = ivAttachment;
    this.ivOptions = ivOptions;
    this.ivSelect = ivSelect;
    this.layoutChecklist = layoutChecklist;
    this.layoutChild = layoutChild;
    this.layoutPadding = layoutPadding;
    this.layoutParent = layoutParent;
    this.tvAttachment = tvAttachment;
    this.tvContent = tvContent;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_note, parent, false);
    if (attachToParent) {
      // Adding by hand after a false inflate gives the same attached result while keeping the item
      // root for bind; this needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNoteBinding bind(@NonNull View rootView) {
    // A missing required child view breaks out of the block with its id set.
    int id;
    missingId: {
      // The order of these checks decides which id is reported: if both iv_options and tv_time are
      // absent, the block breaks at iv_options first and the message names it.
      id = R.id.iv_attachment;
      ImageView ivAttachment = ViewBindings.findChildViewById(rootView, id);
      if (ivAttachment == null) {
        break missingId;
      }

      id = R.id.iv_options;
      ImageView ivOptions = ViewBindings.findChildViewById(rootView, id);
      if (ivOptions == null) {
        break missingId;
      }

      id = R.id.iv_select;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.layout_checklist;
      LinearLayout layoutChecklist = ViewBindings.findChildViewById(rootView, id);
      if (layoutChecklist == null) {
        break missingId;
      }

      id = R.id.layout_child;
      LinearLayout layoutChild = ViewBindings.findChildViewById(rootView, id);
      if (layoutChild == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout, before
      // the remaining ids are checked.
      RelativeLayout layoutPadding = (RelativeLayout) rootView;

      id = R.id.layout_parent;
      RelativeLayout layoutParent = ViewBindings.findChildViewById(rootView, id);
      if (layoutParent == null) {
        break missingId;
      }

      id = R.id.tv_attachment;
      TextView tvAttachment = ViewBindings.findChildViewById(rootView, id);
      if (tvAttachment == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_line;
      // view_line is bound as a plain View, so a widget of any type with that id satisfies the
      // check.
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The root is cast again for the rootView field; it is the same object as layoutPadding.
      return new ItemNoteBinding((RelativeLayout) rootView, ivAttachment, ivOptions, ivSelect,
          layoutChecklist, layoutChild, layoutPadding, layoutParent, tvAttachment, tvContent, tvTime,
          tvTitle, viewLine);
    }
    // This produces a message such as "Missing required view with ID:
    // com.quadevio.opennote:id/tv_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
