/*
 * Callback carrying one int, named a position, when an action fires.
 */
package com.ixvovik.callback;

public interface OnIntActionListener {
    void onAction(int position);
}
