/*
 * Binds the statistics dialog layout, giving typed access to its header view and RecyclerView. The
 * LinearLayout root is exposed both through getRoot and through layoutParent. inflate builds the
 * tree, and bind checks both children before constructing the binding.
 */
package com.quadevio.opennote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadevio.opennote.R;

public final class DialogStatisticsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as a plain View, so any kind of view under this ID satisfies the lookup.
   */
  @NonNull
  public final View header;

  @NonNull
  public final LinearLayout layoutParent;

  @NonNull
  public final RecyclerView rv;

  private DialogStatisticsBinding(@NonNull LinearLayout rootView, @NonNull View header,
      @NonNull LinearLayout layoutParent, @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.header = header;
    this.layoutParent = layoutParent;
    this.rv = rv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false so the returned view is the dialog root; the explicit addView below
    // then honors attachToParent.
    View root = inflater.inflate(R.layout.dialog_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStatisticsBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block and reports its resource ID.
    int id;
    missingId: {
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      LinearLayout layoutParent = (LinearLayout) rootView;

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        // Reaching here means header was found, so id is R.id.rv and the exception below names rv.
        break missingId;
      }

      // Both checks passed; the root is passed twice, once as rootView and once as layoutParent.
      return new DialogStatisticsBinding((LinearLayout) rootView, header, layoutParent, rv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
