/*
 * Turns a stored font key into a font resource id by exact, case-sensitive string match; callers
 * get 0 when no font matches and keep the default typeface.
 */
package com.quadevio.opennote.util;

import com.quadevio.opennote.R;

/**
 * Maps the font key stored in note_font to its font resource; "" and unknown keys give 0, the
 * default typeface.
 */
public class FontUtils {

    public static int getFontResourceId(String fontKey) {
        // Checked first because a switch on a null String throws NullPointerException, so null
        // ends the same way as an unknown key.
        if (fontKey == null) {
            return 0;
        }
        switch (fontKey) {
            case "avo":
                return R.font.avo;
            case "bulgary":
                return R.font.bulgary;
            case "cheeky_rabbit":
                return R.font.cheeky_rabbit;
            case "cherry_swash":
                return R.font.cherry_swash;
            case "cucho":
                return R.font.cucho;
            case "desyrel":
                return R.font.desyrel;
            case "fester":
                return R.font.fester;
            case "kelson_sans":
                return R.font.kelson_sans;
            case "little_pea":
                return R.font.little_pea;
            // This key maps to a resource whose name differs from the key itself.
            case "swissquote":
                return R.font.swissquote_regular;
            case "titillium":
                return R.font.titillium;
            default:
                return 0;
        }
    }
}
