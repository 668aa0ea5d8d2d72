package com.ixvovik.view.actionsheet.callback;

public interface OnColorPickedListener {
    void onPickSuccess(int color);

    /** @param color the colour to restore */
    void onPickCancel(int color);
}
