/*
 * Binds the item_note_header_calendar layout, a LinearLayout root holding a CalendarView and a
 * TextView. inflate loads that layout and hands its root to bind. bind finds calendar_view and
 * tv_date by id, reuses the root as layoutParent, and builds the instance through the private
 * constructor.
 */
package com.quadevio.opennote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadevio.opennote.R;

public final class ItemNoteHeaderCalendarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CalendarView calendarView;

  /**
   * This is the same object as the root, so getRoot and this field return one view.
   */
  @NonNull
  public final LinearLayout layoutParent;

  @NonNull
  public final TextView tvDate;

  private ItemNoteHeaderCalendarBinding(@NonNull LinearLayout rootView,
      @NonNull CalendarView calendarView, @NonNull LinearLayout layoutParent,
      @NonNull TextView tvDate) {
    this.rootView = rootView;
    this.calendarView = calendarView;
    this.layoutParent = layoutParent;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNoteHeaderCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoteHeaderCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This layout id is what sets the class apart from ItemNoteHeaderCalendarDarkBinding. bind
    // checks ids alone, not which layout the tree came from.
    View root = inflater.inflate(R.layout.item_note_header_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNoteHeaderCalendarBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view, keeping its id for the error.
    int id;
    missingId: {
      id = R.id.calendar_view;
      CalendarView calendarView = ViewBindings.findChildViewById(rootView, id);
      if (calendarView == null) {
        break missingId;
      }

      // The cast runs after calendar_view is found but before tv_date is checked. A root that is
      // not a LinearLayout therefore throws ClassCastException even when tv_date is missing.
      LinearLayout layoutParent = (LinearLayout) rootView;

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      return new ItemNoteHeaderCalendarBinding((LinearLayout) rootView, calendarView, layoutParent,
          tvDate);
    }
    // id holds calendar_view or tv_date, whichever lookup broke out first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
