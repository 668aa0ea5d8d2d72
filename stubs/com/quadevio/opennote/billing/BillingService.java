/*
 * Stands in for the app store's billing service (in-app purchases and subscriptions). It connects
 * to no store and holds no key: every purchase and every purchase query is answered as unpaid,
 * on the main thread, as the store's client answers.
 */
package com.quadevio.opennote.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingService {

    public interface OnPurchaseListener {
        void onPurchaseResult(Purchase purchase);
    }

    public interface OnQueryPurchasesListener {
        void onQueryResult(List<Purchase> purchases);
    }

    /**
     * One purchase as the store reports it: the signed purchase data and its signature.
     */
    public static class Purchase {
        private final String productId;
        private final boolean paid;
        private final String signedData;
        private final String signature;

        public Purchase(String productId, boolean paid, String signedData, String signature) {
            this.productId = productId;
            this.paid = paid;
            this.signedData = signedData;
            this.signature = signature;
        }

        public String productId() {
            return productId;
        }

        public boolean paid() {
            return paid;
        }

        public String signedData() {
            return signedData;
        }

        public String signature() {
            return signature;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Starts the store's purchase flow for the product; answered unpaid, with no signed data.
     */
    public void launchPurchase(Activity activity, final String productId, final OnPurchaseListener listener) {
        handler.post(() -> listener.onPurchaseResult(new Purchase(productId, false, "", "")));
    }

    /**
     * The purchases the user owns; answered with none.
     */
    public void queryPurchases(final OnQueryPurchasesListener listener) {
        handler.post(() -> listener.onQueryResult(new ArrayList<>()));
    }
}
