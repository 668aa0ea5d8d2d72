/*
 * Argument-free callbacks from the recent-notes list: reload, show a full-screen ad, or report it
 * empty.
 */
package com.quadevio.opennote.callback;

public interface OnRecentNoteAdapterListener {
    void onReload();

    void onShowFullAds();

    void onEmpty();
}
