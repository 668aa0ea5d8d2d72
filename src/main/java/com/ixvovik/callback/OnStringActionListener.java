/*
 * Callback handing a single String to the listener when an action fires.
 */
package com.ixvovik.callback;

public interface OnStringActionListener {
    void onAction(String text);
}
