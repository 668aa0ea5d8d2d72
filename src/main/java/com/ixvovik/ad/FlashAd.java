/*
 * Looks up a developer name from two remote endpoints and opens a store listing for it, while a
 * progress popup reports the state. Network work runs on a new thread, and popup and activity
 * calls are passed back through runOnUiThread. The same popup moves from "processing" to either
 * dismissal or an error message.
 */
package com.ixvovik.ad;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ixvovik.R;
import com.ixvovik.connector.APIConnector;
import com.ixvovik.util.DecodeUtils;
import com.ixvovik.util.NetworkUtils;
import com.ixvovik.view.popup.PopupView;

import org.json.JSONException;
import org.json.JSONObject;

public class FlashAd {
    public static void getDevIdAndShowMoreApp(final Activity activity) {
        final PopupView popupView = new PopupView(activity);
        popupView.setMessage(activity.getString(R.string.processing));
        popupView.show();
        // Without a connection no thread starts, and the popup switches straight to the internet
        // error.
        if (NetworkUtils.isInternetConnected(activity)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The endpoint addresses are stored Base64-encoded and decoded at call time.
                    // Both posts always run one after the other, even when the first succeeds.
                    JSONObject jsonObject = APIConnector.post(activity, DecodeUtils.decodeFromBase64("aHR0cHM6Ly9zYWdhY2lvcy5jb20vYXBpL2dldF9kZXZfaW5mbw=="), "");
                    JSONObject jsonObjectOld = APIConnector.post(activity, DecodeUtils.decodeFromBase64("aHR0cHM6Ly9kZXNhLm1vYmkvYXBpL2dldF9kZXZfaW5mbw=="), "");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A connection error is shown only when both responses are null; one
                            // usable response is enough to continue.
                            if (jsonObject == null && jsonObjectOld == null) {
                                popupView.setDone(activity.getString(R.string.error_connect));
                                return;
                            }
                            String devName = null;
                            try {
                                // The first endpoint wins whenever it returned anything. If that
                                // object lacks "dev_name", the JSONException leaves devName null
                                // and the second response is not tried.
                                if (jsonObject != null) {
                                    devName = jsonObject.getString("dev_name");
                                } else {
                                    devName = jsonObjectOld.getString("dev_name");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (devName != null) {
                                popupView.dismiss();
                                try {
                                    // The market scheme opens the store app's search for that
                                    // publisher. If no app handles it, startActivity throws and
                                    // the catch opens the store's web page for the same name in a
                                    // browser.
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + devName));
                                    activity.startActivity(intent);
                                } catch (Exception e) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + devName));
                                    activity.startActivity(intent);
                                }
                            } else {
                                // Reached when the chosen response had no readable "dev_name".
                                popupView.setDone(activity.getString(R.string.error_general));
                            }
                        }
                    });
                }
            }).start();
        } else {
            popupView.setDone(activity.getString(R.string.error_internet));
        }
    }
}
