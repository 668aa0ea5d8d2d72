package com.quadevio.opennote.callback;

public interface OnNoteContentAdapterListener {
    void onUpdateNoteTitle(String title);

    /**
     * The body as inline HTML, lines marked with "¶".
     */
    void onUpdateNoteContent(String content);

    void onClickCategory();

    void onClickAttachment();

    void onShowTextStyleBox();

    void onHideTextStyleBox();
}
