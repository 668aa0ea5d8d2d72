/*
 * Opens the subscription dialog only when NetworkUtils reports a connection and otherwise offers a
 * popup that leads to the system internet settings. It also checks in-app billing purchase
 * signatures through Security.verifyPurchase.
 */
package com.quadevio.opennote.helper;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.quadevio.opennote.R;
import com.quadevio.opennote.dialog.menu.DialogSubscription;
import com.ixvovik.helper.IntentHelper;
import com.ixvovik.subscription.Security;
import com.ixvovik.util.DialogUtils;
import com.ixvovik.util.NetworkUtils;
import com.ixvovik.view.popup.PopupView;

import java.io.IOException;

public class SubscriptionHelper {

    /**
     * With no connection the dialog is never shown; the popup's click listener dismisses it and
     * opens the internet settings.
     */
    public static void showDialogSubscription(final Activity activity, final FragmentManager fragmentManager, final DialogSubscription dialogSubscription) {
        if (NetworkUtils.isInternetConnected(activity)) {
            if (DialogUtils.enableShowDialogFragment(fragmentManager, "DialogSubscription")) {
                dialogSubscription.show(fragmentManager, "DialogSubscription");
            }
        } else {
            final PopupView popupView = new PopupView(activity);
            popupView.show();
            popupView.setDone(activity.getString(R.string.error_internet), activity.getString(R.string.cancel), activity.getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupView.dismiss();
                    IntentHelper.openInternetSettings(activity);
                }
            });
        }
    }

    /**
     * Checks whether or not the in-app billing purchase data is valid.
     */
    public static boolean verifyValidSignature(String signedData, String signature) {
        try {
            // Returns verifyPurchase's result for the given purchase data and signature, checked
            // against the key string passed here.
            return Security.verifyPurchase("YOUR_BASE64_ENCODED_PUBLIC_KEY", signedData, signature);
        } catch (IOException e) {
            // An IOException counts as an invalid purchase, so callers get false instead of an
            // exception.
            return false;
        }
    }

}
