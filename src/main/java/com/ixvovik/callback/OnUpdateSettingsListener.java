/*
 * Settings callbacks: a new theme code, or a colour change at a position.
 */
package com.ixvovik.callback;

import com.ixvovik.adapter.MenuAdapter;

public interface OnUpdateSettingsListener {
    void onThemeChanged(int theme);

    void onColorChanged(MenuAdapter adapter, int position);
}
