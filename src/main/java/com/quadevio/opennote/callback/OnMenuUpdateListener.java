/*
 * Four argument-free callbacks that ask the host to refresh user info, recent notes, theme or
 * color.
 */
package com.quadevio.opennote.callback;

public interface OnMenuUpdateListener {
    void onUpdateUserInfo();

    void reloadRecentNotes();

    void onUpdateAppTheme();

    void onUpdateAppColor();
}
