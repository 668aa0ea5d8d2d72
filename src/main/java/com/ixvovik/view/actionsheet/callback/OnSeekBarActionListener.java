package com.ixvovik.view.actionsheet.callback;

public interface OnSeekBarActionListener {
    void onProgressChanged(int progress);

    void onStopTrackingTouch(int progress);

    void onPickSuccess(int progress);

    /** @param progress the value to restore */
    void onPickCancel(int progress);
}
