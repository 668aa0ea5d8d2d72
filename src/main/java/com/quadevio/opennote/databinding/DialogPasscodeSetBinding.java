/*
 * Wraps the dialog_passcode_set layout, whose root is a LinearLayout, and exposes twenty-four
 * public view fields, one of them the root itself. They cover a create button, an answer field,
 * four passcode fields, two arrow images, question rows and labels, and several plain View-typed
 * fields. The inflate overloads build the view tree and pass its root to bind. bind finds every
 * child once in declaration order and builds the instance only when none is missing. Callers read
 * the public fields directly and attach the tree through getRoot; nothing is looked up again
 * afterwards.
 */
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

public final class DialogPasscodeSetBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btCreatePasscode;

    @NonNull
    public final EditText etAnswer;

    @NonNull
    public final EditText etPasscode1;

    @NonNull
    public final EditText etPasscode2;

    @NonNull
    public final EditText etPasscode3;

    @NonNull
    public final EditText etPasscode4;

    /**
     * Typed as plain View, so the lookup accepts any view class under this id; a narrower type
     * would add a cast at assignment that can throw ClassCastException.
     */
    @NonNull
    public final View header;

    @NonNull
    public final ImageView ivDownArrow;

    @NonNull
    public final ImageView ivUpArrow;

    /**
     * Also a plain View, like layoutBelowSelectQuestion and the three viewLine fields, so only
     * View methods are available on it without a cast.
     */
    @NonNull
    public final View layoutAboveSelectQuestion;

    @NonNull
    public final View layoutBelowSelectQuestion;

    @NonNull
    public final RelativeLayout layoutNowQuestion;

    /**
     * Same object as rootView, kept public so callers can reach the root through this field.
     */
    @NonNull
    public final LinearLayout layoutParent;

    @NonNull
    public final LinearLayout layoutPassCode;

    @NonNull
    public final RelativeLayout layoutQuestion1;

    @NonNull
    public final LinearLayout layoutSelectQuestion;

    @NonNull
    public final TextView tvNowQuestion;

    /**
     * tvQuestion1 to tvQuestion3 are TextViews while layoutQuestion1 is a RelativeLayout, so each
     * question label and its row are separate fields.
     */
    @NonNull
    public final TextView tvQuestion1;

    @NonNull
    public final TextView tvQuestion2;

    @NonNull
    public final TextView tvQuestion3;

    @NonNull
    public final TextView tvSecurityQuestion;

    @NonNull
    public final View viewLine;

    @NonNull
    public final View viewLine2;

    @NonNull
    public final View viewLine3;

    /**
     * Arguments follow the declaration order of the fields. bind passes all twenty-five only after
     * every lookup succeeded.
     */
    private DialogPasscodeSetBinding(@NonNull LinearLayout rootView,
            @NonNull Button btCreatePasscode, @NonNull EditText etAnswer,
            @NonNull EditText etPasscode1, @NonNull EditText etPasscode2,
            @NonNull EditText etPasscode3, @NonNull EditText etPasscode4, @NonNull View header,
            @NonNull ImageView ivDownArrow, @NonNull ImageView ivUpArrow,
            @NonNull View layoutAboveSelectQuestion, @NonNull View layoutBelowSelectQuestion,
            @NonNull RelativeLayout layoutNowQuestion, @NonNull LinearLayout layoutParent,
            @NonNull LinearLayout layoutPassCode, @NonNull RelativeLayout layoutQuestion1,
            @NonNull LinearLayout layoutSelectQuestion, @NonNull TextView tvNowQuestion,
            @NonNull TextView tvQuestion1, @NonNull TextView tvQuestion2,
            @NonNull TextView tvQuestion3, @NonNull TextView tvSecurityQuestion,
            @NonNull View viewLine, @NonNull View viewLine2, @NonNull View viewLine3) {
        this.rootView = rootView;
        this.btCreatePasscode = btCreatePasscode;
        this.etAnswer = etAnswer;
        this.etPasscode1 = etPasscode1;
        this.etPasscode2 = etPasscode2;
        this.etPasscode3 = etPasscode3;
        this.etPasscode4 = etPasscode4;
        this.header = header;
        this.ivDownArrow = ivDownArrow;
        this.ivUpArrow = ivUpArrow;
        this.layoutAboveSelectQuestion = layoutAboveSelectQuestion;
        this.layoutBelowSelectQuestion = layoutBelowSelectQuestion;
        this.layoutNowQuestion = layoutNowQuestion;
        this.layoutParent = layoutParent;
        this.layoutPassCode = layoutPassCode;
        this.layoutQuestion1 = layoutQuestion1;
        this.layoutSelectQuestion = layoutSelectQuestion;
        this.tvNowQuestion = tvNowQuestion;
        this.tvQuestion1 = tvQuestion1;
        this.tvQuestion2 = tvQuestion2;
        this.tvQuestion3 = tvQuestion3;
        this.tvSecurityQuestion = tvSecurityQuestion;
        this.viewLine = viewLine;
        this.viewLine2 = viewLine2;
        this.viewLine3 = viewLine3;
    }

    /**
     * Returns the LinearLayout root, the view to add to a container; the views in the public
     * fields all lie beneath it or are it.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPasscodeSetBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attach, so the returned root has no parent and no
        // parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPasscodeSetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false in this inflate call, and parent only supplies layout
        // params. The explicit addView below does the attaching, which requires a non-null parent
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_passcode_set, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPasscodeSetBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id, which names it in the error below.
        int id;
        // Checks run in the same order as the constructor arguments, so the first absent id in
        // that order is the one reported and later ones are not examined.
        missingId: {
            id = R.id.bt_create_passcode;
            Button btCreatePasscode = ViewBindings.findChildViewById(rootView, id);
            if (btCreatePasscode == null) {
                break missingId;
            }

            id = R.id.et_answer;
            EditText etAnswer = ViewBindings.findChildViewById(rootView, id);
            if (etAnswer == null) {
                break missingId;
            }

            id = R.id.et_passcode_1;
            EditText etPasscode1 = ViewBindings.findChildViewById(rootView, id);
            if (etPasscode1 == null) {
                break missingId;
            }

            id = R.id.et_passcode_2;
            EditText etPasscode2 = ViewBindings.findChildViewById(rootView, id);
            if (etPasscode2 == null) {
                break missingId;
            }

            id = R.id.et_passcode_3;
            EditText etPasscode3 = ViewBindings.findChildViewById(rootView, id);
            if (etPasscode3 == null) {
                break missingId;
            }

            id = R.id.et_passcode_4;
            EditText etPasscode4 = ViewBindings.findChildViewById(rootView, id);
            if (etPasscode4 == null) {
                break missingId;
            }

            // The lookup is generic, so with a View target any view carrying this id passes; only
            // a null result breaks out.
            id = R.id.header;
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.iv_down_arrow;
            ImageView ivDownArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivDownArrow == null) {
                break missingId;
            }

            id = R.id.iv_up_arrow;
            ImageView ivUpArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivUpArrow == null) {
                break missingId;
            }

            id = R.id.layout_above_select_question;
            View layoutAboveSelectQuestion = ViewBindings.findChildViewById(rootView, id);
            if (layoutAboveSelectQuestion == null) {
                break missingId;
            }

            id = R.id.layout_below_select_question;
            View layoutBelowSelectQuestion = ViewBindings.findChildViewById(rootView, id);
            if (layoutBelowSelectQuestion == null) {
                break missingId;
            }

            id = R.id.layout_now_question;
            RelativeLayout layoutNowQuestion = ViewBindings.findChildViewById(rootView, id);
            if (layoutNowQuestion == null) {
                break missingId;
            }

            // Taken from the root by a cast instead of a lookup, so it sits among the checks
            // without updating id. id still holds layout_now_question until the next lookup sets
            // it, and nothing can break out in between.
            LinearLayout layoutParent = (LinearLayout) rootView;

            id = R.id.layout_pass_code;
            LinearLayout layoutPassCode = ViewBindings.findChildViewById(rootView, id);
            if (layoutPassCode == null) {
                break missingId;
            }

            id = R.id.layout_question_1;
            RelativeLayout layoutQuestion1 = ViewBindings.findChildViewById(rootView, id);
            if (layoutQuestion1 == null) {
                break missingId;
            }

            id = R.id.layout_select_question;
            LinearLayout layoutSelectQuestion = ViewBindings.findChildViewById(rootView, id);
            if (layoutSelectQuestion == null) {
                break missingId;
            }

            id = R.id.tv_now_question;
            TextView tvNowQuestion = ViewBindings.findChildViewById(rootView, id);
            if (tvNowQuestion == null) {
                break missingId;
            }

            // The three question labels are resolved in sequence. For example, if tv_question_2 is
            // absent, tv_question_1 was found and the error names tv_question_2.
            id = R.id.tv_question_1;
            TextView tvQuestion1 = ViewBindings.findChildViewById(rootView, id);
            if (tvQuestion1 == null) {
                break missingId;
            }

            id = R.id.tv_question_2;
            TextView tvQuestion2 = ViewBindings.findChildViewById(rootView, id);
            if (tvQuestion2 == null) {
                break missingId;
            }

            id = R.id.tv_question_3;
            TextView tvQuestion3 = ViewBindings.findChildViewById(rootView, id);
            if (tvQuestion3 == null) {
                break missingId;
            }

            id = R.id.tv_security_question;
            TextView tvSecurityQuestion = ViewBindings.findChildViewById(rootView, id);
            if (tvSecurityQuestion == null) {
                break missingId;
            }

            // The last three lookups are View-typed like header. A missing view_line_3 still fails
            // the whole bind even though every earlier view was found.
            id = R.id.view_line;
            View viewLine = ViewBindings.findChildViewById(rootView, id);
            if (viewLine == null) {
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

            // The root is cast to LinearLayout again for rootView. It is the same object as
            // layoutParent, so getRoot and layoutParent return one view.
            return new DialogPasscodeSetBinding((LinearLayout) rootView, btCreatePasscode, etAnswer,
                    etPasscode1, etPasscode2, etPasscode3, etPasscode4, header, ivDownArrow,
                    ivUpArrow, layoutAboveSelectQuestion, layoutBelowSelectQuestion,
                    layoutNowQuestion, layoutParent, layoutPassCode, layoutQuestion1,
                    layoutSelectQuestion, tvNowQuestion, tvQuestion1, tvQuestion2, tvQuestion3,
                    tvSecurityQuestion, viewLine, viewLine2, viewLine3);
        }
        // Reached only through a break; getResourceName turns the failing int id into a
        // package:type/name string for the message, and the exception stops construction.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
