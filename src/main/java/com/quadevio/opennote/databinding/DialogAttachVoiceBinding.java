/*
 * Builds, from an inflated dialog_attach_voice view tree, one object with a typed reference to
 * each view of the voice-recording card. inflate creates the tree from the layout without
 * attaching it during inflation, optionally adds it to a parent afterwards, and passes the root to
 * bind. bind looks up each required child by id in a fixed order. It stops at the first absent one
 * with a NullPointerException that names it; otherwise it calls the private constructor, so a
 * built binding never holds a null view. Callers only read the final public fields, and the
 * binding keeps no other state.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadevio.opennote.R;

/**
 * Binding for dialog_attach_voice. The card holds a header with a close button, a hint that the
 * running duration replaces, and the record button between cancel and use. The root is a
 * RelativeLayout and doubles as layoutParent.
 */
public final class DialogAttachVoiceBinding implements ViewBinding {
  /**
   * Same object as layoutParent; kept private and reached through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ImageView ivCancelRecord;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivRecord;

  @NonNull
  public final ImageView ivUseRecord;

  @NonNull
  public final LinearLayout layoutChild;

  @NonNull
  public final RelativeLayout layoutParent;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View viewBehindIvRecord;

  /**
   * The ring behind the record button that spins while recording; it starts GONE.
   */
  @NonNull
  public final View viewRotate;

  /**
   * Only bind calls this, and only after every lookup has succeeded, which is what lets every
   * field be NonNull.
   */
  private DialogAttachVoiceBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout header,
      @NonNull ImageView ivCancelRecord, @NonNull ImageView ivClose, @NonNull ImageView ivRecord,
      @NonNull ImageView ivUseRecord, @NonNull LinearLayout layoutChild,
      @NonNull RelativeLayout layoutParent, @NonNull TextView tvDuration, @NonNull TextView tvHint,
      @NonNull TextView tvTitle, @NonNull View viewBehindIvRecord, @NonNull View viewRotate) {
    this.rootView = rootView;
    this.header = header;
    this.ivCancelRecord = ivCancelRecord;
    this.ivClose = ivClose;
    this.ivRecord = ivRecord;
    this.ivUseRecord = ivUseRecord;
    this.layoutChild = layoutChild;
    this.layoutParent = layoutParent;
    this.tvDuration = tvDuration;
    this.tvHint = tvHint;
    this.tvTitle = tvTitle;
    this.viewBehindIvRecord = viewBehindIvRecord;
    this.viewRotate = viewRotate;
  }

  /**
   * Narrows the ViewBinding return type from View to RelativeLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent and no attach leave the root without layout params from a parent, and the caller
   * must add the view somewhere itself.
   */
  @NonNull
  public static DialogAttachVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAttachVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true, because with true inflate would
    // return the parent instead of the layout root, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.dialog_attach_voice, parent, false);
    // Passing true requires a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAttachVoiceBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that the id that failed is still set after the break
    // and can be read below.
    int id;
    // Any missing child view breaks out of the block and reports its resource ID.
    missingId: {
      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.iv_cancel_record;
      ImageView ivCancelRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivCancelRecord == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_record;
      ImageView ivRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivRecord == null) {
        break missingId;
      }

      id = R.id.iv_use_record;
      ImageView ivUseRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivUseRecord == null) {
        break missingId;
      }

      id = R.id.layout_child;
      LinearLayout layoutChild = ViewBindings.findChildViewById(rootView, id);
      if (layoutChild == null) {
        break missingId;
      }

      // layoutParent is the root, cast instead of looked up. A non-RelativeLayout root fails here
      // with ClassCastException.
      RelativeLayout layoutParent = (RelativeLayout) rootView;

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_behind_iv_record;
      View viewBehindIvRecord = ViewBindings.findChildViewById(rootView, id);
      if (viewBehindIvRecord == null) {
        break missingId;
      }

      id = R.id.view_rotate;
      View viewRotate = ViewBindings.findChildViewById(rootView, id);
      if (viewRotate == null) {
        break missingId;
      }

      // The second cast cannot fail, because the layoutParent cast above already proved the root
      // is a RelativeLayout.
      return new DialogAttachVoiceBinding((RelativeLayout) rootView, header, ivCancelRecord,
          ivClose, ivRecord, ivUseRecord, layoutChild, layoutParent, tvDuration, tvHint, tvTitle,
          viewBehindIvRecord, viewRotate);
    }
    // The full name, e.g. "com.quadevio.opennote:id/iv_record", identifies the failing view more
    // readably than the numeric ID.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked and nothing in this class catches it, so it reaches whoever
    // called bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
