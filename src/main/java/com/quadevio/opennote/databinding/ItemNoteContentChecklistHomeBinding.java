/*
 * Holds typed references to the item_note_content_checklist_home layout: an image, an inner
 * relative layout and a text view below a RelativeLayout root. inflate creates the tree and passes
 * the root to bind, which finds each child by id in order, takes the root itself as layoutParent,
 * and throws naming the first missing id instead of returning a partial holder.
 */
package com.quadevio.opennote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadevio.opennote.R;

public final class ItemNoteContentChecklistHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivChecklist;

  /**
   * Found by id below the root, so it is a separate view from layoutParent.
   */
  @NonNull
  public final RelativeLayout layoutChild;

  /**
   * The root view itself, the same object getRoot returns.
   */
  @NonNull
  public final RelativeLayout layoutParent;

  @NonNull
  public final TextView tvChecklist;

  /**
   * Private; only bind constructs it.
   */
  private ItemNoteContentChecklistHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivChecklist, @NonNull RelativeLayout layoutChild,
      @NonNull RelativeLayout layoutParent, @NonNull TextView tvChecklist) {
    this.rootView = rootView;
    this.ivChecklist = ivChecklist;
    this.layoutChild = layoutChild;
    this.layoutParent = layoutParent;
    this.tvChecklist = tvChecklist;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNoteContentChecklistHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoteContentChecklistHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns this layout's root, which bind requires;
    // attaching, if asked, happens by hand next.
    View root = inflater.inflate(R.layout.item_note_content_checklist_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNoteContentChecklistHomeBinding bind(@NonNull View rootView) {
    // A missing required child view breaks out of the block with its id set.
    int id;
    missingId: {
      id = R.id.iv_checklist;
      ImageView ivChecklist = ViewBindings.findChildViewById(rootView, id);
      if (ivChecklist == null) {
        break missingId;
      }

      id = R.id.layout_child;
      RelativeLayout layoutChild = ViewBindings.findChildViewById(rootView, id);
      if (layoutChild == null) {
        break missingId;
      }

      // A cast, not a lookup, because findChildViewById skips the root; ClassCastException results
      // if the root is not a RelativeLayout.
      RelativeLayout layoutParent = (RelativeLayout) rootView;

      id = R.id.tv_checklist;
      TextView tvChecklist = ViewBindings.findChildViewById(rootView, id);
      if (tvChecklist == null) {
        break missingId;
      }

      // Reached only when all three lookups returned views.
      return new ItemNoteContentChecklistHomeBinding((RelativeLayout) rootView, ivChecklist,
          layoutChild, layoutParent, tvChecklist);
    }
    // This reports the first id that failed in check order, e.g.
    // "com.quadevio.opennote:id/tv_checklist".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
