/*
 * Binds the item_note_header_home layout, a LinearLayout root containing four LinearLayouts and
 * five TextViews that are found by id. inflate loads the layout and passes its root to bind. bind
 * finds the nine children in a fixed order, takes layoutParent from the root itself, and hands
 * them with the root to the private constructor. Each public field is final and is set once there.
 */
package com.quadevio.opennote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadevio.opennote.R;

public final class ItemNoteHeaderHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutAllNote;

  @NonNull
  public final LinearLayout layoutCalendar;

  @NonNull
  public final LinearLayout layoutFavorite;

  @NonNull
  public final LinearLayout layoutHidden;

  /**
   * This is not a child view. bind stores the root here, so it is the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout layoutParent;

  @NonNull
  public final TextView tvAllNote;

  @NonNull
  public final TextView tvCalendar;

  @NonNull
  public final TextView tvFavorite;

  @NonNull
  public final TextView tvHidden;

  @NonNull
  public final TextView tvRecentNote;

  /**
   * The constructor is private, and bind is its only caller. bind passes the root twice, as
   * rootView and as layoutParent.
   */
  private ItemNoteHeaderHomeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutAllNote, @NonNull LinearLayout layoutCalendar,
      @NonNull LinearLayout layoutFavorite, @NonNull LinearLayout layoutHidden,
      @NonNull LinearLayout layoutParent, @NonNull TextView tvAllNote,
      @NonNull TextView tvCalendar, @NonNull TextView tvFavorite, @NonNull TextView tvHidden,
      @NonNull TextView tvRecentNote) {
    this.rootView = rootView;
    this.layoutAllNote = layoutAllNote;
    this.layoutCalendar = layoutCalendar;
    this.layoutFavorite = layoutFavorite;
    this.layoutHidden = layoutHidden;
    this.layoutParent = layoutParent;
    this.tvAllNote = tvAllNote;
    this.tvCalendar = tvCalendar;
    this.tvFavorite = tvFavorite;
    this.tvHidden = tvHidden;
    this.tvRecentNote = tvRecentNote;
  }

  /**
   * The return type is narrowed to LinearLayout so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNoteHeaderHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root's layout_* attributes have no
    // container to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoteHeaderHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so inflate returns the layout's own root and not parent.
    // parent, when non-null, only supplies layout parameters.
    View root = inflater.inflate(R.layout.item_note_header_home, parent, false);
    // attachToParent true with a null parent fails at addView. The one-argument inflate never
    // takes this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing id throws with the root already in parent.
    return bind(root);
  }

  @NonNull
  public static ItemNoteHeaderHomeBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view, keeping its id for the error.
    int id;
    missingId: {
      // The order is the four layouts first, then tv_all_note, tv_calendar, tv_favorite, tv_hidden
      // and tv_recent_note. The first missing one in this order is the one reported.
      id = R.id.layout_all_note;
      LinearLayout layoutAllNote = ViewBindings.findChildViewById(rootView, id);
      if (layoutAllNote == null) {
        break missingId;
      }

      id = R.id.layout_calendar;
      LinearLayout layoutCalendar = ViewBindings.findChildViewById(rootView, id);
      if (layoutCalendar == null) {
        break missingId;
      }

      id = R.id.layout_favorite;
      LinearLayout layoutFavorite = ViewBindings.findChildViewById(rootView, id);
      if (layoutFavorite == null) {
        break missingId;
      }

      id = R.id.layout_hidden;
      LinearLayout layoutHidden = ViewBindings.findChildViewById(rootView, id);
      if (layoutHidden == null) {
        break missingId;
      }

      // The cast sits between the layout lookups and the text lookups. A root that is not a
      // LinearLayout throws ClassCastException here, before any TextView is checked.
      LinearLayout layoutParent = (LinearLayout) rootView;

      id = R.id.tv_all_note;
      TextView tvAllNote = ViewBindings.findChildViewById(rootView, id);
      if (tvAllNote == null) {
        break missingId;
      }

      id = R.id.tv_calendar;
      TextView tvCalendar = ViewBindings.findChildViewById(rootView, id);
      if (tvCalendar == null) {
        break missingId;
      }

      id = R.id.tv_favorite;
      TextView tvFavorite = ViewBindings.findChildViewById(rootView, id);
      if (tvFavorite == null) {
        break missingId;
      }

      id = R.id.tv_hidden;
      TextView tvHidden = ViewBindings.findChildViewById(rootView, id);
      if (tvHidden == null) {
        break missingId;
      }

      id = R.id.tv_recent_note;
      TextView tvRecentNote = ViewBindings.findChildViewById(rootView, id);
      if (tvRecentNote == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as layoutParent.
      return new ItemNoteHeaderHomeBinding((LinearLayout) rootView, layoutAllNote, layoutCalendar,
          layoutFavorite, layoutHidden, layoutParent, tvAllNote, tvCalendar, tvFavorite, tvHidden,
          tvRecentNote);
    }
    // For example, a missing tv_recent_note gives a NullPointerException whose message ends in
    // ":id/tv_recent_note".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
