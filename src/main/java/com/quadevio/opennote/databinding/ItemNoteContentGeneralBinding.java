/*
 * Exposes the item_note_content_general layout through typed fields: a linear child layout, two
 * text views and the RelativeLayout root, which also serves as layoutParent. inflate creates the
 * tree and passes its root to bind. bind checks layout_child, tv_key and tv_subject in that order
 * and builds the holder only if all three are present; otherwise it throws a NullPointerException
 * that names the first one missing.
 */
package com.quadevio.opennote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadevio.opennote.R;

public final class ItemNoteContentGeneralBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A LinearLayout found below the root; the lookup result is assigned to this type, so a
   * different widget type with the layout_child id fails with ClassCastException at that
   * assignment.
   */
  @NonNull
  public final LinearLayout layoutChild;

  @NonNull
  public final RelativeLayout layoutParent;

  @NonNull
  public final TextView tvKey;

  @NonNull
  public final TextView tvSubject;

  private ItemNoteContentGeneralBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout layoutChild, @NonNull RelativeLayout layoutParent,
      @NonNull TextView tvKey, @NonNull TextView tvSubject) {
    this.rootView = rootView;
    this.layoutChild = layoutChild;
    this.layoutParent = layoutParent;
    this.tvKey = tvKey;
    this.tvSubject = tvSubject;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNoteContentGeneralBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoteContentGeneralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the item root; with true the parent would come
    // back, and bind would cast and search it instead.
    View root = inflater.inflate(R.layout.item_note_content_general, parent, false);
    if (attachToParent) {
      // Only used when attachToParent is true, which then requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNoteContentGeneralBinding bind(@NonNull View rootView) {
    // A missing required child view breaks out of the block with its id set.
    int id;
    missingId: {
      id = R.id.layout_child;
      LinearLayout layoutChild = ViewBindings.findChildViewById(rootView, id);
      if (layoutChild == null) {
        break missingId;
      }

      RelativeLayout layoutParent = (RelativeLayout) rootView;

      id = R.id.tv_key;
      TextView tvKey = ViewBindings.findChildViewById(rootView, id);
      if (tvKey == null) {
        break missingId;
      }

      id = R.id.tv_subject;
      TextView tvSubject = ViewBindings.findChildViewById(rootView, id);
      if (tvSubject == null) {
        break missingId;
      }

      return new ItemNoteContentGeneralBinding((RelativeLayout) rootView, layoutChild, layoutParent,
          tvKey, tvSubject);
    }
    // This reports the first id that failed in check order, e.g.
    // "com.quadevio.opennote:id/tv_key".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
