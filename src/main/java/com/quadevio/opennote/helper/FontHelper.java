/*
 * Turns a font resource id into a Typeface and sets it on one text view, or on a title and content
 * pair. Both public methods go through getTypeface, so the rule that 0 means Typeface.DEFAULT
 * holds for both.
 */
package com.quadevio.opennote.helper;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

/**
 * Applies a note font to its text views. A font resource of 0 is the default typeface.
 */
public class FontHelper {

    public static void applyTextFont(Activity activity, TextView textView, int fontRes) {
        textView.setTypeface(getTypeface(activity, fontRes));
    }

    /**
     * Resolves the typeface once and gives the same object to both views, so the font is looked up
     * a single time.
     */
    public static void applyTextFont(Activity activity, TextView title, TextView content, int fontRes) {
        Typeface typeface = getTypeface(activity, fontRes);
        title.setTypeface(typeface);
        content.setTypeface(typeface);
    }

    private static Typeface getTypeface(Activity activity, int fontRes) {
        // The id 0 is never a valid resource id, so it is handled before getFont is asked for
        // anything.
        return fontRes == 0 ? Typeface.DEFAULT : ResourcesCompat.getFont(activity, fontRes);
    }
}
