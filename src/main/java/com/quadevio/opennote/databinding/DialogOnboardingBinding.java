/*
 * Wraps the dialog_onboarding layout so callers reach its dot indicator, continue image, action
 * row and view pager as typed fields instead of repeated id lookups. Either inflate overload
 * inflates the layout and hands the root to bind. bind resolves every child once and builds the
 * only instance through the private constructor. The root RelativeLayout is held twice: as the
 * private root returned by getRoot and as the public layoutParent.
 */
package com.quadevio.opennote.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.quadevio.opennote.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public final class DialogOnboardingBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final DotsIndicator dot1;

    @NonNull
    public final ImageView ivContinue;

    @NonNull
    public final LinearLayout layoutAction;

    @NonNull
    public final RelativeLayout layoutParent;

    @NonNull
    public final ViewPager viewPager;

    /**
     * Only bind calls this, and only after every lookup succeeded, so no field is ever null.
     */
    private DialogOnboardingBinding(@NonNull RelativeLayout rootView, @NonNull DotsIndicator dot1,
            @NonNull ImageView ivContinue, @NonNull LinearLayout layoutAction,
            @NonNull RelativeLayout layoutParent, @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.dot1 = dot1;
        this.ivContinue = ivContinue;
        this.layoutAction = layoutAction;
        this.layoutParent = layoutParent;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no parent-derived layout params and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogOnboardingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so its layout params apply, and attaching is left to addView
        // below, which needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_onboarding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogOnboardingBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which names it in the error below.
        int id;
        missingId: {
            id = R.id.dot1;
            DotsIndicator dot1 = ViewBindings.findChildViewById(rootView, id);
            if (dot1 == null) {
                break missingId;
            }

            id = R.id.iv_continue;
            ImageView ivContinue = ViewBindings.findChildViewById(rootView, id);
            if (ivContinue == null) {
                break missingId;
            }

            id = R.id.layout_action;
            LinearLayout layoutAction = ViewBindings.findChildViewById(rootView, id);
            if (layoutAction == null) {
                break missingId;
            }

            // The root is the parent layout itself, so it is cast rather than looked up and needs
            // no check; a root of another type throws ClassCastException here.
            RelativeLayout layoutParent = (RelativeLayout) rootView;

            id = R.id.view_pager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            return new DialogOnboardingBinding((RelativeLayout) rootView, dot1, ivContinue,
                    layoutAction, layoutParent, viewPager);
        }
        // Only the first missing view is reported, because the checks run in field order and stop
        // there.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
