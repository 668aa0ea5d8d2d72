/*
 * Holds typed references to the root and fourteen child views of the item_note_content_header
 * layout. Callers get an instance in one of two ways: one of the two inflate methods loads the
 * layout and hands its root to bind, or they call bind directly on a view tree they already hold.
 * bind looks up each child by id in a fixed order and passes them all to the private constructor.
 * Each public field therefore holds a view that bind found non-null, and it is set once.
 */
package com.quadevio.opennote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadevio.opennote.R;
import com.quadevio.opennote.view.SelectionEditText;

public final class ItemNoteContentHeaderBinding implements ViewBinding {
  /**
   * This is the same object bind received, cast to LinearLayout, and getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSubject;

  /**
   * The field is typed as SelectionEditText, so the view under et_text must be that class; a plain
   * EditText under that id makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final SelectionEditText etText;

  @NonNull
  public final ImageView ivAttachmentCount;

  @NonNull
  public final ImageView ivCategory;

  @NonNull
  public final RelativeLayout layoutAttachmentCount;

  @NonNull
  public final RelativeLayout layoutCategory;

  @NonNull
  public final RelativeLayout layoutSubjectAttachmentCount;

  @NonNull
  public final LinearLayout layoutTime;

  @NonNull
  public final LinearLayout layoutTimeCategory;

  @NonNull
  public final TextView tvAttachmentCount;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvTimeDate;

  @NonNull
  public final TextView tvTimeDot;

  @NonNull
  public final TextView tvTimeTime;

  /**
   * The constructor is private, so every instance comes through bind, which has already checked
   * each child argument for null.
   */
  private ItemNoteContentHeaderBinding(@NonNull LinearLayout rootView, @NonNull EditText etSubject,
      @NonNull SelectionEditText etText, @NonNull ImageView ivAttachmentCount,
      @NonNull ImageView ivCategory, @NonNull RelativeLayout layoutAttachmentCount,
      @NonNull RelativeLayout layoutCategory, @NonNull RelativeLayout layoutSubjectAttachmentCount,
      @NonNull LinearLayout layoutTime, @NonNull LinearLayout layoutTimeCategory,
      @NonNull TextView tvAttachmentCount, @NonNull TextView tvCategory,
      @NonNull TextView tvTimeDate, @NonNull TextView tvTimeDot, @NonNull TextView tvTimeTime) {
    this.rootView = rootView;
    this.etSubject = etSubject;
    this.etText = etText;
    this.ivAttachmentCount = ivAttachmentCount;
    this.ivCategory = ivCategory;
    this.layoutAttachmentCount = layoutAttachmentCount;
    this.layoutCategory = layoutCategory;
    this.layoutSubjectAttachmentCount = layoutSubjectAttachmentCount;
    this.layoutTime = layoutTime;
    this.layoutTimeCategory = layoutTimeCategory;
    this.tvAttachmentCount = tvAttachmentCount;
    this.tvCategory = tvCategory;
    this.tvTimeDate = tvTimeDate;
    this.tvTimeDot = tvTimeDot;
    this.tvTimeTime = tvTimeTime;
  }

  /**
   * The return type is narrowed from ViewBinding's View to LinearLayout so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNoteContentHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_* attributes get no container to build parameters
    // from, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoteContentHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes attach false. This way parent only supplies the root's layout
    // parameters, and the returned view is the layout's own root rather than parent, which inflate
    // returns when it attaches itself.
    View root = inflater.inflate(R.layout.item_note_content_header, parent, false);
    // A true attachToParent needs a non-null parent. The one-argument inflate always passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookup runs after attaching, so a missing id throws while the root is already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static ItemNoteContentHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view, keeping its id for the error.
    int id;
    missingId: {
      // Ids are checked in field order, starting with et_subject and then et_text. When several
      // views are missing, only the first one in this order is reported.
      id = R.id.et_subject;
      EditText etSubject = ViewBindings.findChildViewById(rootView, id);
      if (etSubject == null) {
        break missingId;
      }

      id = R.id.et_text;
      SelectionEditText etText = ViewBindings.findChildViewById(rootView, id);
      if (etText == null) {
        break missingId;
      }

      id = R.id.iv_attachment_count;
      ImageView ivAttachmentCount = ViewBindings.findChildViewById(rootView, id);
      if (ivAttachmentCount == null) {
        break missingId;
      }

      id = R.id.iv_category;
      ImageView ivCategory = ViewBindings.findChildViewById(rootView, id);
      if (ivCategory == null) {
        break missingId;
      }

      id = R.id.layout_attachment_count;
      RelativeLayout layoutAttachmentCount = ViewBindings.findChildViewById(rootView, id);
      if (layoutAttachmentCount == null) {
        break missingId;
      }

      id = R.id.layout_category;
      RelativeLayout layoutCategory = ViewBindings.findChildViewById(rootView, id);
      if (layoutCategory == null) {
        break missingId;
      }

      id = R.id.layout_subject_attachment_count;
      RelativeLayout layoutSubjectAttachmentCount = ViewBindings.findChildViewById(rootView, id);
      if (layoutSubjectAttachmentCount == null) {
        break missingId;
      }

      id = R.id.layout_time;
      LinearLayout layoutTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutTime == null) {
        break missingId;
      }

      id = R.id.layout_time_category;
      LinearLayout layoutTimeCategory = ViewBindings.findChildViewById(rootView, id);
      if (layoutTimeCategory == null) {
        break missingId;
      }

      id = R.id.tv_attachment_count;
      TextView tvAttachmentCount = ViewBindings.findChildViewById(rootView, id);
      if (tvAttachmentCount == null) {
        break missingId;
      }

      id = R.id.tv_category;
      TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.tv_time_date;
      TextView tvTimeDate = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeDate == null) {
        break missingId;
      }

      id = R.id.tv_time_dot;
      TextView tvTimeDot = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeDot == null) {
        break missingId;
      }

      id = R.id.tv_time_time;
      TextView tvTimeTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeTime == null) {
        break missingId;
      }

      // The root cast runs only after all fourteen lookups succeed. A root that is not a
      // LinearLayout throws ClassCastException here instead of the missing-view error.
      return new ItemNoteContentHeaderBinding((LinearLayout) rootView, etSubject, etText,
          ivAttachmentCount, ivCategory, layoutAttachmentCount, layoutCategory,
          layoutSubjectAttachmentCount, layoutTime, layoutTimeCategory, tvAttachmentCount,
          tvCategory, tvTimeDate, tvTimeDot, tvTimeTime);
    }
    // This is reached only through a break, so id still holds the id whose lookup returned null.
    // getResourceName gives the package:type/entry form, so a missing tv_time_dot yields a message
    // ending in ":id/tv_time_dot".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
