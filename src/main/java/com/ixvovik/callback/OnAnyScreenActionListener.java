package com.ixvovik.callback;

public interface OnAnyScreenActionListener {
    void anyAction();

    /** Called when the screen, popup or sheet closes. */
    void onDismiss();
}
