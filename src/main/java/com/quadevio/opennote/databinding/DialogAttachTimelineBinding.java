/*
 * Turns the dialog_attach_timeline view tree into typed, final view fields for the timeline
 * dialog. Both inflate overloads inflate the layout detached and optionally add it to a parent.
 * They then hand the root to bind, which resolves nineteen required ids in a fixed order and calls
 * the private constructor only once all of them are found. At the first missing id it stops and
 * throws instead, so no partial binding is ever returned. The object keeps no state besides the
 * views it was built with.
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

/**
 * Holds the views of R.layout.dialog_attach_timeline: the card, its header, the subject and date
 * fields and the three value boxes of the countdown or count-up preview. The root is a
 * RelativeLayout, exposed again as layoutParent. Every field is non-null once built.
 */
public final class DialogAttachTimelineBinding implements ViewBinding {
  /**
   * Same object as layoutParent; both come from the view passed to bind, so callers may use
   * either.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etSubject;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivDone;

  @NonNull
  public final ImageView ivSwap;

  @NonNull
  public final LinearLayout layoutChild;

  /**
   * layoutDay, tvDay and tvDayValue are each found separately from the root, so bind does not
   * check that the labels sit inside their box; the hour and minute trios work the same way.
   */
  @NonNull
  public final LinearLayout layoutDay;

  @NonNull
  public final LinearLayout layoutEditInfo;

  @NonNull
  public final LinearLayout layoutHour;

  @NonNull
  public final LinearLayout layoutMin;

  /**
   * Not looked up by id: bind assigns the root itself here, so it always equals rootView.
   */
  @NonNull
  public final RelativeLayout layoutParent;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final TextView tvDayValue;

  @NonNull
  public final TextView tvHour;

  @NonNull
  public final TextView tvHourValue;

  @NonNull
  public final TextView tvMin;

  @NonNull
  public final TextView tvMinValue;

  /**
   * Starts with the select_date text, which the dialog compares to tell whether a date was picked.
   */
  @NonNull
  public final TextView tvSelectDate;

  @NonNull
  public final TextView tvSwap;

  @NonNull
  public final TextView tvTitle;

  /**
   * Reached only from bind with every view already found.
   */
  private DialogAttachTimelineBinding(@NonNull RelativeLayout rootView, @NonNull EditText etSubject,
      @NonNull RelativeLayout header, @NonNull ImageView ivDelete, @NonNull ImageView ivDone,
      @NonNull ImageView ivSwap, @NonNull LinearLayout layoutChild, @NonNull LinearLayout layoutDay,
      @NonNull LinearLayout layoutEditInfo, @NonNull LinearLayout layoutHour,
      @NonNull LinearLayout layoutMin, @NonNull RelativeLayout layoutParent,
      @NonNull TextView tvDay, @NonNull TextView tvDayValue, @NonNull TextView tvHour,
      @NonNull TextView tvHourValue, @NonNull TextView tvMin, @NonNull TextView tvMinValue,
      @NonNull TextView tvSelectDate, @NonNull TextView tvSwap, @NonNull TextView tvTitle) {
    // Each field stores the given reference as is, so the binding and the view tree share the same
    // view objects.
    this.rootView = rootView;
    this.etSubject = etSubject;
    this.header = header;
    this.ivDelete = ivDelete;
    this.ivDone = ivDone;
    this.ivSwap = ivSwap;
    this.layoutChild = layoutChild;
    this.layoutDay = layoutDay;
    this.layoutEditInfo = layoutEditInfo;
    this.layoutHour = layoutHour;
    this.layoutMin = layoutMin;
    this.layoutParent = layoutParent;
    this.tvDay = tvDay;
    this.tvDayValue = tvDayValue;
    this.tvHour = tvHour;
    this.tvHourValue = tvHourValue;
    this.tvMin = tvMin;
    this.tvMinValue = tvMinValue;
    this.tvSelectDate = tvSelectDate;
    this.tvSwap = tvSwap;
    this.tvTitle = tvTitle;
  }

