package com.quadevio.opennote.callback;

public interface OnSearchNoteAdapterListener {
    void onHideKeyboard();

    /**
     * 0 clears the time filter, 1..4 pick a window.
     */
    void onFilterTime(int time);

    void onSelectCategory(int categoryId);

    void onSelectFeature(int featureId);

    void onClickSort();
}
