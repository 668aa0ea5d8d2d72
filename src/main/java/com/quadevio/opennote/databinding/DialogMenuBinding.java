/*
 * Binds the dialog_menu view tree to typed final fields for the menu dialog. The two inflate
 * overloads inflate the layout detached and attach it to the parent only on request. They then
 * pass the root to bind, which checks twelve required ids one after another and builds the binding
 * only when all are present. The root itself fills both rootView and layoutParent. A missing id
 * ends construction with an exception naming it, so a half-filled binding never reaches callers.
 */
package com.quadevio.opennote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadevio.opennote.R;

/**
 * Holds the views of R.layout.dialog_menu: the shared header, the user block with its log-out and
 * sync rows, the menu list and the ad slot. The root is a LinearLayout and is also layoutParent.
 * Every field is non-null after construction.
 */
public final class DialogMenuBinding implements ViewBinding {
  /**
   * The view given to bind, cast to LinearLayout; layoutParent holds the same reference.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * header is typed as a plain View, so the included header that HeaderViewHelper fills satisfies
   * the check.
   */
  @NonNull
  public final View header;

  @NonNull
  public final ImageView ivLogOut;

  @NonNull
  public final ImageView ivSyncBackup;

  @NonNull
  public final ImageView ivUserAvatar;

  /**
   * Only required to exist and be a FrameLayout; bind leaves it as found and adds nothing to it.
   */
  @NonNull
  public final FrameLayout layoutAd;

  @NonNull
  public final LinearLayout layoutLogIn;

  @NonNull
  public final LinearLayout layoutParent;

  @NonNull
  public final LinearLayout layoutSyncBackup;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvSyncBackup;

  @NonNull
  public final TextView tvUserEmail;

  @NonNull
  public final TextView tvUserName;

  /**
   * Typed as a plain View, so any view type carrying the view_line id passes the check.
   */
  @NonNull
  public final View viewLine;

  /**
   * Only bind calls this, after every lookup has returned a non-null view.
   */
  private DialogMenuBinding(@NonNull LinearLayout rootView, @NonNull View header,
      @NonNull ImageView ivLogOut, @NonNull ImageView ivSyncBackup, @NonNull ImageView ivUserAvatar,
      @NonNull FrameLayout layoutAd, @NonNull LinearLayout layoutLogIn,
      @NonNull LinearLayout layoutParent, @NonNull LinearLayout layoutSyncBackup,
      @NonNull RecyclerView rv, @NonNull TextView tvSyncBackup, @NonNull TextView tvUserEmail,
      @NonNull TextView tvUserName, @NonNull View viewLine) {
    this.rootView = rootView;
    this.header = header;
    this.ivLogOut = ivLogOut;
    this.ivSyncBackup = ivSyncBackup;
    this.ivUserAvatar = ivUserAvatar;
    this.layoutAd = layoutAd;
    this.layoutLogIn = layoutLogIn;
    this.layoutParent = layoutParent;
    this.layoutSyncBackup = layoutSyncBackup;
    this.rv = rv;
    this.tvSyncBackup = tvSyncBackup;
    this.tvUserEmail = tvUserEmail;
    this.tvUserName = tvUserName;
    this.viewLine = viewLine;
  }

  /**
   * Returns LinearLayout rather than View, matching the cast done in bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent pairs with false, since the three-argument form calls addView on parent
    // whenever it attaches.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root, which is the view
    // bind expects to search.
    View root = inflater.inflate(R.layout.dialog_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is bound after any addView, so a lookup failure leaves it already attached to
    // parent.
    return bind(root);
  }

  @NonNull
  public static DialogMenuBinding bind(@NonNull View rootView) {
    // Only read after a break, when it names the missing view.
    int id;
    // Any missing child view breaks out of the block and reports its resource ID.
    missingId: {
      // Each lookup searches the root's descendants. Checks run in this order, so with both rv and
      // view_line absent the error names rv.
      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.iv_log_out;
      ImageView ivLogOut = ViewBindings.findChildViewById(rootView, id);
      if (ivLogOut == null) {
        break missingId;
      }

      id = R.id.iv_sync_backup;
      ImageView ivSyncBackup = ViewBindings.findChildViewById(rootView, id);
      if (ivSyncBackup == null) {
        break missingId;
      }

      id = R.id.iv_user_avatar;
      ImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.layout_ad;
      FrameLayout layoutAd = ViewBindings.findChildViewById(rootView, id);
      if (layoutAd == null) {
        break missingId;
      }

      id = R.id.layout_log_in;
      LinearLayout layoutLogIn = ViewBindings.findChildViewById(rootView, id);
      if (layoutLogIn == null) {
        break missingId;
      }

      // The root must be a LinearLayout. It is cast rather than looked up, and a root of another
      // type throws ClassCastException here.
      LinearLayout layoutParent = (LinearLayout) rootView;

      id = R.id.layout_sync_backup;
      LinearLayout layoutSyncBackup = ViewBindings.findChildViewById(rootView, id);
      if (layoutSyncBackup == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tv_sync_backup;
      TextView tvSyncBackup = ViewBindings.findChildViewById(rootView, id);
      if (tvSyncBackup == null) {
        break missingId;
      }

      id = R.id.tv_user_email;
      TextView tvUserEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvUserEmail == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The second cast of rootView cannot fail, as layoutParent already passed the same cast.
      return new DialogMenuBinding((LinearLayout) rootView, header, ivLogOut, ivSyncBackup,
          ivUserAvatar, layoutAd, layoutLogIn, layoutParent, layoutSyncBackup, rv, tvSyncBackup,
          tvUserEmail, tvUserName, viewLine);
    }
    // Builds the full name, such as com.quadevio.opennote:id/layout_ad when layout_ad is the view
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so it reaches callers of either inflate overload without any throws declaration.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
