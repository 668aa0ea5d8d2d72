/*
 * Looks up the views of the speech-to-text dialog layout by id and holds them in final fields, so
 * callers reach each view without searching. Both inflate overloads inflate the layout and hand
 * its root to bind. bind does every lookup in a fixed order and either builds the binding or
 * throws, naming the first id it could not find. The root is cast rather than looked up, and it
 * fills both rootView and layoutParent. Instances come only from bind, since the constructor is
 * private.
 */
package com.quadevio.opennote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadevio.opennote.R;

/**
 * Binding for dialog_speech_to_text: the card with its header, the language line, the scrolling
 * result text and the record controls. The root is a RelativeLayout that doubles as layoutParent,
 * and all fields are required.
 */
public final class DialogSpeechToTextBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, as the ViewBinding interface requires.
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
  public final ImageView ivDownArrow;

  @NonNull
  public final ImageView ivRecord;

  @NonNull
  public final ImageView ivUseRecord;

  @NonNull
  public final LinearLayout layoutChild;

  @NonNull
  public final RelativeLayout layoutParent;

  @NonNull
  public final LinearLayout layoutResult;

  /**
   * Holds tvResult; the dialog scrolls it to the bottom as the text grows.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvLanguage;

  @NonNull
  public final TextView tvResult;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewBehindIvRecord;

  @NonNull
  public final View viewRotate;

  /**
   * Private, so every instance passes through bind, which has already checked each view it passes
   * in.
   */
  private DialogSpeechToTextBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout header, @NonNull ImageView ivCancelRecord, @NonNull ImageView ivClose,
      @NonNull ImageView ivDownArrow, @NonNull ImageView ivRecord, @NonNull ImageView ivUseRecord,
      @NonNull LinearLayout layoutChild, @NonNull RelativeLayout layoutParent,
      @NonNull LinearLayout layoutResult, @NonNull ScrollView scrollView,
      @NonNull TextView tvLanguage, @NonNull TextView tvResult, @NonNull TextView tvTitle,
      @NonNull View viewBehindIvRecord, @NonNull View viewRotate) {
    this.rootView = rootView;
    this.header = header;
    this.ivCancelRecord = ivCancelRecord;
    this.ivClose = ivClose;
    this.ivDownArrow = ivDownArrow;
    this.ivRecord = ivRecord;
    this.ivUseRecord = ivUseRecord;
    this.layoutChild = layoutChild;
    this.layoutParent = layoutParent;
    this.layoutResult = layoutResult;
    this.scrollView = scrollView;
    this.tvLanguage = tvLanguage;
    this.tvResult = tvResult;
    this.tvTitle = tvTitle;
    this.viewBehindIvRecord = viewBehindIvRecord;
    this.viewRotate = viewRotate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // The same object as layoutParent, since bind passes the root, cast to RelativeLayout, for
    // both.
    return rootView;
  }

  @NonNull
  public static DialogSpeechToTextBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root is left unattached and gets no layout params from any
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSpeechToTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach off even when attachToParent is true, so the root view itself is
    // returned and then added by hand below; here parent only supplies layout params.
    View root = inflater.inflate(R.layout.dialog_speech_to_text, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSpeechToTextBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that after a break it still holds the id whose lookup
    // failed, which getResourceName reads below.
    int id;
    // A missing required child view breaks out of the block with its id set.
    missingId: {
      // The lookups run in a fixed order, and the first missing view skips the rest, so only one
      // id is reported even when several views are absent.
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

      id = R.id.iv_down_arrow;
      ImageView ivDownArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivDownArrow == null) {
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

      // Not looked up, because the root itself is the parent layout; a root of another type throws
      // ClassCastException here, before the remaining lookups.
      RelativeLayout layoutParent = (RelativeLayout) rootView;

      id = R.id.layout_result;
      LinearLayout layoutResult = ViewBindings.findChildViewById(rootView, id);
      if (layoutResult == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_language;
      TextView tvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguage == null) {
        break missingId;
      }

      id = R.id.tv_result;
      TextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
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

      // Reached only when all fourteen lookups have found their views.
      return new DialogSpeechToTextBinding((RelativeLayout) rootView, header, ivCancelRecord,
          ivClose, ivDownArrow, ivRecord, ivUseRecord, layoutChild, layoutParent, layoutResult,
          scrollView, tvLanguage, tvResult, tvTitle, viewBehindIvRecord, viewRotate);
    }
    // The resource name, such as "com.quadevio.opennote:id/scroll_view", identifies which view the
    // inflated layout lacked.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never hold a binding with some views
    // missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
