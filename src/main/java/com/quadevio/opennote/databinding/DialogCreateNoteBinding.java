/*
 * Gives typed, non-null access to the views of the create-note dialog layout. Both inflate
 * overloads build the tree from R.layout.dialog_create_note and pass its root to bind. bind looks
 * up each required child by id in a fixed order and calls the private constructor only if all of
 * them are found. The first id that is not found stops the lookups and becomes a
 * NullPointerException naming that resource. The root is not searched but cast to RelativeLayout,
 * and it is exposed both through getRoot and as layoutParent.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadevio.opennote.R;

/**
 * Holds typed references to the views of R.layout.dialog_create_note: the header actions, the note
 * list with the attachment panel over it, and the footer whose tool row and text-style row take
 * turns. An instance exists only after bind has found every required view, so no field is ever
 * null.
 */
public final class DialogCreateNoteBinding implements ViewBinding {
  /**
   * Kept private and reachable only through getRoot, which meets the ViewBinding contract with the
   * narrower RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final LinearLayout footerTextStyle;

  @NonNull
  public final LinearLayout footerTools;

  /**
   * Typed here as a RelativeLayout, unlike DialogMenuBinding's header, which is a plain View. A
   * header of another class under this id makes bind throw ClassCastException.
   */
  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ImageView ivAttachment;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivChecklist;

  @NonNull
  public final ImageView ivMic;

  @NonNull
  public final ImageView ivOptions;

  @NonNull
  public final ImageView ivScan;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivTextB;

  @NonNull
  public final ImageView ivTextI;

  @NonNull
  public final ImageView ivTextS;

  @NonNull
  public final ImageView ivTextSizeMinus;

  @NonNull
  public final ImageView ivTextSizePlus;

  @NonNull
  public final ImageView ivTextU;

  @NonNull
  public final ImageView ivTheme;

  /**
   * Its parent is layoutNoteContent, a RelativeLayout, because the dialog gives it
   * RelativeLayout.LayoutParams with a top margin.
   */
  @NonNull
  public final ScrollView layoutAttachmentDetails;

  /**
   * Holds rv and layoutAttachmentDetails; a tap on its empty space puts the focus back into the
   * text.
   */
  @NonNull
  public final RelativeLayout layoutNoteContent;

  /**
   * bind assigns this from the cast root rather than from an id lookup, so it can never be missing
   * once that cast has succeeded.
   */
  @NonNull
  public final RelativeLayout layoutParent;

  @NonNull
  public final LinearLayout layoutTextSize;

  /**
   * ViewBindings.findChildViewById searches only below the given root, so reusing the id name rv
   * in DialogMenuBinding does not mix up the two dialogs' lists.
   */
  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final RecyclerView rvAccount;

  @NonNull
  public final RecyclerView rvDraw;

  @NonNull
  public final RecyclerView rvImage;

  @NonNull
  public final RecyclerView rvSmallFile;

  @NonNull
  public final RecyclerView rvTimeline;

  @NonNull
  public final RecyclerView rvVoice;

  /**
   * Required like every other field, so a layout variant without this counter fails in bind, even
   * if its list is never shown.
   */
  @NonNull
  public final TextView tvCountAccount;

  @NonNull
  public final TextView tvCountDraw;

  @NonNull
  public final TextView tvCountImage;

  @NonNull
  public final TextView tvCountSmallFile;

  @NonNull
  public final TextView tvCountTimeline;

  @NonNull
  public final TextView tvCountVoice;

  @NonNull
  public final TextView tvTextSize;

  /**
   * Declared as a plain View, so bind accepts any view class under this id and checks only that it
   * is present.
   */
  @NonNull
  public final View viewAboveAccount;

  @NonNull
  public final View viewAboveDraw;

  @NonNull
  public final View viewAboveSmallFile;

  @NonNull
  public final View viewAboveTimeline;

  @NonNull
  public final View viewAboveVoice;

  /**
   * Like the viewAbove fields, this is a bare View whose type is never checked. Any widget
   * carrying view_space satisfies bind.
   */
  @NonNull
  public final View viewSpace;

  @NonNull
  public final View viewSpace2;

  @NonNull
  public final View viewSpace3;

