/*
 * Gives typed access to the views of the dialog_all_note layout: relative and linear layout
 * groups, image views, text views, a RecyclerView, one plain View and the LinearLayout root.
 * inflate builds the tree from the layout and always defers to bind. bind resolves 27 child views
 * by id in a fixed order plus the root itself, and stops at the first one that is missing. Only a
 * fully resolved set reaches the private constructor, so a binding object never exists with a gap
 * in it.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quadevio.opennote.R;

/**
 * Holds no logic beyond storing references; all lookups and their failure handling live in bind.
 */
public final class DialogAllNoteBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeLayout header;

    @NonNull
    public final RelativeLayout headerAllNote;

    @NonNull
    public final RelativeLayout headerSelected;

    @NonNull
    public final ImageView ivBackAllNote;

    @NonNull
    public final ImageView ivBackSelected;

    @NonNull
    public final ImageView ivCreateNote;

    @NonNull
    public final ImageView ivDropdownAllNote;

    @NonNull
    public final ImageView ivEmpty;

    @NonNull
    public final ImageView ivFilter;

    @NonNull
    public final ImageView ivSelectAll;

    @NonNull
    public final ImageView ivSelectOption;

    @NonNull
    public final ImageView ivSort;

    @NonNull
    public final LinearLayout layoutEmpty;

    /**
     * Same object as rootView, since both are set from the single root view passed to bind.
     */
    @NonNull
    public final LinearLayout layoutParent;

    @NonNull
    public final LinearLayout layoutSelectAll;

    @NonNull
    public final LinearLayout layoutSort;

    @NonNull
    public final LinearLayout layoutSortFilter;

    @NonNull
    public final RelativeLayout layoutTitleAllNote;

    @NonNull
    public final LinearLayout layoutTools;

    @NonNull
    public final RecyclerView rv;

    @NonNull
    public final TextView tvEmpty;

    @NonNull
    public final TextView tvFilterColor;

    @NonNull
    public final TextView tvFilterReminder;

    @NonNull
    public final TextView tvSelectAll;

    @NonNull
    public final TextView tvSort;

    @NonNull
    public final TextView tvTitleAllNote;

    @NonNull
    public final TextView tvTitleSelected;

    /**
     * Declared as plain View, so any widget class carrying this id satisfies bind without a cast
     * failure.
     */
    @NonNull
    public final View viewSpace;

    /**
     * Arguments arrive in the same order bind resolves them and are matched by position only.
     * Swapping two arguments of the same type would still compile and would put each view into the
     * other's field.
     */
    private DialogAllNoteBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout header,
                                 @NonNull RelativeLayout headerAllNote, @NonNull RelativeLayout headerSelected,
                                 @NonNull ImageView ivBackAllNote, @NonNull ImageView ivBackSelected,
                                 @NonNull ImageView ivCreateNote, @NonNull ImageView ivDropdownAllNote,
                                 @NonNull ImageView ivEmpty, @NonNull ImageView ivFilter, @NonNull ImageView ivSelectAll,
                                 @NonNull ImageView ivSelectOption, @NonNull ImageView ivSort,
                                 @NonNull LinearLayout layoutEmpty, @NonNull LinearLayout layoutParent,
                                 @NonNull LinearLayout layoutSelectAll, @NonNull LinearLayout layoutSort,
                                 @NonNull LinearLayout layoutSortFilter, @NonNull RelativeLayout layoutTitleAllNote,
                                 @NonNull LinearLayout layoutTools, @NonNull RecyclerView rv, @NonNull TextView tvEmpty,
                                 @NonNull TextView tvFilterColor, @NonNull TextView tvFilterReminder,
                                 @NonNull TextView tvSelectAll, @NonNull TextView tvSort, @NonNull TextView tvTitleAllNote,
                                 @NonNull TextView tvTitleSelected, @NonNull View viewSpace) {
        this.rootView = rootView;
        this.header = header;
        this.headerAllNote = headerAllNote;
        this.headerSelected = headerSelected;
        this.ivBackAllNote = ivBackAllNote;
        this.ivBackSelected = ivBackSelected;
        this.ivCreateNote = ivCreateNote;
        this.ivDropdownAllNote = ivDropdownAllNote;
        this.ivEmpty = ivEmpty;
        this.ivFilter = ivFilter;
        this.ivSelectAll = ivSelectAll;
        this.ivSelectOption = ivSelectOption;
        this.ivSort = ivSort;
        this.layoutEmpty = layoutEmpty;
        this.layoutParent = layoutParent;
        this.layoutSelectAll = layoutSelectAll;
        this.layoutSort = layoutSort;
        this.layoutSortFilter = layoutSortFilter;
        this.layoutTitleAllNote = layoutTitleAllNote;
        this.layoutTools = layoutTools;
        this.rv = rv;
        this.tvEmpty = tvEmpty;
        this.tvFilterColor = tvFilterColor;
        this.tvFilterReminder = tvFilterReminder;
        this.tvSelectAll = tvSelectAll;
        this.tvSort = tvSort;
        this.tvTitleAllNote = tvTitleAllNote;
        this.tvTitleSelected = tvTitleSelected;
        this.viewSpace = viewSpace;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAllNoteBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for a detached root: with no parent, no parent layout params are applied and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAllNoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // The inflater is never told to attach, so its return is always the layout root that bind
        // expects. Attaching is done separately by addView, and only when the caller asks.
        View root = inflater.inflate(R.layout.dialog_all_note, parent, false);
        // A true flag requires a non-null parent, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAllNoteBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block turns each failed lookup into a jump past the return. id keeps the
        // last value assigned, which is the id that was not found.
        missingId:
        {
            id = R.id.header;
            // findChildViewById searches the root's children and their subtrees, and returns null
            // when none has the id. Its result is cast to the variable's type, so a view of
            // another class under this id throws ClassCastException instead of reaching the null
            // check.
            RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.header_all_note;
            RelativeLayout headerAllNote = ViewBindings.findChildViewById(rootView, id);
            if (headerAllNote == null) {
                break missingId;
            }

            id = R.id.header_selected;
            RelativeLayout headerSelected = ViewBindings.findChildViewById(rootView, id);
            if (headerSelected == null) {
                break missingId;
            }

            id = R.id.iv_back_all_note;
            ImageView ivBackAllNote = ViewBindings.findChildViewById(rootView, id);
            if (ivBackAllNote == null) {
                break missingId;
            }

            id = R.id.iv_back_selected;
            ImageView ivBackSelected = ViewBindings.findChildViewById(rootView, id);
            if (ivBackSelected == null) {
                break missingId;
            }

            id = R.id.iv_create_note;
            ImageView ivCreateNote = ViewBindings.findChildViewById(rootView, id);
            if (ivCreateNote == null) {
                break missingId;
            }

            id = R.id.iv_dropdown_all_note;
            ImageView ivDropdownAllNote = ViewBindings.findChildViewById(rootView, id);
            if (ivDropdownAllNote == null) {
                break missingId;
            }

            id = R.id.iv_empty;
            ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
            if (ivEmpty == null) {
                break missingId;
            }

            // The order of the checks decides the error. If both iv_filter and tv_sort were
            // absent, the exception would name iv_filter, because that lookup comes first.
            id = R.id.iv_filter;
            ImageView ivFilter = ViewBindings.findChildViewById(rootView, id);
            if (ivFilter == null) {
                break missingId;
            }

            id = R.id.iv_select_all;
            ImageView ivSelectAll = ViewBindings.findChildViewById(rootView, id);
            if (ivSelectAll == null) {
                break missingId;
            }

            id = R.id.iv_select_option;
            ImageView ivSelectOption = ViewBindings.findChildViewById(rootView, id);
            if (ivSelectOption == null) {
                break missingId;
            }

            id = R.id.iv_sort;
            ImageView ivSort = ViewBindings.findChildViewById(rootView, id);
            if (ivSort == null) {
                break missingId;
            }

            id = R.id.layout_empty;
            LinearLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
            if (layoutEmpty == null) {
                break missingId;
            }

            // Taken from the root by a cast, because the child search does not match the root's
            // own id. A root of another class throws ClassCastException here, though only after
            // the thirteen lookups above have passed.
            LinearLayout layoutParent = (LinearLayout) rootView;

            id = R.id.layout_select_all;
            LinearLayout layoutSelectAll = ViewBindings.findChildViewById(rootView, id);
            if (layoutSelectAll == null) {
                break missingId;
            }

            id = R.id.layout_sort;
            LinearLayout layoutSort = ViewBindings.findChildViewById(rootView, id);
            if (layoutSort == null) {
                break missingId;
            }

            id = R.id.layout_sort_filter;
            LinearLayout layoutSortFilter = ViewBindings.findChildViewById(rootView, id);
            if (layoutSortFilter == null) {
                break missingId;
            }

            id = R.id.layout_title_all_note;
            RelativeLayout layoutTitleAllNote = ViewBindings.findChildViewById(rootView, id);
            if (layoutTitleAllNote == null) {
                break missingId;
            }

            id = R.id.layout_tools;
            LinearLayout layoutTools = ViewBindings.findChildViewById(rootView, id);
            if (layoutTools == null) {
                break missingId;
            }

            id = R.id.rv;
            RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
            if (rv == null) {
                break missingId;
            }

            id = R.id.tv_empty;
            TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvEmpty == null) {
                break missingId;
            }

            id = R.id.tv_filter_color;
            TextView tvFilterColor = ViewBindings.findChildViewById(rootView, id);
            if (tvFilterColor == null) {
                break missingId;
            }

            id = R.id.tv_filter_reminder;
            TextView tvFilterReminder = ViewBindings.findChildViewById(rootView, id);
            if (tvFilterReminder == null) {
                break missingId;
            }

            id = R.id.tv_select_all;
            TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectAll == null) {
                break missingId;
            }

            id = R.id.tv_sort;
            TextView tvSort = ViewBindings.findChildViewById(rootView, id);
            if (tvSort == null) {
                break missingId;
            }

            id = R.id.tv_title_all_note;
            TextView tvTitleAllNote = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleAllNote == null) {
                break missingId;
            }

            id = R.id.tv_title_selected;
            TextView tvTitleSelected = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleSelected == null) {
                break missingId;
            }

            id = R.id.view_space;
            // Last lookup; getting past it means all 27 children were found.
            View viewSpace = ViewBindings.findChildViewById(rootView, id);
            if (viewSpace == null) {
                break missingId;
            }

            // Passes the root twice, once as rootView and once as layoutParent, and both are the
            // same object.
            return new DialogAllNoteBinding((LinearLayout) rootView, header, headerAllNote, headerSelected,
                    ivBackAllNote, ivBackSelected, ivCreateNote, ivDropdownAllNote, ivEmpty, ivFilter, ivSelectAll,
                    ivSelectOption, ivSort, layoutEmpty, layoutParent, layoutSelectAll, layoutSort, layoutSortFilter,
                    layoutTitleAllNote, layoutTools, rv, tvEmpty, tvFilterColor, tvFilterReminder, tvSelectAll, tvSort,
                    tvTitleAllNote, tvTitleSelected, viewSpace);
        }
        // getResourceName yields the full name, such as com.quadevio.opennote:id/view_space, so
        // the message names the layout entry rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure surfaces as a NullPointerException, and nothing here catches it, so the
        // caller of bind or inflate receives it directly.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
