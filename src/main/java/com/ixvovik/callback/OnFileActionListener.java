/*
 * Callback handing a File to the listener when an action runs.
 */
package com.ixvovik.callback;

import java.io.File;

public interface OnFileActionListener {
    void onAction(File file);
}
