package com.quadevio.opennote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadevio.opennote.R;

/**
 * Typed handles to the views of the dialog_create_category layout: the name field and its two
 * buttons, plus the RelativeLayout root that also serves as layoutParent.
 */
public final class DialogCreateCategoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btCancel;

  @NonNull
  public final Button btOk;

  @NonNull
  public final EditText et;

  @NonNull
  public final RelativeLayout layoutParent;

  private DialogCreateCategoryBinding(@NonNull RelativeLayout rootView, @NonNull Button btCancel,
      @NonNull Button btOk, @NonNull EditText et, @NonNull RelativeLayout layoutParent) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btOk = btOk;
    this.et = et;
    this.layoutParent = layoutParent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCreateCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout params on the root element are not resolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCreateCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_create_category, parent, false);
    // A null parent with attachToParent true fails here with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCreateCategoryBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block with id set to the first view that could not be found.
    missingId: {
      id = R.id.bt_cancel;
      Button btCancel = ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.bt_ok;
      Button btOk = ViewBindings.findChildViewById(rootView, id);
      if (btOk == null) {
        break missingId;
      }

      id = R.id.et;
      EditText et = ViewBindings.findChildViewById(rootView, id);
      if (et == null) {
        break missingId;
      }

      // layoutParent is the root itself. If the given root is not a RelativeLayout, this throws
      // ClassCastException instead of the missing-view error.
      RelativeLayout layoutParent = (RelativeLayout) rootView;

      return new DialogCreateCategoryBinding((RelativeLayout) rootView, btCancel, btOk, et,
          layoutParent);
    }
    // The resource name tells which of the three views the inflated layout lacked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
