/*
 * Binds the views of the dialog_trash layout to typed public fields, with a LinearLayout as root.
 * inflate inflates the layout and hands the root to bind, and bind also accepts a root inflated
 * elsewhere. bind looks up each of twenty-two child views in a fixed order and constructs the
 * binding only if none is missing. If one is missing, it throws a NullPointerException carrying
 * the resource name of the first missing ID. The root itself is exposed twice: through getRoot and
 * through the layoutParent field.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadevio.opennote.R;

/**
 * Instances are immutable holders: each field is assigned once in the private constructor from the
 * views found by bind.
 */
public final class DialogTrashBinding implements ViewBinding {
  /**
   * Root of the inflated layout; the same object also appears as layoutParent, since bind casts
   * the root for both.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * header and headerSelected are both RelativeLayouts, so the lookup for each casts to that class
   * and throws ClassCastException for a view of another class.
   */
  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final RelativeLayout headerSelected;

  /**
   * Kept as a plain View, as viewSpace is, so the lookup accepts any view class under this ID.
   */
  @NonNull
  public final View headerTrash;

  @NonNull
  public final ImageView ivBackSelected;

  @NonNull
  public final ImageView ivCategory;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final ImageView ivSelectAll;

  @NonNull
  public final ImageView ivSelectOption;

  @NonNull
  public final ImageView ivSort;

  @NonNull
  public final LinearLayout layoutCategory;

  @NonNull
  public final LinearLayout layoutEmpty;

  /**
   * Assigned from the root in bind without an ID lookup, so it cannot trigger the missing-view
   * error.
   */
  @NonNull
  public final LinearLayout layoutParent;

  @NonNull
  public final LinearLayout layoutSelectAll;

  @NonNull
  public final LinearLayout layoutSort;

  @NonNull
  public final LinearLayout layoutSortFilter;

  @NonNull
  public final LinearLayout layoutTools;

  /**
   * Held as a RecyclerView so callers can attach an adapter directly; nothing in this class
   * configures it.
   */
  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvSelectAll;

  @NonNull
  public final TextView tvSort;

  @NonNull
  public final TextView tvTitleSelected;

  @NonNull
  public final View viewSpace;

