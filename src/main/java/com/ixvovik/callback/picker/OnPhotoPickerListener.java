/*
 * Delivers picked media: one overload takes a single MediaInfo, the other an ArrayList of them.
 */
package com.ixvovik.callback.picker;

import com.ixvovik.model.MediaInfo;

import java.util.ArrayList;

public interface OnPhotoPickerListener {
    /** Single-select mode. */
    void onSuccessful(MediaInfo mediaInfo);

    /** Multi-select mode. */
    void onSuccessful(ArrayList<MediaInfo> list);
}