  /**
   * Only bind constructs this, once all lookups have succeeded. layoutParent and rootView hold the
   * same view.
   */
  private DialogCreateNoteBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout footer,
      @NonNull LinearLayout footerTextStyle, @NonNull LinearLayout footerTools,
      @NonNull RelativeLayout header, @NonNull ImageView ivAttachment, @NonNull ImageView ivBack,
      @NonNull ImageView ivChecklist, @NonNull ImageView ivMic, @NonNull ImageView ivOptions,
      @NonNull ImageView ivScan, @NonNull ImageView ivShare, @NonNull ImageView ivTextB,
      @NonNull ImageView ivTextI, @NonNull ImageView ivTextS, @NonNull ImageView ivTextSizeMinus,
      @NonNull ImageView ivTextSizePlus, @NonNull ImageView ivTextU, @NonNull ImageView ivTheme,
      @NonNull ScrollView layoutAttachmentDetails, @NonNull RelativeLayout layoutNoteContent,
      @NonNull RelativeLayout layoutParent, @NonNull LinearLayout layoutTextSize,
      @NonNull RecyclerView rv, @NonNull RecyclerView rvAccount, @NonNull RecyclerView rvDraw,
      @NonNull RecyclerView rvImage, @NonNull RecyclerView rvSmallFile,
      @NonNull RecyclerView rvTimeline, @NonNull RecyclerView rvVoice,
      @NonNull TextView tvCountAccount, @NonNull TextView tvCountDraw,
      @NonNull TextView tvCountImage, @NonNull TextView tvCountSmallFile,
      @NonNull TextView tvCountTimeline, @NonNull TextView tvCountVoice,
      @NonNull TextView tvTextSize, @NonNull View viewAboveAccount, @NonNull View viewAboveDraw,
      @NonNull View viewAboveSmallFile, @NonNull View viewAboveTimeline,
      @NonNull View viewAboveVoice, @NonNull View viewSpace, @NonNull View viewSpace2,
      @NonNull View viewSpace3) {
    // Each reference is stored once into a final field, so the binding keeps pointing at the views
    // found at bind time, even if the tree is later rearranged.
    this.rootView = rootView;
    this.footer = footer;
    this.footerTextStyle = footerTextStyle;
    this.footerTools = footerTools;
    this.header = header;
    this.ivAttachment = ivAttachment;
    this.ivBack = ivBack;
    this.ivChecklist = ivChecklist;
    this.ivMic = ivMic;
    this.ivOptions = ivOptions;
    this.ivScan = ivScan;
    this.ivShare = ivShare;
    this.ivTextB = ivTextB;
    this.ivTextI = ivTextI;
    this.ivTextS = ivTextS;
    this.ivTextSizeMinus = ivTextSizeMinus;
    this.ivTextSizePlus = ivTextSizePlus;
    this.ivTextU = ivTextU;
    this.ivTheme = ivTheme;
    this.layoutAttachmentDetails = layoutAttachmentDetails;
    this.layoutNoteContent = layoutNoteContent;
    this.layoutParent = layoutParent;
    this.layoutTextSize = layoutTextSize;
    this.rv = rv;
    this.rvAccount = rvAccount;
    this.rvDraw = rvDraw;
    this.rvImage = rvImage;
    this.rvSmallFile = rvSmallFile;
    this.rvTimeline = rvTimeline;
    this.rvVoice = rvVoice;
    this.tvCountAccount = tvCountAccount;
    this.tvCountDraw = tvCountDraw;
    this.tvCountImage = tvCountImage;
    this.tvCountSmallFile = tvCountSmallFile;
    this.tvCountTimeline = tvCountTimeline;
    this.tvCountVoice = tvCountVoice;
    this.tvTextSize = tvTextSize;
    this.viewAboveAccount = viewAboveAccount;
    this.viewAboveDraw = viewAboveDraw;
    this.viewAboveSmallFile = viewAboveSmallFile;
    this.viewAboveTimeline = viewAboveTimeline;
    this.viewAboveVoice = viewAboveVoice;
    this.viewSpace = viewSpace;
    this.viewSpace2 = viewSpace2;
    this.viewSpace3 = viewSpace3;
  }

  /**
   * Returns the exact view given to bind. After inflate, that is the freshly inflated layout root
   * that a caller passes to setContentView or adds to a container.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Meant for callers that place the root themselves, as DialogSubscription does with its own
   * binding through dialog.setContentView.
   */
  @NonNull
  public static DialogCreateNoteBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's own layout params are not resolved and nothing is attached.
    return inflate(inflater, null, false);
  }

  /**
   * Both overloads end in bind, so an inflated layout that lacks a required id fails here at
   * creation rather than on first use of a field.
   */
  @NonNull
  public static DialogCreateNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve layout params. Attaching through inflate would return
    // parent rather than the new root, which bind needs, so attachment happens separately below.
    View root = inflater.inflate(R.layout.dialog_create_note, parent, false);
    // Requires a non-null parent whenever attachToParent is true, otherwise NullPointerException.
    if (attachToParent) {
      // addView keeps the layout params the inflater generated from parent, so the attached root
      // still has the width, height and margins from its XML.
      parent.addView(root);
    }
    // bind runs after attaching. If it throws, the root stays added to parent even though no
    // binding is returned.
    return bind(root);
  }

  /**
   * Also binds a root inflated elsewhere, provided it is a RelativeLayout with every required id
   * among its descendants.
   */
  @NonNull
  public static DialogCreateNoteBinding bind(@NonNull View rootView) {
    // Always holds the id most recently requested, so after any break it names exactly the view
    // that was missing.
    int id;
    // Only the return at the end leaves this block normally. Each break jumps to the throw after
    // it.
    missingId: {
      // Lookups run in field-name order and stop at the first absence. For example, with both
      // rv_voice and view_space3 missing, only rv_voice is reported.
      id = R.id.footer;
      // findChildViewById is generic in its return type, so a view of the wrong class under this
      // id throws ClassCastException at this assignment instead of reaching the missing-view
      // message.
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.footer_text_style;
      LinearLayout footerTextStyle = ViewBindings.findChildViewById(rootView, id);
      if (footerTextStyle == null) {
        break missingId;
      }

      id = R.id.footer_tools;
      LinearLayout footerTools = ViewBindings.findChildViewById(rootView, id);
      if (footerTools == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.iv_attachment;
      ImageView ivAttachment = ViewBindings.findChildViewById(rootView, id);
      if (ivAttachment == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_checklist;
      ImageView ivChecklist = ViewBindings.findChildViewById(rootView, id);
      if (ivChecklist == null) {
        break missingId;
      }

      id = R.id.iv_mic;
      ImageView ivMic = ViewBindings.findChildViewById(rootView, id);
      if (ivMic == null) {
        break missingId;
      }

      id = R.id.iv_options;
      ImageView ivOptions = ViewBindings.findChildViewById(rootView, id);
      if (ivOptions == null) {
        break missingId;
      }

      id = R.id.iv_scan;
      ImageView ivScan = ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.iv_text_b;
      ImageView ivTextB = ViewBindings.findChildViewById(rootView, id);
      if (ivTextB == null) {
        break missingId;
      }

      id = R.id.iv_text_i;
      ImageView ivTextI = ViewBindings.findChildViewById(rootView, id);
      if (ivTextI == null) {
        break missingId;
      }

      id = R.id.iv_text_s;
      ImageView ivTextS = ViewBindings.findChildViewById(rootView, id);
      if (ivTextS == null) {
        break missingId;
      }

      id = R.id.iv_text_size_minus;
      ImageView ivTextSizeMinus = ViewBindings.findChildViewById(rootView, id);
      if (ivTextSizeMinus == null) {
        break missingId;
      }

      id = R.id.iv_text_size_plus;
      ImageView ivTextSizePlus = ViewBindings.findChildViewById(rootView, id);
      if (ivTextSizePlus == null) {
        break missingId;
      }

      id = R.id.iv_text_u;
      ImageView ivTextU = ViewBindings.findChildViewById(rootView, id);
      if (ivTextU == null) {
        break missingId;
      }

      id = R.id.iv_theme;
      ImageView ivTheme = ViewBindings.findChildViewById(rootView, id);
      if (ivTheme == null) {
        break missingId;
      }

      id = R.id.layout_attachment_details;
      ScrollView layoutAttachmentDetails = ViewBindings.findChildViewById(rootView, id);
      if (layoutAttachmentDetails == null) {
        break missingId;
      }

      id = R.id.layout_note_content;
      RelativeLayout layoutNoteContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoteContent == null) {
        break missingId;
      }

      // The root carries the layoutParent role itself and is cast, not searched. A root that is not
      // a RelativeLayout throws ClassCastException rather than the missing-view error.
      RelativeLayout layoutParent = (RelativeLayout) rootView;

      // During the layoutParent cast, id still holds R.id.layout_note_content. The cast never
      // breaks out of the block, though, so that value is never reported on layoutParent's behalf.
      id = R.id.layout_text_size;
      LinearLayout layoutTextSize = ViewBindings.findChildViewById(rootView, id);
      if (layoutTextSize == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.rv_account;
      RecyclerView rvAccount = ViewBindings.findChildViewById(rootView, id);
      if (rvAccount == null) {
        break missingId;
      }

      id = R.id.rv_draw;
      RecyclerView rvDraw = ViewBindings.findChildViewById(rootView, id);
      if (rvDraw == null) {
        break missingId;
      }

      id = R.id.rv_image;
      RecyclerView rvImage = ViewBindings.findChildViewById(rootView, id);
      if (rvImage == null) {
        break missingId;
      }

      id = R.id.rv_small_file;
      RecyclerView rvSmallFile = ViewBindings.findChildViewById(rootView, id);
      if (rvSmallFile == null) {
        break missingId;
      }

      id = R.id.rv_timeline;
      RecyclerView rvTimeline = ViewBindings.findChildViewById(rootView, id);
      if (rvTimeline == null) {
        break missingId;
      }

      id = R.id.rv_voice;
      RecyclerView rvVoice = ViewBindings.findChildViewById(rootView, id);
      if (rvVoice == null) {
        break missingId;
      }

      id = R.id.tv_count_account;
      TextView tvCountAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvCountAccount == null) {
        break missingId;
      }

      id = R.id.tv_count_draw;
      TextView tvCountDraw = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDraw == null) {
        break missingId;
      }

      id = R.id.tv_count_image;
      TextView tvCountImage = ViewBindings.findChildViewById(rootView, id);
      if (tvCountImage == null) {
        break missingId;
      }

      id = R.id.tv_count_small_file;
      TextView tvCountSmallFile = ViewBindings.findChildViewById(rootView, id);
      if (tvCountSmallFile == null) {
        break missingId;
      }

      id = R.id.tv_count_timeline;
      TextView tvCountTimeline = ViewBindings.findChildViewById(rootView, id);
      if (tvCountTimeline == null) {
        break missingId;
      }

      id = R.id.tv_count_voice;
      TextView tvCountVoice = ViewBindings.findChildViewById(rootView, id);
      if (tvCountVoice == null) {
        break missingId;
      }

      id = R.id.tv_text_size;
      TextView tvTextSize = ViewBindings.findChildViewById(rootView, id);
      if (tvTextSize == null) {
        break missingId;
      }

      id = R.id.view_above_account;
      View viewAboveAccount = ViewBindings.findChildViewById(rootView, id);
      if (viewAboveAccount == null) {
        break missingId;
      }

      id = R.id.view_above_draw;
      View viewAboveDraw = ViewBindings.findChildViewById(rootView, id);
      if (viewAboveDraw == null) {
        break missingId;
      }

      id = R.id.view_above_small_file;
      View viewAboveSmallFile = ViewBindings.findChildViewById(rootView, id);
      if (viewAboveSmallFile == null) {
        break missingId;
      }

      id = R.id.view_above_timeline;
      View viewAboveTimeline = ViewBindings.findChildViewById(rootView, id);
      if (viewAboveTimeline == null) {
        break missingId;
      }

      id = R.id.view_above_voice;
      View viewAboveVoice = ViewBindings.findChildViewById(rootView, id);
      if (viewAboveVoice == null) {
        break missingId;
      }

      id = R.id.view_space;
      View viewSpace = ViewBindings.findChildViewById(rootView, id);
      if (viewSpace == null) {
        break missingId;
      }

      id = R.id.view_space2;
      View viewSpace2 = ViewBindings.findChildViewById(rootView, id);
      if (viewSpace2 == null) {
        break missingId;
      }

      id = R.id.view_space3;
      View viewSpace3 = ViewBindings.findChildViewById(rootView, id);
      if (viewSpace3 == null) {
        break missingId;
      }

      // Casting the root again cannot fail here, because the same cast already succeeded for
      // layoutParent. rootView and layoutParent therefore receive one object.
      return new DialogCreateNoteBinding((RelativeLayout) rootView, footer, footerTextStyle,
          footerTools, header, ivAttachment, ivBack, ivChecklist, ivMic, ivOptions, ivScan, ivShare,
          ivTextB, ivTextI, ivTextS, ivTextSizeMinus, ivTextSizePlus, ivTextU, ivTheme,
          layoutAttachmentDetails, layoutNoteContent, layoutParent, layoutTextSize, rv, rvAccount,
          rvDraw, rvImage, rvSmallFile, rvTimeline, rvVoice, tvCountAccount, tvCountDraw,
          tvCountImage, tvCountSmallFile, tvCountTimeline, tvCountVoice, tvTextSize,
          viewAboveAccount, viewAboveDraw, viewAboveSmallFile, viewAboveTimeline, viewAboveVoice,
          viewSpace, viewSpace2, viewSpace3);
    }
    // The full name, e.g. "com.quadevio.opennote:id/rv_small_file", identifies the failing view
    // more readably than the numeric ID.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so inflate and bind declare nothing. A layout missing a
    // view fails at binding time, not later through a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
