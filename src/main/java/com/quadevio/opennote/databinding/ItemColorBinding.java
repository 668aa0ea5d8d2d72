/*
 * Binds the item_color layout, whose only required child is the iv_use image, to a typed holder.
 * inflate builds the view tree and passes its root to bind, which looks that child up, throws if
 * it is absent and otherwise wraps the root together with it.
 */
package com.quadevio.opennote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadevio.opennote.R;

public final class ItemColorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivUse;

  /**
   * Private, so every instance comes from bind after its lookup has succeeded.
   */
  private ItemColorBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivUse) {
    this.rootView = rootView;
    this.ivUse = ivUse;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_color, parent, false);
    // With attachToParent true the parent must not be null, since the view is added to it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemColorBinding bind(@NonNull View rootView) {
    // A missing required child view breaks out of the block with its id set.
    int id;
    missingId: {
      id = R.id.iv_use;
      ImageView ivUse = ViewBindings.findChildViewById(rootView, id);
      if (ivUse == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the layout is not a RelativeLayout.
      return new ItemColorBinding((RelativeLayout) rootView, ivUse);
    }
    // This produces a message such as "Missing required view with ID:
    // com.quadevio.opennote:id/iv_use".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
