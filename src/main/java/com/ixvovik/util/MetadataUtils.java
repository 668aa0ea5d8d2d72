/*
 * Reads a media file's duration through MediaMetadataRetriever and turns every failure into 0.
 */
package com.ixvovik.util;

import android.media.MediaMetadataRetriever;

public class MetadataUtils {
    /** The media duration in milliseconds, or 0 when it cannot be read. */
    public static long getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A file without a duration entry gives null here, which also becomes 0; a non-numeric
            // value throws and is caught below.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            // release runs on every path, and its own exception is swallowed so it cannot replace
            // the value already being returned.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
