package com.quadevio.opennote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadevio.opennote.R;
import com.quadevio.opennote.view.swipemenulistview.SwipeMenuListView;

/**
 * Binding for dialog_category. Its only required child is lv, the swipe-menu list of categories,
 * under a RelativeLayout root that is also exposed as layoutParent.
 */
public final class DialogCategoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout layoutParent;

  /**
   * Its background is a layer list, which the dialog casts to LayerDrawable.
   */
  @NonNull
  public final SwipeMenuListView lv;

  private DialogCategoryBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout layoutParent, @NonNull SwipeMenuListView lv) {
    this.rootView = rootView;
    this.layoutParent = layoutParent;
    this.lv = lv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_category, parent, false);
    // Passing true requires a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCategoryBinding bind(@NonNull View rootView) {
    int id;
    // A missing required child view breaks out of the block with its id set.
    missingId: {
      // The root stands for layoutParent and is cast. A root that is not a RelativeLayout throws
      // ClassCastException, not the missing-view error.
      RelativeLayout layoutParent = (RelativeLayout) rootView;

      id = R.id.lv;
      SwipeMenuListView lv = ViewBindings.findChildViewById(rootView, id);
      if (lv == null) {
        break missingId;
      }

      return new DialogCategoryBinding((RelativeLayout) rootView, layoutParent, lv);
    }
    // This produces a message such as "Missing required view with ID: com.quadevio.opennote:id/lv".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
