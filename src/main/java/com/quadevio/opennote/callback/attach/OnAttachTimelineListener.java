/*
 * Insert or update passes a subject and a long time; delete passes nothing.
 */
package com.quadevio.opennote.callback.attach;

public interface OnAttachTimelineListener {
    void onInsert(String subject, long time);

    void onUpdate(String subject, long time);

    void onDelete();
}
