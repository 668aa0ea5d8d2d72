/*
 * Insert or update passes a subject with a File; delete passes nothing.
 */
package com.quadevio.opennote.callback.attach;

import java.io.File;

public interface OnAttachSmallFileListener {
    void onInsert(String subject, File file);

    void onUpdate(String subject, File file);

    void onDelete();
}
