package com.ixvovik.callback;

public interface OnRequestPermissionsListener {
    /**
     * @param requested false when everything was already granted and nothing had to be asked
     */
    void onAllPermissionGranted(boolean requested);
}
