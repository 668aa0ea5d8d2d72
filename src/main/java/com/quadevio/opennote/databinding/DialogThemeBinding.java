/*
 * Binds the views of the dialog_theme layout, whose root is a RelativeLayout, to typed public
 * fields. inflate inflates the layout and passes its root to bind, and bind can also be called on
 * a root inflated elsewhere. bind checks the sixteen child lookups one after another and
 * constructs the binding only when none returns null. Otherwise it reports the first missing view
 * by its resource name in a NullPointerException.
 */
package com.quadevio.opennote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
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
 * Every field is final and set once by the private constructor, so a binding always refers to the
 * views of the single root it was built from.
 */
public final class DialogThemeBinding implements ViewBinding {
  /**
   * The layout root, shared with layoutParent: bind casts the same view for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Unlike a plain View field, this lookup casts to RelativeLayout, so a header of another class
   * under this ID fails with ClassCastException.
   */
  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivTextB;

  @NonNull
  public final ImageView ivTextI;

  @NonNull
  public final ImageView ivTextS;

  @NonNull
  public final ImageView ivTextSizeMinus;

  @NonNull
  public final ImageView ivTextSizePlus;

  @NonNull
  public final ImageView ivTextU;

  @NonNull
  public final LinearLayout layoutChild;

  @NonNull
  public final LinearLayout layoutColor;

  @NonNull
  public final RelativeLayout layoutFontSize;

  /**
   * Filled from the root cast in bind, not from an ID lookup, so it has no missing-view check.
   */
  @NonNull
  public final RelativeLayout layoutParent;

  @NonNull
  public final RelativeLayout layoutTextSize;

  /**
   * The only RecyclerView here; the binding only holds it, and nothing in this class sets an
   * adapter or layout manager.
   */
  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final HorizontalScrollView scrollViewColor;

  @NonNull
  public final TextView tvTextSize;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind is the only caller, and it passes a non-null view for every parameter.
   */
  private DialogThemeBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout header,
      @NonNull ImageView ivClose, @NonNull ImageView ivTextB, @NonNull ImageView ivTextI,
      @NonNull ImageView ivTextS, @NonNull ImageView ivTextSizeMinus,
      @NonNull ImageView ivTextSizePlus, @NonNull ImageView ivTextU,
      @NonNull LinearLayout layoutChild, @NonNull LinearLayout layoutColor,
      @NonNull RelativeLayout layoutFontSize, @NonNull RelativeLayout layoutParent,
      @NonNull RelativeLayout layoutTextSize, @NonNull RecyclerView rv,
      @NonNull HorizontalScrollView scrollViewColor, @NonNull TextView tvTextSize,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.header = header;
    this.ivClose = ivClose;
    this.ivTextB = ivTextB;
    this.ivTextI = ivTextI;
    this.ivTextS = ivTextS;
    this.ivTextSizeMinus = ivTextSizeMinus;
    this.ivTextSizePlus = ivTextSizePlus;
    this.ivTextU = ivTextU;
    this.layoutChild = layoutChild;
    this.layoutColor = layoutColor;
    this.layoutFontSize = layoutFontSize;
    this.layoutParent = layoutParent;
    this.layoutTextSize = layoutTextSize;
    this.rv = rv;
    this.scrollViewColor = scrollViewColor;
    this.tvTextSize = tvTextSize;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the root with its concrete RelativeLayout type rather than ViewBinding's View.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogThemeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is neither attached nor given layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root for that parent while
    // still returning the root itself, which bind requires.
    View root = inflater.inflate(R.layout.dialog_theme, parent, false);
    // attachToParent true with a null parent throws at addView, so callers must pass a parent in
    // that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogThemeBinding bind(@NonNull View rootView) {
    // Lives outside the labeled block so the code after a break can resolve the failing ID.
    int id;
    // A break anywhere in this block skips the return and falls through to the throw; the first
    // null in lookup order decides which ID is reported.
    missingId: {
      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_text_b;
      ImageView ivTextB = ViewBindings.findChildViewById(rootView, id);
      if (ivTextB == null) {
        break missingId;
      }

      id = R.id.iv_text_i;
      ImageView ivTextI = ViewBindings.findChildViewById(rootView, id);
      if (ivTextI == null) {
        break missingId;
      }

      id = R.id.iv_text_s;
      ImageView ivTextS = ViewBindings.findChildViewById(rootView, id);
      if (ivTextS == null) {
        break missingId;
      }

      id = R.id.iv_text_size_minus;
      ImageView ivTextSizeMinus = ViewBindings.findChildViewById(rootView, id);
      if (ivTextSizeMinus == null) {
        break missingId;
      }

      id = R.id.iv_text_size_plus;
      ImageView ivTextSizePlus = ViewBindings.findChildViewById(rootView, id);
      if (ivTextSizePlus == null) {
        break missingId;
      }

      id = R.id.iv_text_u;
      ImageView ivTextU = ViewBindings.findChildViewById(rootView, id);
      if (ivTextU == null) {
        break missingId;
      }

      id = R.id.layout_child;
      LinearLayout layoutChild = ViewBindings.findChildViewById(rootView, id);
      if (layoutChild == null) {
        break missingId;
      }

      id = R.id.layout_color;
      LinearLayout layoutColor = ViewBindings.findChildViewById(rootView, id);
      if (layoutColor == null) {
        break missingId;
      }

      id = R.id.layout_font_size;
      RelativeLayout layoutFontSize = ViewBindings.findChildViewById(rootView, id);
      if (layoutFontSize == null) {
        break missingId;
      }

      // Casts without a check; a root that is not a RelativeLayout throws ClassCastException here,
      // ahead of the remaining lookups.
      RelativeLayout layoutParent = (RelativeLayout) rootView;

      id = R.id.layout_text_size;
      RelativeLayout layoutTextSize = ViewBindings.findChildViewById(rootView, id);
      if (layoutTextSize == null) {
        break missingId;
      }

      id = R.id.rv;
      // Searched under the same rv ID name as in the trash dialog, but R.id.rv resolves within
      // whichever layout is bound, so each binding finds its own list.
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.scroll_view_color;
      HorizontalScrollView scrollViewColor = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewColor == null) {
        break missingId;
      }

      id = R.id.tv_text_size;
      TextView tvTextSize = ViewBindings.findChildViewById(rootView, id);
      if (tvTextSize == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups have succeeded.
      return new DialogThemeBinding((RelativeLayout) rootView, header, ivClose, ivTextB, ivTextI,
          ivTextS, ivTextSizeMinus, ivTextSizePlus, ivTextU, layoutChild, layoutColor,
          layoutFontSize, layoutParent, layoutTextSize, rv, scrollViewColor, tvTextSize, tvTitle);
    }
    // The resource name, such as "com.quadevio.opennote:id/rv", identifies which view the inflated
    // layout lacked.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so a layout that lacks a view fails at bind time rather than later
    // when that field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
