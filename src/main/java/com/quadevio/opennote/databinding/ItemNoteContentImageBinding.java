/*
 * Binds the item_note_content_image layout, a RelativeLayout root holding one RoundedImageView
 * with id iv. inflate loads the layout and passes its root to bind, which finds iv and builds the
 * instance. layoutParent and the private root field are the same object.
 */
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
import com.quadevio.opennote.view.RoundedImageView;

public final class ItemNoteContentImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundedImageView iv;

  /**
   * This field is not looked up by id; bind assigns the root view itself here, so it always equals
   * getRoot().
   */
  @NonNull
  public final RelativeLayout layoutParent;

  private ItemNoteContentImageBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundedImageView iv, @NonNull RelativeLayout layoutParent) {
    this.rootView = rootView;
    this.iv = iv;
    this.layoutParent = layoutParent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNoteContentImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoteContentImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so parent only supplies layout parameters. Attaching happens below, and bind
    // may still throw after that.
    View root = inflater.inflate(R.layout.item_note_content_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNoteContentImageBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view, keeping its id for the error.
    int id;
    missingId: {
      id = R.id.iv;
      RoundedImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a RelativeLayout. It runs after iv
      // was found, so a missing iv is reported first.
      RelativeLayout layoutParent = (RelativeLayout) rootView;

      return new ItemNoteContentImageBinding((RelativeLayout) rootView, iv, layoutParent);
    }
    // Only the iv lookup can break out, so the message always names iv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