  /**
   * Private; only bind constructs instances, after checking that every lookup returned non-null.
   */
  private DialogTrashBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout header,
      @NonNull RelativeLayout headerSelected, @NonNull View headerTrash,
      @NonNull ImageView ivBackSelected, @NonNull ImageView ivCategory, @NonNull ImageView ivEmpty,
      @NonNull ImageView ivSelectAll, @NonNull ImageView ivSelectOption, @NonNull ImageView ivSort,
      @NonNull LinearLayout layoutCategory, @NonNull LinearLayout layoutEmpty,
      @NonNull LinearLayout layoutParent, @NonNull LinearLayout layoutSelectAll,
      @NonNull LinearLayout layoutSort, @NonNull LinearLayout layoutSortFilter,
      @NonNull LinearLayout layoutTools, @NonNull RecyclerView rv, @NonNull TextView tvCategory,
      @NonNull TextView tvEmpty, @NonNull TextView tvSelectAll, @NonNull TextView tvSort,
      @NonNull TextView tvTitleSelected, @NonNull View viewSpace) {
    this.rootView = rootView;
    this.header = header;
    this.headerSelected = headerSelected;
    this.headerTrash = headerTrash;
    this.ivBackSelected = ivBackSelected;
    this.ivCategory = ivCategory;
    this.ivEmpty = ivEmpty;
    this.ivSelectAll = ivSelectAll;
    this.ivSelectOption = ivSelectOption;
    this.ivSort = ivSort;
    this.layoutCategory = layoutCategory;
    this.layoutEmpty = layoutEmpty;
    this.layoutParent = layoutParent;
    this.layoutSelectAll = layoutSelectAll;
    this.layoutSort = layoutSort;
    this.layoutSortFilter = layoutSortFilter;
    this.layoutTools = layoutTools;
    this.rv = rv;
    this.tvCategory = tvCategory;
    this.tvEmpty = tvEmpty;
    this.tvSelectAll = tvSelectAll;
    this.tvSort = tvSort;
    this.tvTitleSelected = tvTitleSelected;
    this.viewSpace = viewSpace;
  }

  /**
   * Covariant override: the LinearLayout return type is guaranteed by the cast in bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTrashBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate(inflater, null, false); the root is left detached and without parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTrashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, because attaching would make the inflater return
    // the parent instead of the layout root that bind expects.
    View root = inflater.inflate(R.layout.dialog_trash, parent, false);
    // Adding the root manually keeps attaching optional while bind still receives the root; this
    // requires parent to be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTrashBinding bind(@NonNull View rootView) {
    // Declared before the labeled block so its last value survives a break and can be turned into
    // a resource name.
    int id;
    // Breaking out skips the return and reaches the throw; with several views missing, only the
    // first in this lookup order is reported, e.g. header before header_selected.
    missingId: {
      // id is assigned before each lookup so that, if the lookup returns null, id already holds
      // that view's ID.
      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_selected;
      RelativeLayout headerSelected = ViewBindings.findChildViewById(rootView, id);
      if (headerSelected == null) {
        break missingId;
      }

      id = R.id.header_trash;
      View headerTrash = ViewBindings.findChildViewById(rootView, id);
      if (headerTrash == null) {
        break missingId;
      }

      id = R.id.iv_back_selected;
      ImageView ivBackSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivBackSelected == null) {
        break missingId;
      }

      id = R.id.iv_category;
      ImageView ivCategory = ViewBindings.findChildViewById(rootView, id);
      if (ivCategory == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.iv_select_all;
      ImageView ivSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectAll == null) {
        break missingId;
      }

      id = R.id.iv_select_option;
      ImageView ivSelectOption = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectOption == null) {
        break missingId;
      }

      id = R.id.iv_sort;
      ImageView ivSort = ViewBindings.findChildViewById(rootView, id);
      if (ivSort == null) {
        break missingId;
      }

      id = R.id.layout_category;
      LinearLayout layoutCategory = ViewBindings.findChildViewById(rootView, id);
      if (layoutCategory == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      LinearLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      // Placed among the lookups but sets no id; a root that is not a LinearLayout throws
      // ClassCastException here rather than the missing-view error.
      LinearLayout layoutParent = (LinearLayout) rootView;

      id = R.id.layout_select_all;
      LinearLayout layoutSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (layoutSelectAll == null) {
        break missingId;
      }

      id = R.id.layout_sort;
      LinearLayout layoutSort = ViewBindings.findChildViewById(rootView, id);
      if (layoutSort == null) {
        break missingId;
      }

      id = R.id.layout_sort_filter;
      LinearLayout layoutSortFilter = ViewBindings.findChildViewById(rootView, id);
      if (layoutSortFilter == null) {
        break missingId;
      }

      id = R.id.layout_tools;
      LinearLayout layoutTools = ViewBindings.findChildViewById(rootView, id);
      if (layoutTools == null) {
        break missingId;
      }

      id = R.id.rv;
      // The generic lookup casts to RecyclerView; a list of another class under this ID fails with
      // ClassCastException.
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tv_category;
      TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_select_all;
      TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      id = R.id.tv_sort;
      TextView tvSort = ViewBindings.findChildViewById(rootView, id);
      if (tvSort == null) {
        break missingId;
      }

      id = R.id.tv_title_selected;
      TextView tvTitleSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSelected == null) {
        break missingId;
      }

      id = R.id.view_space;
      View viewSpace = ViewBindings.findChildViewById(rootView, id);
      if (viewSpace == null) {
        break missingId;
      }

      // Reached only after all twenty-two lookups succeed, so every field of the new binding is
      // non-null.
      return new DialogTrashBinding((LinearLayout) rootView, header, headerSelected, headerTrash,
          ivBackSelected, ivCategory, ivEmpty, ivSelectAll, ivSelectOption, ivSort, layoutCategory,
          layoutEmpty, layoutParent, layoutSelectAll, layoutSort, layoutSortFilter, layoutTools, rv,
          tvCategory, tvEmpty, tvSelectAll, tvSort, tvTitleSelected, viewSpace);
    }
    // The full name, e.g. "com.quadevio.opennote:id/view_space", identifies the failing view more
    // readably than the numeric ID.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so the failure propagates through inflate to the caller without any throws
    // declaration.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
