/*
 * Editor style callbacks: four text-style flags plus a size, a background color as a hex string,
 * or a FontInfo.
 */
package com.quadevio.opennote.callback;

import com.quadevio.opennote.model.FontInfo;

public interface OnUpdateThemeListener {
    void onUpdateTextStyle(boolean bold, boolean italic, boolean underline, boolean strikethrough, int textSize);

    void onUpdateBackgroundColor(String hexColor);

    void onUpdateFont(FontInfo fontInfo);
}
