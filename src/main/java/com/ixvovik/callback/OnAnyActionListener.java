/*
 * Callback with one method for success and one for failure.
 */
package com.ixvovik.callback;

public interface OnAnyActionListener {
    void onSuccessful();

    void onFailure();
}
