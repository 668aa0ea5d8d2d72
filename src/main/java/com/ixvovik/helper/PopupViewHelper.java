/*
 * Shows short messages in a PopupView. The two error variants load their text from string
 * resources and pass it to showMessage.
 */
package com.ixvovik.helper;

import android.app.Activity;

import com.ixvovik.R;
import com.ixvovik.view.popup.PopupView;

public class PopupViewHelper {
    /** A message popup with a single close button. */
    public static void showMessage(Activity activity, String message) {
        PopupView popupView = new PopupView(activity);
        // The popup is shown before its message is set.
        popupView.show();
        popupView.setDone(message);
    }

    public static void showMessageErrorInternet(Activity activity) {
        showMessage(activity, activity.getString(R.string.error_internet));
    }

    public static void showMessageErrorStorage(Activity activity) {
        showMessage(activity, activity.getString(R.string.error_storage));
    }
}
