/*
 * Holds one action's icon, optional tint and cell width, which SwipeMenuListView reads when it
 * builds a row's menu strip.
 */
package com.quadevio.opennote.view.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

/**
 * One action of a SwipeMenu: an icon, its tint and the width of its cell in pixels.
 */
public class SwipeMenuItem {

    private final Context context;
    private Drawable icon;
    private int iconColor;
    /**
     * A separate flag because every int, 0 included, is a valid colour.
     */
    private boolean hasIconColor;
    /**
     * Becomes the icon cell's width in pixels; 0 if never set.
     */
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setIcon(@DrawableRes int resId) {
        // Loaded at once through the context given to the constructor.
        this.icon = context.getDrawable(resId);
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIconColor(@ColorInt int iconColor) {
        this.iconColor = iconColor;
        this.hasIconColor = true;
    }

    public int getIconColor() {
        return iconColor;
    }

    public boolean hasIconColor() {
        return hasIconColor;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }
}
