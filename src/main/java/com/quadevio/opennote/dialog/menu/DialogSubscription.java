/*
 * Shows a premium plan picker as a dialog fragment and drives a purchase through BillingService.
 * onCreateDialog inflates the binding and then runs initTheme, initData and initListener, all of
 * which read binding, so that order is needed. selectedProduct is the state shared by the plan
 * rows, updatePlans and the buy button. The host hears the outcome through
 * OnAnyScreenActionListener: anyAction after a purchase that passes isPaid, and onDismiss whenever
 * the dialog closes.
 */
package com.quadevio.opennote.dialog.menu;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.quadevio.opennote.R;
import com.quadevio.opennote.billing.BillingService;
import com.quadevio.opennote.databinding.DialogSubscriptionBinding;
import com.quadevio.opennote.helper.SubscriptionHelper;
import com.ixvovik.callback.OnAnyScreenActionListener;
import com.ixvovik.helper.AnimationHelper;
import com.ixvovik.helper.PopupViewHelper;
import com.ixvovik.helper.ThemeHelper;
import com.ixvovik.util.DialogUtils;

/**
 * Premium screen: the monthly, yearly and lifetime plans, the terms and a buy button. A purchase
 * goes through the billing service and counts only when it is paid and its signature verifies
 * (SubscriptionHelper.verifyValidSignature).
 */
public class DialogSubscription extends DialogFragment implements View.OnClickListener {
    /**
     * These strings serve both as the product ids passed to launchPurchase and as the keys that
     * setBackgroundPlan compares with selectedProduct.
     */
    private static final String PRODUCT_MONTHLY = "monthly";
    private static final String PRODUCT_YEARLY = "yearly";
    private static final String PRODUCT_LIFETIME = "lifetime";

    private final Activity activity;
    private final OnAnyScreenActionListener onAnyScreenActionListener;
    /**
     * Each dialog instance creates its own BillingService together with the fragment, before
     * onCreateDialog runs.
     */
    private final BillingService billingService = new BillingService();
    private DialogSubscriptionBinding binding;
    /**
     * Starts as monthly, so the first updatePlans highlights the monthly row, and a buy tap
     * without any choice buys the monthly plan.
     */
    private String selectedProduct = PRODUCT_MONTHLY;

    public DialogSubscription(Activity activity, OnAnyScreenActionListener onAnyScreenActionListener) {
        this.activity = activity;
        this.onAnyScreenActionListener = onAnyScreenActionListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = DialogUtils.getNewDialog(activity);
        // binding must be assigned before the three init methods, since every one of them
        // dereferences it.
        binding = DialogSubscriptionBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        dialog.show();

        initTheme();
        initData();
        initListener();

        return dialog;
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, binding.layoutParent);
        ThemeHelper.setImageViewBlack(activity, binding.ivClose);
        ThemeHelper.setTextViewBlack(activity, binding.tvPremiumVersion);
        ThemeHelper.setTextViewBlack(activity, binding.tvPremiumInfo1);
        ThemeHelper.setTextViewBlack(activity, binding.tvPremiumInfo2);
        ThemeHelper.setTextViewBlack(activity, binding.tvPremiumInfo3);
        ThemeHelper.setTextViewBlack(activity, binding.tvMonthly);
        ThemeHelper.setTextViewBlack(activity, binding.tvYearly);
        ThemeHelper.setTextViewBlack(activity, binding.tvLifetime);
        ThemeHelper.setTextViewGray(activity, binding.tvSubscriptionsTerms);
        ThemeHelper.setBackgroundFillColor(activity, binding.layoutBuy, getResources().getDimensionPixelSize(R.dimen.padding_normal));
    }

    private void initData() {
        updatePlans();
        // A verified purchase the user already owns hides the buy button.
        billingService.queryPurchases(purchases -> {
            // Nothing in the loop shows the button again, so a single paid purchase among several
            // hides it. An empty list leaves it visible.
            for (BillingService.Purchase purchase : purchases) {
                if (isPaid(purchase)) {
                    binding.layoutBuy.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initListener() {
        binding.ivClose.setOnClickListener(this);
        binding.layoutMonthly.setOnClickListener(this);
        binding.layoutYearly.setOnClickListener(this);
        binding.layoutLifetime.setOnClickListener(this);
        binding.layoutBuy.setOnClickListener(this);
    }

    /**
     * The selected plan gets the coloured stroke, the others the plain one.
     */
    private void updatePlans() {
        setBackgroundPlan(PRODUCT_MONTHLY, binding.layoutMonthly);
        setBackgroundPlan(PRODUCT_YEARLY, binding.layoutYearly);
        setBackgroundPlan(PRODUCT_LIFETIME, binding.layoutLifetime);
    }

    private void setBackgroundPlan(String product, View view) {
        // selectedProduct is only ever assigned one of the three constants, so exactly one of the
        // three calls from updatePlans takes the stroke-colour branch.
        if (selectedProduct.equals(product)) {
            ThemeHelper.setBackgroundStrokeColor(activity, view);
        } else {
            ThemeHelper.setBackgroundStroke(activity, view);
        }
    }

    private boolean isPaid(BillingService.Purchase purchase) {
        // The && short-circuits, so the signature is verified only for purchases already marked
        // paid.
        return purchase.paid() && SubscriptionHelper.verifyValidSignature(purchase.signedData(), purchase.signature());
    }

    @Override
    public void onClick(View v) {
        // Runs for every click, the close button included, before the id is matched.
        AnimationHelper.setAnimationClick(v);
        if (v.getId() == R.id.iv_close) {
            dismiss();
        } else if (v.getId() == R.id.layout_monthly) {
            selectedProduct = PRODUCT_MONTHLY;
            updatePlans();
        } else if (v.getId() == R.id.layout_yearly) {
            selectedProduct = PRODUCT_YEARLY;
            updatePlans();
        } else if (v.getId() == R.id.layout_lifetime) {
            selectedProduct = PRODUCT_LIFETIME;
            updatePlans();
        } else if (v.getId() == R.id.layout_buy) {
            // selectedProduct is read when the button is tapped. Choosing another plan while the
            // purchase flow is open does not change the product already launched.
            billingService.launchPurchase(activity, selectedProduct, purchase -> {
                if (isPaid(purchase)) {
                    // anyAction comes before dismiss, so the host learns of the purchase first and
                    // then, through onDismiss, of the close.
                    onAnyScreenActionListener.anyAction();
                    dismiss();
                } else {
                    // Unpaid or unverified: premium stays locked.
                    PopupViewHelper.showMessage(activity, activity.getString(R.string.purchase_not_completed));
                }
            });
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialogInterface) {
        // Reached both through the close button and after a successful purchase, so the host is
        // told before the fragment's own dismissal handling runs.
        onAnyScreenActionListener.onDismiss();
        super.onDismiss(dialogInterface);
    }
}
