/*
 * Binds the item_note_content_voice layout: a RelativeLayout root with an ImageView, an inner
 * RelativeLayout, a TextView and a Chronometer. inflate loads the layout and calls bind. bind
 * looks up four children by id in order, takes layoutParent from the root itself, and passes the
 * root and the five views to the private constructor.
 */
package com.quadevio.opennote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadevio.opennote.R;

public final class ItemNoteContentVoiceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivVoice;

  @NonNull
  public final RelativeLayout layoutChild;

  /**
   * This is the same object as the root; bind does not search for it by id.
   */
  @NonNull
  public final RelativeLayout layoutParent;

  @NonNull
  public final TextView tvVoice;

  /**
   * The field is typed as Chronometer, so the view under tv_voice_duration must be one, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Chronometer tvVoiceDuration;

  private ItemNoteContentVoiceBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivVoice,
      @NonNull RelativeLayout layoutChild, @NonNull RelativeLayout layoutParent,
      @NonNull TextView tvVoice, @NonNull Chronometer tvVoiceDuration) {
    this.rootView = rootView;
    this.ivVoice = ivVoice;
    this.layoutChild = layoutChild;
    this.layoutParent = layoutParent;
    this.tvVoice = tvVoice;
    this.tvVoiceDuration = tvVoiceDuration;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNoteContentVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoteContentVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is given, it only shapes the root's layout parameters. addView below attaches
    // the root, and bind runs after that.
    View root = inflater.inflate(R.layout.item_note_content_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNoteContentVoiceBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view, keeping its id for the error.
    int id;
    missingId: {
      // Lookup order is iv_voice, layout_child, tv_voice, tv_voice_duration. The first one that
      // comes back null is the one named in the error.
      id = R.id.iv_voice;
      ImageView ivVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivVoice == null) {
        break missingId;
      }

      id = R.id.layout_child;
      RelativeLayout layoutChild = ViewBindings.findChildViewById(rootView, id);
      if (layoutChild == null) {
        break missingId;
      }

      // The cast sits between lookups. A root that is not a RelativeLayout throws
      // ClassCastException here, before tv_voice is checked, even if tv_voice is missing.
      RelativeLayout layoutParent = (RelativeLayout) rootView;

      id = R.id.tv_voice;
      TextView tvVoice = ViewBindings.findChildViewById(rootView, id);
      if (tvVoice == null) {
        break missingId;
      }

      id = R.id.tv_voice_duration;
      Chronometer tvVoiceDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceDuration == null) {
        break missingId;
      }

      return new ItemNoteContentVoiceBinding((RelativeLayout) rootView, ivVoice, layoutChild,
          layoutParent, tvVoice, tvVoiceDuration);
    }
    // For example, a missing tv_voice_duration gives a message ending in ":id/tv_voice_duration".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
