/*
 * Binds the color-picker dialog layout, exposing a HorizontalScrollView and a LinearLayout found
 * under its RelativeLayout root. inflate creates the tree, and bind resolves the two children by
 * ID, throwing with the resource name when either is absent.
 */
package com.quadevio.opennote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadevio.opennote.R;

public final class DialogSelectColorBinding implements ViewBinding {
  /**
   * Same object as layoutParent; getRoot returns it typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout layoutColor;

  @NonNull
  public final RelativeLayout layoutParent;

  @NonNull
  public final HorizontalScrollView scrollViewColor;

  private DialogSelectColorBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layoutColor, @NonNull RelativeLayout layoutParent,
      @NonNull HorizontalScrollView scrollViewColor) {
    this.rootView = rootView;
    this.layoutColor = layoutColor;
    this.layoutParent = layoutParent;
    this.scrollViewColor = scrollViewColor;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to parent by hand instead of through inflate, so bind gets the inflated
    // root, not the container.
    View root = inflater.inflate(R.layout.dialog_select_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectColorBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block and reports its resource ID.
    int id;
    missingId: {
      id = R.id.layout_color;
      LinearLayout layoutColor = ViewBindings.findChildViewById(rootView, id);
      if (layoutColor == null) {
        break missingId;
      }

      // The root doubles as layoutParent. If it is not a RelativeLayout, the cast throws before
      // scroll_view_color is checked.
      RelativeLayout layoutParent = (RelativeLayout) rootView;

      id = R.id.scroll_view_color;
      HorizontalScrollView scrollViewColor = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewColor == null) {
        break missingId;
      }

      return new DialogSelectColorBinding((RelativeLayout) rootView, layoutColor, layoutParent,
          scrollViewColor);
    }
    // id holds the lookup that failed: for example, R.id.scroll_view_color when layout_color
    // exists but the scroll view does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
