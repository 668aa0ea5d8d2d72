/*
 * DialogConfirmSaveFile's outcomes: remove ads, save after an ad, or save directly.
 */
package com.ixvovik.callback.picker;

import java.io.File;

public interface OnConfirmSaveFileListener {
    void onRemoveAds();

    void onWatchAnAdAndSaveFile(File fileDst);

    void onSaveFile(File fileDst);
}
