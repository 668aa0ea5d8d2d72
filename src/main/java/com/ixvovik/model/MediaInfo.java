/*
 * Holds the File of one picked media item.
 */
package com.ixvovik.model;

import java.io.File;

/**
 * One picked media item.
 */
public class MediaInfo {
    private File file;

    public MediaInfo(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
