/*
 * Stand-in for the mobile ad service's native ads (AdMob). No ad service is used here: nothing is
 * requested or shown, the ad slot is hidden and the app goes on as it would when no ad is served.
 */
package com.ixvovik.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ixvovik.callback.OnAnyActionListener;

public class AdmobAd {
    /**
     * Loads no ad: the container is emptied and hidden, and the listener (when given) hears that
     * no ad came. The two flags and the padding would style a served ad; here they are unused.
     */
    public static void loadAdmobNative(Activity activity, ViewGroup container, String adUnitId, boolean flag1,
                                       boolean flag2, int padding, OnAnyActionListener onAnyActionListener) {
        container.removeAllViews();
        container.setVisibility(View.GONE);
        if (onAnyActionListener != null) {
            onAnyActionListener.onFailure();
        }
    }
}
