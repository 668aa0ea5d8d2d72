package com.ixvovik.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.ixvovik.util.BitmapUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Square thumbnails of image files, decoded off the UI thread and kept in a memory cache.
 */
public class ThumbnailHelper {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 16)) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };

    /**
     * Shows a size x size centre crop of the image at filePath. The view's tag remembers the
     * latest request, so a recycled view does not get an older, slower thumbnail.
     */
    public static void loadThumbnailPhoto(Activity activity, int size, String cacheKey, String filePath, ImageView imageView) {
        String key = cacheKey + "_" + size;
        imageView.setTag(key);
        Bitmap cached = CACHE.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageDrawable(null);
        EXECUTOR.execute(() -> {
            Bitmap bitmap = BitmapUtils.createBitmapRightOrientation(filePath, size * 2);
            Bitmap thumbnail = bitmap == null ? null : ThumbnailUtils.extractThumbnail(bitmap, size, size);
            if (thumbnail != null) {
                CACHE.put(key, thumbnail);
            }
            activity.runOnUiThread(() -> {
                if (key.equals(imageView.getTag())) {
                    imageView.setImageBitmap(thumbnail);
                }
            });
        });
    }
}