  /**
   * Narrows ViewBinding's View return type to RelativeLayout, so callers can use the root without
   * a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAttachTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached and without a parent, so the root's own layout params are not resolved.
    return inflate(inflater, null, false);
  }

  /**
   * When parent is non-null it is still passed to the inflater, which lets the root's layout
   * attributes be resolved against it even though the root is not attached there.
   */
  @NonNull
  public static DialogAttachTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false: true would make inflate return the parent, and bind would then
    // search the wrong view.
    View root = inflater.inflate(R.layout.dialog_attach_timeline, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a required view is missing the exception is thrown while the
    // root already sits in the parent.
    return bind(root);
  }

  /**
   * Works on any already inflated view of this layout; it searches rather than inflates, and
   * throws on the first required id it cannot find.
   */
  @NonNull
  public static DialogAttachTimelineBinding bind(@NonNull View rootView) {
    // Holds the id being checked; after a break it names the view that was missing.
    int id;
    // Leaves the block at the first missing child view, keeping its id for the error.
    missingId: {
      // findChildViewById searches the descendants of the root, not the root itself, which is why
      // layoutParent is handled by a cast below. Checks run in this order, so if both tv_day and
      // tv_min are absent the error names tv_day.
      id = R.id.et_subject;
      EditText etSubject = ViewBindings.findChildViewById(rootView, id);
      if (etSubject == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_done;
      ImageView ivDone = ViewBindings.findChildViewById(rootView, id);
      if (ivDone == null) {
        break missingId;
      }

      id = R.id.iv_swap;
      ImageView ivSwap = ViewBindings.findChildViewById(rootView, id);
      if (ivSwap == null) {
        break missingId;
      }

      id = R.id.layout_child;
      LinearLayout layoutChild = ViewBindings.findChildViewById(rootView, id);
      if (layoutChild == null) {
        break missingId;
      }

      id = R.id.layout_day;
      LinearLayout layoutDay = ViewBindings.findChildViewById(rootView, id);
      if (layoutDay == null) {
        break missingId;
      }

      id = R.id.layout_edit_info;
      LinearLayout layoutEditInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditInfo == null) {
        break missingId;
      }

      id = R.id.layout_hour;
      LinearLayout layoutHour = ViewBindings.findChildViewById(rootView, id);
      if (layoutHour == null) {
        break missingId;
      }

      id = R.id.layout_min;
      LinearLayout layoutMin = ViewBindings.findChildViewById(rootView, id);
      if (layoutMin == null) {
        break missingId;
      }

      // The root carries the layoutParent role itself and is cast, not searched. A root of another
      // type throws ClassCastException rather than the missing-view error.
      RelativeLayout layoutParent = (RelativeLayout) rootView;

      id = R.id.tv_day;
      TextView tvDay = ViewBindings.findChildViewById(rootView, id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.tv_day_value;
      TextView tvDayValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDayValue == null) {
        break missingId;
      }

      id = R.id.tv_hour;
      TextView tvHour = ViewBindings.findChildViewById(rootView, id);
      if (tvHour == null) {
        break missingId;
      }

      id = R.id.tv_hour_value;
      TextView tvHourValue = ViewBindings.findChildViewById(rootView, id);
      if (tvHourValue == null) {
        break missingId;
      }

      id = R.id.tv_min;
      TextView tvMin = ViewBindings.findChildViewById(rootView, id);
      if (tvMin == null) {
        break missingId;
      }

      id = R.id.tv_min_value;
      TextView tvMinValue = ViewBindings.findChildViewById(rootView, id);
      if (tvMinValue == null) {
        break missingId;
      }

      id = R.id.tv_select_date;
      TextView tvSelectDate = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectDate == null) {
        break missingId;
      }

      id = R.id.tv_swap;
      TextView tvSwap = ViewBindings.findChildViewById(rootView, id);
      if (tvSwap == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is cast again for the root field; the same cast already succeeded above, so it
      // cannot fail here.
      return new DialogAttachTimelineBinding((RelativeLayout) rootView, etSubject, header, ivDelete,
          ivDone, ivSwap, layoutChild, layoutDay, layoutEditInfo, layoutHour, layoutMin,
          layoutParent, tvDay, tvDayValue, tvHour, tvHourValue, tvMin, tvMinValue, tvSelectDate,
          tvSwap, tvTitle);
    }
    // getResourceName gives the full package:type/entry name, for example
    // com.quadevio.opennote:id/tv_swap when tv_swap is the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so it passes up through both inflate overloads to the
    // caller unchanged.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
