/*
 * Callbacks from a notes list adapter: the selected-item count changed, or the list became empty.
 */
package com.quadevio.opennote.callback;

public interface OnAllNoteAdapterListener {
    void onSelect(int countSelected);

    void onEmpty();
}
