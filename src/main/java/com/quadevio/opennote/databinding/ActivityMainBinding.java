/*
 * Wraps the views of the activity_main layout in one object, so callers reach each widget through
 * a typed final field instead of repeated lookups. Either inflate overload builds the view tree
 * and hands its root to bind. bind looks up every required child by id, fails on the first one
 * absent, and passes them all to the private constructor. The resulting object only holds
 * references and does no work of its own, so it stays usable for as long as the inflated tree is
 * used.
 */
package com.quadevio.opennote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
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
 * Instances come only from bind through the private constructor, so every field holds a non-null
 * view found in one tree.
 */
public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btCreateNote;

    @NonNull
    public final ImageView ivEmpty;

    @NonNull
    public final ImageView ivSearch;

    @NonNull
    public final ImageView ivUserAvatar;

    @NonNull
    public final FrameLayout layoutAd;

    @NonNull
    public final LinearLayout layoutEmpty;

    /**
     * Refers to the very same object as rootView, because bind takes it from the root by a cast
     * rather than from a child lookup.
     */
    @NonNull
    public final RelativeLayout layoutParent;

    @NonNull
    public final RecyclerView rv;

    @NonNull
    public final TextView tvDateNow;

    @NonNull
    public final TextView tvEmpty;

    @NonNull
    public final TextView tvHello;

    private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull Button btCreateNote,
                                @NonNull ImageView ivEmpty, @NonNull ImageView ivSearch, @NonNull ImageView ivUserAvatar,
                                @NonNull FrameLayout layoutAd, @NonNull LinearLayout layoutEmpty,
                                @NonNull RelativeLayout layoutParent, @NonNull RecyclerView rv, @NonNull TextView tvDateNow,
                                @NonNull TextView tvEmpty, @NonNull TextView tvHello) {
        this.rootView = rootView;
        this.btCreateNote = btCreateNote;
        this.ivEmpty = ivEmpty;
        this.ivSearch = ivSearch;
        this.ivUserAvatar = ivUserAvatar;
        this.layoutAd = layoutAd;
        this.layoutEmpty = layoutEmpty;
        this.layoutParent = layoutParent;
        this.rv = rv;
        this.tvDateNow = tvDateNow;
        this.tvEmpty = tvEmpty;
        this.tvHello = tvHello;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attach, so the root gets no layout params from a parent and
        // comes back detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // Inflating with false and then calling addView keeps bind working on the layout's own
        // root, since inflating with attach set to true would return the parent instead. A true
        // flag with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before searching, so a break leaves id naming the view that
        // was not found, and the code after the block reports it.
        missingId:
        {
            id = R.id.bt_create_note;
            Button btCreateNote = ViewBindings.findChildViewById(rootView, id);
            if (btCreateNote == null) {
                break missingId;
            }

            id = R.id.iv_empty;
            ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
            if (ivEmpty == null) {
                break missingId;
            }

            id = R.id.iv_search;
            ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
            if (ivSearch == null) {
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

            id = R.id.layout_empty;
            LinearLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
            if (layoutEmpty == null) {
                break missingId;
            }

            // The root itself is layoutParent, and findChildViewById searches only below the root,
            // so a cast is used here. A root of another class fails at this line with
            // ClassCastException.
            RelativeLayout layoutParent = (RelativeLayout) rootView;

            id = R.id.rv;
            RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
            if (rv == null) {
                break missingId;
            }

            id = R.id.tv_date_now;
            TextView tvDateNow = ViewBindings.findChildViewById(rootView, id);
            if (tvDateNow == null) {
                break missingId;
            }

            id = R.id.tv_empty;
            TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvEmpty == null) {
                break missingId;
            }

            id = R.id.tv_hello;
            TextView tvHello = ViewBindings.findChildViewById(rootView, id);
            if (tvHello == null) {
                break missingId;
            }

            // Reached only when all ten child lookups succeeded.
            return new ActivityMainBinding((RelativeLayout) rootView, btCreateNote, ivEmpty, ivSearch, ivUserAvatar,
                    layoutAd, layoutEmpty, layoutParent, rv, tvDateNow, tvEmpty, tvHello);
        }
        // Turns the numeric id into its full resource name. For example, a missing rv is reported
        // as com.quadevio.opennote:id/rv rather than as a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
