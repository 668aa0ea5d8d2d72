/*
 * Gives typed access to the views of the item_note_header_search layout, whose root is a
 * LinearLayout holding image views, linear, relative and FlowLayout containers, and text views.
 * Control enters through one of the inflate overloads or directly through bind. inflate builds the
 * view tree and always hands it to bind, which looks up each required child by id in a fixed order
 * and passes them all to the private constructor. Because only bind calls that constructor, every
 * public field of a returned binding refers to a view that was found. A missing child stops the
 * lookup at once and is reported as a NullPointerException naming that view's resource id.
 */
package com.quadevio.opennote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadevio.opennote.R;
import com.ixvovik.view.FlowLayout;

/**
 * Instances are immutable holders: each field is assigned once in the constructor, and the class
 * adds no state or behavior beyond getRoot and the static factories.
 */
public final class ItemNoteHeaderSearchBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, so the ViewBinding contract returns the concrete
   * LinearLayout that bind cast the root to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivFilterDropdown;

  @NonNull
  public final ImageView ivSort;

  @NonNull
  public final LinearLayout layoutFilter;

  /**
   * The three FlowLayout fields (category, feature and time) are the only children typed to that
   * container class, so callers can use its own methods on them without a cast.
   */
  @NonNull
  public final FlowLayout layoutFilterCategory;

  @NonNull
  public final LinearLayout layoutFilterContent;

  @NonNull
  public final FlowLayout layoutFilterFeature;

  @NonNull
  public final FlowLayout layoutFilterTime;

  @NonNull
  public final LinearLayout layoutFilterTitle;

  @NonNull
  public final RelativeLayout layoutResultsSort;

  @NonNull
  public final LinearLayout layoutSort;

  @NonNull
  public final TextView tvFilter;

  @NonNull
  public final TextView tvFilterCategory;

  @NonNull
  public final TextView tvFilterFeature;

  @NonNull
  public final TextView tvFilterFeatureAccount;

  @NonNull
  public final TextView tvFilterFeatureChecklist;

  @NonNull
  public final TextView tvFilterFeatureDraw;

  @NonNull
  public final TextView tvFilterFeatureImage;

  @NonNull
  public final TextView tvFilterFeatureSmallFile;

  @NonNull
  public final TextView tvFilterFeatureText;

  @NonNull
  public final TextView tvFilterFeatureTimeline;

  @NonNull
  public final TextView tvFilterFeatureVoice;

  @NonNull
  public final TextView tvFilterTime;

  @NonNull
  public final TextView tvFilterTimeLast15Days;

  @NonNull
  public final TextView tvFilterTimeLast30Days;

  @NonNull
  public final TextView tvFilterTimeLast7Days;

  @NonNull
  public final TextView tvFilterTimeYesterday;

  @NonNull
  public final TextView tvResults;

  @NonNull
  public final TextView tvSort;

  /**
   * Parameters arrive in the same order as the fields, and bind supplies them in that order.
   * Adding a view to the layout means adding a field, a parameter here, an assignment below and a
   * lookup in bind, all in matching positions.
   */
  private ItemNoteHeaderSearchBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivFilterDropdown, @NonNull ImageView ivSort,
      @NonNull LinearLayout layoutFilter, @NonNull FlowLayout layoutFilterCategory,
      @NonNull LinearLayout layoutFilterContent, @NonNull FlowLayout layoutFilterFeature,
      @NonNull FlowLayout layoutFilterTime, @NonNull LinearLayout layoutFilterTitle,
      @NonNull RelativeLayout layoutResultsSort, @NonNull LinearLayout layoutSort,
      @NonNull TextView tvFilter, @NonNull TextView tvFilterCategory,
      @NonNull TextView tvFilterFeature, @NonNull TextView tvFilterFeatureAccount,
      @NonNull TextView tvFilterFeatureChecklist, @NonNull TextView tvFilterFeatureDraw,
      @NonNull TextView tvFilterFeatureImage, @NonNull TextView tvFilterFeatureSmallFile,
      @NonNull TextView tvFilterFeatureText, @NonNull TextView tvFilterFeatureTimeline,
      @NonNull TextView tvFilterFeatureVoice, @NonNull TextView tvFilterTime,
      @NonNull TextView tvFilterTimeLast15Days, @NonNull TextView tvFilterTimeLast30Days,
      @NonNull TextView tvFilterTimeLast7Days, @NonNull TextView tvFilterTimeYesterday,
      @NonNull TextView tvResults, @NonNull TextView tvSort) {
    // Values are stored without null checks; the non-null guarantee comes from bind having
    // rejected every missing view before calling this constructor.
    this.rootView = rootView;
    this.ivFilterDropdown = ivFilterDropdown;
    this.ivSort = ivSort;
    this.layoutFilter = layoutFilter;
    this.layoutFilterCategory = layoutFilterCategory;
    this.layoutFilterContent = layoutFilterContent;
    this.layoutFilterFeature = layoutFilterFeature;
    this.layoutFilterTime = layoutFilterTime;
    this.layoutFilterTitle = layoutFilterTitle;
    this.layoutResultsSort = layoutResultsSort;
    this.layoutSort = layoutSort;
    this.tvFilter = tvFilter;
    this.tvFilterCategory = tvFilterCategory;
    this.tvFilterFeature = tvFilterFeature;
    this.tvFilterFeatureAccount = tvFilterFeatureAccount;
    this.tvFilterFeatureChecklist = tvFilterFeatureChecklist;
    this.tvFilterFeatureDraw = tvFilterFeatureDraw;
    this.tvFilterFeatureImage = tvFilterFeatureImage;
    this.tvFilterFeatureSmallFile = tvFilterFeatureSmallFile;
    this.tvFilterFeatureText = tvFilterFeatureText;
    this.tvFilterFeatureTimeline = tvFilterFeatureTimeline;
    this.tvFilterFeatureVoice = tvFilterFeatureVoice;
    this.tvFilterTime = tvFilterTime;
    this.tvFilterTimeLast15Days = tvFilterTimeLast15Days;
    this.tvFilterTimeLast30Days = tvFilterTimeLast30Days;
    this.tvFilterTimeLast7Days = tvFilterTimeLast7Days;
    this.tvFilterTimeYesterday = tvFilterTimeYesterday;
    this.tvResults = tvResults;
    this.tvSort = tvSort;
  }

  /**
   * Returns the same LinearLayout on every call, the one passed to bind, so callers can attach it
   * or return it as the item's view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent: the root gets no layout parameters from a container and
   * is left unattached, so the caller must add getRoot() to a parent itself.
   */
  @NonNull
  public static ItemNoteHeaderSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; passing true with a null parent reaches
   * parent.addView and throws a NullPointerException.
   */
  @NonNull
  public static ItemNoteHeaderSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here, so the inflater uses parent only to create the root's layout
    // parameters. Attaching is done separately below, which keeps root as the returned view
    // instead of the parent.
    View root = inflater.inflate(R.layout.item_note_header_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The freshly inflated tree goes through the same checks as a direct bind call, so inflate
    // fails with the same NullPointerException if a required id is absent; when attachToParent is
    // true, root has already been added to parent by then.
    return bind(root);
  }

  /**
   * rootView must be this layout's root, a LinearLayout. Any other view type whose children carry
   * all the ids passes the lookups, then fails with a ClassCastException at the constructor call.
   */
  @NonNull
  public static ItemNoteHeaderSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    // Each lookup below follows the same three steps: record the id, search for it, and break out
    // if it is absent, so id always names the view searched last. Order matters only for
    // reporting: if both iv_sort and tv_sort were missing, the break after iv_sort leaves id at
    // R.id.iv_sort, and tv_sort is never searched.
    missingId: {
      id = R.id.iv_filter_dropdown;
      // ViewBindings.findChildViewById searches the children of rootView and their descendants,
      // not rootView itself, so an id on the root would not satisfy these checks.
      ImageView ivFilterDropdown = ViewBindings.findChildViewById(rootView, id);
      if (ivFilterDropdown == null) {
        break missingId;
      }

      id = R.id.iv_sort;
      ImageView ivSort = ViewBindings.findChildViewById(rootView, id);
      if (ivSort == null) {
        break missingId;
      }

      id = R.id.layout_filter;
      LinearLayout layoutFilter = ViewBindings.findChildViewById(rootView, id);
      if (layoutFilter == null) {
        break missingId;
      }

      id = R.id.layout_filter_category;
      FlowLayout layoutFilterCategory = ViewBindings.findChildViewById(rootView, id);
      if (layoutFilterCategory == null) {
        break missingId;
      }

      id = R.id.layout_filter_content;
      LinearLayout layoutFilterContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutFilterContent == null) {
        break missingId;
      }

      id = R.id.layout_filter_feature;
      FlowLayout layoutFilterFeature = ViewBindings.findChildViewById(rootView, id);
      if (layoutFilterFeature == null) {
        break missingId;
      }

      id = R.id.layout_filter_time;
      FlowLayout layoutFilterTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutFilterTime == null) {
        break missingId;
      }

      id = R.id.layout_filter_title;
      LinearLayout layoutFilterTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutFilterTitle == null) {
        break missingId;
      }

      id = R.id.layout_results_sort;
      RelativeLayout layoutResultsSort = ViewBindings.findChildViewById(rootView, id);
      if (layoutResultsSort == null) {
        break missingId;
      }

      id = R.id.layout_sort;
      LinearLayout layoutSort = ViewBindings.findChildViewById(rootView, id);
      if (layoutSort == null) {
        break missingId;
      }

      id = R.id.tv_filter;
      TextView tvFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvFilter == null) {
        break missingId;
      }

      id = R.id.tv_filter_category;
      TextView tvFilterCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterCategory == null) {
        break missingId;
      }

      id = R.id.tv_filter_feature;
      TextView tvFilterFeature = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterFeature == null) {
        break missingId;
      }

      id = R.id.tv_filter_feature_account;
      TextView tvFilterFeatureAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterFeatureAccount == null) {
        break missingId;
      }

      id = R.id.tv_filter_feature_checklist;
      TextView tvFilterFeatureChecklist = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterFeatureChecklist == null) {
        break missingId;
      }

      id = R.id.tv_filter_feature_draw;
      TextView tvFilterFeatureDraw = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterFeatureDraw == null) {
        break missingId;
      }

      id = R.id.tv_filter_feature_image;
      TextView tvFilterFeatureImage = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterFeatureImage == null) {
        break missingId;
      }

      id = R.id.tv_filter_feature_small_file;
      TextView tvFilterFeatureSmallFile = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterFeatureSmallFile == null) {
        break missingId;
      }

      id = R.id.tv_filter_feature_text;
      TextView tvFilterFeatureText = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterFeatureText == null) {
        break missingId;
      }

      id = R.id.tv_filter_feature_timeline;
      TextView tvFilterFeatureTimeline = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterFeatureTimeline == null) {
        break missingId;
      }

      id = R.id.tv_filter_feature_voice;
      TextView tvFilterFeatureVoice = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterFeatureVoice == null) {
        break missingId;
      }

      id = R.id.tv_filter_time;
      TextView tvFilterTime = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterTime == null) {
        break missingId;
      }

      id = R.id.tv_filter_time_last_15_days;
      TextView tvFilterTimeLast15Days = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterTimeLast15Days == null) {
        break missingId;
      }

      id = R.id.tv_filter_time_last_30_days;
      TextView tvFilterTimeLast30Days = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterTimeLast30Days == null) {
        break missingId;
      }

      id = R.id.tv_filter_time_last_7_days;
      TextView tvFilterTimeLast7Days = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterTimeLast7Days == null) {
        break missingId;
      }

      id = R.id.tv_filter_time_yesterday;
      TextView tvFilterTimeYesterday = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterTimeYesterday == null) {
        break missingId;
      }

      id = R.id.tv_results;
      TextView tvResults = ViewBindings.findChildViewById(rootView, id);
      if (tvResults == null) {
        break missingId;
      }

      id = R.id.tv_sort;
      TextView tvSort = ViewBindings.findChildViewById(rootView, id);
      if (tvSort == null) {
        break missingId;
      }

      // Reached only when all 28 lookups succeeded. The argument order must match the
      // constructor's parameter order exactly, because many parameters share the type TextView and
      // a swapped pair would still compile.
      return new ItemNoteHeaderSearchBinding((LinearLayout) rootView, ivFilterDropdown, ivSort,
          layoutFilter, layoutFilterCategory, layoutFilterContent, layoutFilterFeature,
          layoutFilterTime, layoutFilterTitle, layoutResultsSort, layoutSort, tvFilter,
          tvFilterCategory, tvFilterFeature, tvFilterFeatureAccount, tvFilterFeatureChecklist,
          tvFilterFeatureDraw, tvFilterFeatureImage, tvFilterFeatureSmallFile, tvFilterFeatureText,
          tvFilterFeatureTimeline, tvFilterFeatureVoice, tvFilterTime, tvFilterTimeLast15Days,
          tvFilterTimeLast30Days, tvFilterTimeLast7Days, tvFilterTimeYesterday, tvResults, tvSort);
    }
    // Reached only through a break. getResourceName converts the numeric id into its
    // package:type/entry name, so a missing iv_sort produces a message ending in id/iv_sort rather
    // than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
