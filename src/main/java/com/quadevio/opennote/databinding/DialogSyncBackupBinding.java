/*
 * Binds the views of the dialog_sync_backup layout to typed public fields, so callers can reach
 * each widget without their own ID lookups. An instance comes either from inflate, which inflates
 * the layout and passes its root to bind, or from bind called directly on a root that is already
 * inflated. bind looks up every required child in a fixed order. It builds the object only when
 * all of them are found, and otherwise throws a NullPointerException naming the first missing ID.
 * After that, getRoot returns the root LinearLayout, the same object as the layoutParent field.
 */
package com.quadevio.opennote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * Holds one final reference per view, all set once in the constructor, so the fields never change
 * for the life of the binding.
 */
public final class DialogSyncBackupBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts this same view for layoutParent, so getRoot() and
   * layoutParent are one object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btSyncBackup;

  /**
   * Typed as plain View, so any view class under the header ID satisfies the lookup; viewLine1 to
   * viewLine3 are typed the same way.
   */
  @NonNull
  public final View header;

  @NonNull
  public final ImageView ivLoggedPlatform;

  @NonNull
  public final ImageView ivUserAvatar;

  @NonNull
  public final LinearLayout layoutDropbox;

  @NonNull
  public final LinearLayout layoutGoogleDrive;

  @NonNull
  public final LinearLayout layoutLogged;

  @NonNull
  public final LinearLayout layoutLogin;

  @NonNull
  public final LinearLayout layoutOneDrive;

  /**
   * Not looked up by ID: bind assigns the root itself here, so no missing-view check covers this
   * field.
   */
  @NonNull
  public final LinearLayout layoutParent;

  @NonNull
  public final RelativeLayout layoutUserAvatar;

  @NonNull
  public final TextView tvDropbox;

  @NonNull
  public final TextView tvGoogleDrive;

  @NonNull
  public final TextView tvLatestBackup;

  @NonNull
  public final TextView tvLatestBackupInfo;

  @NonNull
  public final TextView tvLetLogin;

  @NonNull
  public final TextView tvLetLoginSlogan;

  @NonNull
  public final TextView tvOneDrive;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final View viewLine1;

  @NonNull
  public final View viewLine2;

  @NonNull
  public final View viewLine3;

  /**
   * Private, so the only way to an instance is bind, which calls this only after every lookup has
   * returned a non-null view.
   */
  private DialogSyncBackupBinding(@NonNull LinearLayout rootView, @NonNull Button btSyncBackup,
      @NonNull View header, @NonNull ImageView ivLoggedPlatform, @NonNull ImageView ivUserAvatar,
      @NonNull LinearLayout layoutDropbox, @NonNull LinearLayout layoutGoogleDrive,
      @NonNull LinearLayout layoutLogged, @NonNull LinearLayout layoutLogin,
      @NonNull LinearLayout layoutOneDrive, @NonNull LinearLayout layoutParent,
      @NonNull RelativeLayout layoutUserAvatar, @NonNull TextView tvDropbox,
      @NonNull TextView tvGoogleDrive, @NonNull TextView tvLatestBackup,
      @NonNull TextView tvLatestBackupInfo, @NonNull TextView tvLetLogin,
      @NonNull TextView tvLetLoginSlogan, @NonNull TextView tvOneDrive,
      @NonNull TextView tvUserName, @NonNull View viewLine1, @NonNull View viewLine2,
      @NonNull View viewLine3) {
    this.rootView = rootView;
    this.btSyncBackup = btSyncBackup;
    this.header = header;
    this.ivLoggedPlatform = ivLoggedPlatform;
    this.ivUserAvatar = ivUserAvatar;
    this.layoutDropbox = layoutDropbox;
    this.layoutGoogleDrive = layoutGoogleDrive;
    this.layoutLogged = layoutLogged;
    this.layoutLogin = layoutLogin;
    this.layoutOneDrive = layoutOneDrive;
    this.layoutParent = layoutParent;
    this.layoutUserAvatar = layoutUserAvatar;
    this.tvDropbox = tvDropbox;
    this.tvGoogleDrive = tvGoogleDrive;
    this.tvLatestBackup = tvLatestBackup;
    this.tvLatestBackupInfo = tvLatestBackupInfo;
    this.tvLetLogin = tvLetLogin;
    this.tvLetLoginSlogan = tvLetLoginSlogan;
    this.tvOneDrive = tvOneDrive;
    this.tvUserName = tvUserName;
    this.viewLine1 = viewLine1;
    this.viewLine2 = viewLine2;
    this.viewLine3 = viewLine3;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout; the cast in bind guarantees that type.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching; without a parent the inflater has no container to
   * build layout params for the root.
   */
  @NonNull
  public static DialogSyncBackupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSyncBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because LayoutInflater returns the parent rather than the
    // layout root when it attaches, and bind needs the root; passing parent still lets the
    // inflater create layout params that fit it.
    View root = inflater.inflate(R.layout.dialog_sync_backup, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSyncBackupBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the code after the block can still read the ID of the
    // lookup that failed.
    int id;
    // Every break leaves this block before the return and falls through to the throw; lookups run
    // in a fixed order, so with several views missing only the first in that order is reported.
    missingId: {
      // id is set before each lookup, so it already names that view when its null check breaks
      // out.
      id = R.id.bt_sync_backup;
      // findChildViewById is generic, so this assignment casts the found view; a view of another
      // class under this ID fails with ClassCastException instead of the missing-view error.
      Button btSyncBackup = ViewBindings.findChildViewById(rootView, id);
      if (btSyncBackup == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.iv_logged_platform;
      ImageView ivLoggedPlatform = ViewBindings.findChildViewById(rootView, id);
      if (ivLoggedPlatform == null) {
        break missingId;
      }

      id = R.id.iv_user_avatar;
      ImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.layout_dropbox;
      LinearLayout layoutDropbox = ViewBindings.findChildViewById(rootView, id);
      if (layoutDropbox == null) {
        break missingId;
      }

      id = R.id.layout_google_drive;
      LinearLayout layoutGoogleDrive = ViewBindings.findChildViewById(rootView, id);
      if (layoutGoogleDrive == null) {
        break missingId;
      }

      id = R.id.layout_logged;
      LinearLayout layoutLogged = ViewBindings.findChildViewById(rootView, id);
      if (layoutLogged == null) {
        break missingId;
      }

      id = R.id.layout_login;
      LinearLayout layoutLogin = ViewBindings.findChildViewById(rootView, id);
      if (layoutLogin == null) {
        break missingId;
      }

      id = R.id.layout_one_drive;
      LinearLayout layoutOneDrive = ViewBindings.findChildViewById(rootView, id);
      if (layoutOneDrive == null) {
        break missingId;
      }

      // This sits among the lookups in field order, but it sets no id and cannot break, so it is
      // never the reported ID; a root that is not a LinearLayout fails here with
      // ClassCastException.
      LinearLayout layoutParent = (LinearLayout) rootView;

      id = R.id.layout_user_avatar;
      RelativeLayout layoutUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (layoutUserAvatar == null) {
        break missingId;
      }

      id = R.id.tv_dropbox;
      TextView tvDropbox = ViewBindings.findChildViewById(rootView, id);
      if (tvDropbox == null) {
        break missingId;
      }

      id = R.id.tv_google_drive;
      TextView tvGoogleDrive = ViewBindings.findChildViewById(rootView, id);
      if (tvGoogleDrive == null) {
        break missingId;
      }

      id = R.id.tv_latest_backup;
      TextView tvLatestBackup = ViewBindings.findChildViewById(rootView, id);
      if (tvLatestBackup == null) {
        break missingId;
      }

      id = R.id.tv_latest_backup_info;
      TextView tvLatestBackupInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvLatestBackupInfo == null) {
        break missingId;
      }

      id = R.id.tv_let_login;
      TextView tvLetLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLetLogin == null) {
        break missingId;
      }

      id = R.id.tv_let_login_slogan;
      TextView tvLetLoginSlogan = ViewBindings.findChildViewById(rootView, id);
      if (tvLetLoginSlogan == null) {
        break missingId;
      }

      id = R.id.tv_one_drive;
      TextView tvOneDrive = ViewBindings.findChildViewById(rootView, id);
      if (tvOneDrive == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.view_line_1;
      View viewLine1 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine1 == null) {
        break missingId;
      }

      id = R.id.view_line_2;
      View viewLine2 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine2 == null) {
        break missingId;
      }

      id = R.id.view_line_3;
      View viewLine3 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine3 == null) {
        break missingId;
      }

      // Reached only when all twenty lookups above succeeded, so every argument is non-null.
      return new DialogSyncBackupBinding((LinearLayout) rootView, btSyncBackup, header,
          ivLoggedPlatform, ivUserAvatar, layoutDropbox, layoutGoogleDrive, layoutLogged,
          layoutLogin, layoutOneDrive, layoutParent, layoutUserAvatar, tvDropbox, tvGoogleDrive,
          tvLatestBackup, tvLatestBackupInfo, tvLetLogin, tvLetLoginSlogan, tvOneDrive, tvUserName,
          viewLine1, viewLine2, viewLine3);
    }
    // getResourceName yields the full "package:id/entry" form, e.g.
    // "com.quadevio.opennote:id/header" when the header lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so it passes through inflate to its caller unchanged.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
