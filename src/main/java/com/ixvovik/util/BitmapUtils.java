/*
 * Bitmap helpers. createBitmapRightOrientation decodes a file in two passes, first the size and
 * then the pixels at a power-of-two sample, then applies one matrix that both shrinks the image to
 * the limit and rotates it by EXIF. The other two helpers build new bitmaps from one passed in: a
 * centre circle crop, and an aspect-keeping scale.
 */
package com.ixvovik.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.ExifInterface;

import java.io.IOException;

public class BitmapUtils {
    /**
     * Decodes the image with its EXIF rotation applied, scaled so that neither side exceeds
     * maxSize. Returns null when the file cannot be decoded.
     */
    public static Bitmap createBitmapRightOrientation(String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds, decodeFile fills outWidth and outHeight without allocating
        // pixels. If the file cannot be read, both are -1 and the loop below never runs.
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample while both halved sides stay at least maxSize. For 4000x3000 with
        // maxSize 512: 2000x1500 passes, giving 2; 1000x750 passes, giving 4; 500x375 fails, so
        // the sample is 4.
        while (options.outWidth / (sampleSize * 2) >= maxSize && options.outHeight / (sampleSize * 2) >= maxSize) {
            sampleSize *= 2;
        }
        // New options clear inJustDecodeBounds, so this decode returns pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }

        Matrix matrix = new Matrix();
        // Math.min caps the scale at 1, so the image is never enlarged. From the 1000x750 above,
        // 512 / 1000 gives 0.512, about 512x384.
        float scale = Math.min(1f, (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        matrix.postScale(scale, scale);
        matrix.postRotate(getRotation(path));
        // With no scaling and no rotation, the decoded bitmap is returned without a copy.
        if (matrix.isIdentity()) {
            return bitmap;
        }
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap can return the source bitmap itself, so it is recycled only when a new
        // bitmap was made.
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    private static int getRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Flipped, transposed and missing orientations all count as no rotation.
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable EXIF block also counts as no rotation, so decoding still succeeds.
            return 0;
        }
    }

    /** The centre square of the bitmap, cut to a circle on a transparent background. */
    public static Bitmap createBitmapCircle(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // SRC_IN keeps the bitmap's pixels only where the circle was drawn, leaving the corners
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int left = (bitmap.getWidth() - size) / 2;
        // Centres the crop: a 300x200 bitmap gives size 200, left 50 and top 0.
        int top = (bitmap.getHeight() - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }

    /** Scales the bitmap so that its longer side is size px. */
    public static Bitmap scaleBitmapKeepAspectRatio(Bitmap bitmap, int size) {
        // Can also enlarge: 1200x800 with size 600 scales by 0.5 to 600x400, and 300x200 with size
        // 600 scales by 2.
        float scale = (float) size / Math.max(bitmap.getWidth(), bitmap.getHeight());
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        // Math.max keeps each side at least 1 px, since rounding a very thin side could give 0,
        // which createScaledBitmap rejects.
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
