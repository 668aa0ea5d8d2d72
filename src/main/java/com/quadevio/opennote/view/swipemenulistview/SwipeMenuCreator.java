package com.quadevio.opennote.view.swipemenulistview;

public interface SwipeMenuCreator {
    /**
     * Fills the menu of one row.
     */
    void create(SwipeMenu menu);
}
