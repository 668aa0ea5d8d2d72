package com.quadevio.opennote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * Binding for dialog_attach_small_file: a bottom card with a header, the size note, the chosen
 * file's name, the choose button and the subject field. The root is a RelativeLayout and is also
 * layoutParent.
 */
public final class DialogAttachSmallFileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btChooseFile;

  @NonNull
  public final EditText etSubject;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivDone;

  /**
   * The card. Its background is a layer list, which the dialog casts to LayerDrawable.
   */
  @NonNull
  public final LinearLayout layoutChild;

  @NonNull
  public final RelativeLayout layoutParent;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvTitle;

  private DialogAttachSmallFileBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btChooseFile, @NonNull EditText etSubject, @NonNull RelativeLayout header,
      @NonNull ImageView ivDelete, @NonNull ImageView ivDone, @NonNull LinearLayout layoutChild,
      @NonNull RelativeLayout layoutParent, @NonNull TextView tvDes, @NonNull TextView tvFileName,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btChooseFile = btChooseFile;
    this.etSubject = etSubject;
    this.header = header;
    this.ivDelete = ivDelete;
    this.ivDone = ivDone;
    this.layoutChild = layoutChild;
    this.layoutParent = layoutParent;
    this.tvDes = tvDes;
    this.tvFileName = tvFileName;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAttachSmallFileBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: layout params on the root element are not resolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAttachSmallFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_attach_small_file, parent, false);
    // Passing true requires a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAttachSmallFileBinding bind(@NonNull View rootView) {
    int id;
    // A missing required child view breaks out of the block with its id set.
    missingId: {
      id = R.id.bt_choose_file;
      Button btChooseFile = ViewBindings.findChildViewById(rootView, id);
      if (btChooseFile == null) {
        break missingId;
      }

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

      id = R.id.layout_child;
      LinearLayout layoutChild = ViewBindings.findChildViewById(rootView, id);
      if (layoutChild == null) {
        break missingId;
      }

      // The root is layoutParent, so a cast stands in for the lookup. It throws ClassCastException
      // if the root is not a RelativeLayout.
      RelativeLayout layoutParent = (RelativeLayout) rootView;

      id = R.id.tv_des;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_file_name;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogAttachSmallFileBinding((RelativeLayout) rootView, btChooseFile, etSubject,
          header, ivDelete, ivDone, layoutChild, layoutParent, tvDes, tvFileName, tvTitle);
    }
    // This produces a message such as "Missing required view with ID:
    // com.quadevio.opennote:id/bt_choose_file".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
