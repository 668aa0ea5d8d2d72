/*
 * Callbacks that give a picked day as a start and end time, or signal that nothing is shown.
 */
package com.quadevio.opennote.callback;

public interface OnCalendarNoteAdapterListener {
    void onSelectedDayChange(long startTime, long endTime);

    void onEmpty();
}
