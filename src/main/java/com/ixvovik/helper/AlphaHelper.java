package com.ixvovik.helper;

import android.view.View;

public class AlphaHelper {
    /** Dims a disabled view and shows an enabled one in full. */
    public static void setAlpha(View view) {
        view.setAlpha(view.isEnabled() ? 1f : 0.3f);
    }
}
