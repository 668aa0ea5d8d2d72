/*
 * Lets the user pick a rectangle of a bitmap. The bitmap is scaled to fit inside the padding and
 * centred, and a shaded, bordered frame with four corner dots is drawn over it. Touches are
 * converted from view pixels to bitmap pixels. A press picks a corner, the inside or nothing, and
 * each move then shifts or resizes the frame, clamped to the bitmap and to a minimum size. The
 * frame RectF is also the lock that setTargetBitmap, drawing, touch handling and cropping hold
 * while reading or changing it.
 */
package com.quadevio.opennote.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted to the view with a crop frame over it. The frame is moved by dragging
 * inside it and resized by dragging a corner; cropAndReturn cuts the framed part out of the
 * bitmap. The frame is kept in bitmap pixels, so it survives size changes.
 */
public class CropView extends View {

    /**
     * Touch modes. NONE ignores the gesture, MOVE shifts the whole frame, and each corner mode
     * moves the two edges that meet at that corner.
     */
    private static final int NONE = 0, MOVE = 1, LEFT_TOP = 2, RIGHT_TOP = 3, LEFT_BOTTOM = 4, RIGHT_BOTTOM = 5;

    private final Paint paintBitmap = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint paintShade = new Paint();
    private final Paint paintFrame = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCorner = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels per dp, used to turn the fixed dp sizes of the border, the corner dots, the touch
     * radius and the minimum frame into view pixels.
     */
    private final float density;

    /**
     * Volatile so that a bitmap set on another thread is seen by the UI thread. Readers copy it
     * into a local once, so the bitmap can't change halfway through a draw, touch or crop.
     */
    private volatile Bitmap bitmap;
    // The crop frame in bitmap pixels
    private final RectF frame = new RectF();
    // Where the bitmap is drawn, and how many view pixels one bitmap pixel takes
    private final RectF display = new RectF();
    /**
     * Set by updateDisplay to the smaller of the width and height ratios, so the whole bitmap
     * fits: a 1000x500 bitmap in a 500x500 area gives min(0.5, 1.0) = 0.5.
     */
    private float scale = 1f;

    /**
     * Chosen on ACTION_DOWN and kept until the gesture ends. lastX and lastY hold the previous
     * touch in bitmap pixels, so each move applies only the change since then.
     */
    private int touchMode = NONE;
    private float lastX, lastY;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        paintShade.setColor(0x99000000);
        paintFrame.setColor(Color.WHITE);
        paintFrame.setStyle(Paint.Style.STROKE);
        paintFrame.setStrokeWidth(2 * density);
        paintCorner.setColor(Color.WHITE);
    }

    /**
     * May be called off the UI thread. The frame starts around the whole bitmap.
     */
    public void setTargetBitmap(Bitmap bitmap) {
        // The frame is reset under the same lock that drawing, touch handling and cropping hold.
        synchronized (frame) {
            this.bitmap = bitmap;
            if (bitmap != null) {
                frame.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            }
        }
        // postInvalidate rather than invalidate because this may run off the UI thread.
        postInvalidate();
    }

    /**
     * The framed part of the bitmap, or null when there is no bitmap.
     */
    public Bitmap cropAndReturn() {
        // Reads the volatile field once, so the null check, the bounds and the copy all use the
        // same bitmap.
        Bitmap source = bitmap;
        if (source == null) {
            return null;
        }
        Rect rect = new Rect();
        synchronized (frame) {
            // Rounds each edge to the nearest whole pixel.
            frame.round(rect);
        }
        // Clips the rounded rectangle to the bitmap's bounds before copying.
        rect.intersect(0, 0, source.getWidth(), source.getHeight());
        // A frame with zero width or height gives back the source bitmap itself.
        if (rect.width() <= 0 || rect.height() <= 0) {
            return source;
        }
        // Cuts out the pixels at the bitmap's own resolution, whatever the on-screen scale is.
        return Bitmap.createBitmap(source, rect.left, rect.top, rect.width(), rect.height());
    }

    /**
     * Fits the bitmap inside the padding, keeping its aspect ratio, and centres it along the axis
     * that has room to spare. For example, 1000x500 in 500x500 gives scale 0.5, a drawn size of
     * 500x250 and a top offset of (500 - 250) / 2 = 125.
     */
    private void updateDisplay(Bitmap source) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        scale = Math.min(width / source.getWidth(), height / source.getHeight());
        float left = getPaddingLeft() + (width - source.getWidth() * scale) / 2;
        float top = getPaddingTop() + (height - source.getHeight() * scale) / 2;
        display.set(left, top, left + source.getWidth() * scale, top + source.getHeight() * scale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap source = bitmap;
        // Nothing is drawn until there is a bitmap and the view has a size; a zero size would give
        // a scale of 0.
        if (source == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Recomputed on every draw, so changes to size or padding take effect.
        updateDisplay(source);
        canvas.drawBitmap(source, null, display, paintBitmap);

        RectF box;
        synchronized (frame) {
            // Maps the frame from bitmap pixels to view pixels: the display origin plus each edge
            // times the scale.
            box = new RectF(display.left + frame.left * scale, display.top + frame.top * scale,
                    display.left + frame.right * scale, display.top + frame.bottom * scale);
        }
        // Shade everything of the picture outside the frame
        canvas.drawRect(display.left, display.top, display.right, box.top, paintShade);
        canvas.drawRect(display.left, box.bottom, display.right, display.bottom, paintShade);
        // The side strips span only the frame's height, so the four rectangles don't overlap and
        // darken any area twice.
        canvas.drawRect(display.left, box.top, box.left, box.bottom, paintShade);
        canvas.drawRect(box.right, box.top, display.right, box.bottom, paintShade);
        canvas.drawRect(box, paintFrame);

        // Corner dots have a 6dp radius.
        float corner = 6 * density;
        canvas.drawCircle(box.left, box.top, corner, paintCorner);
        canvas.drawCircle(box.right, box.top, corner, paintCorner);
        canvas.drawCircle(box.left, box.bottom, corner, paintCorner);
        canvas.drawCircle(box.right, box.bottom, corner, paintCorner);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Bitmap source = bitmap;
        // Without a bitmap or a size the view declines the gesture, so other views can take it.
        if (source == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        // The picture's place on screen may have changed since the last draw
        updateDisplay(source);
        // Touch position in bitmap pixels
        float x = (event.getX() - display.left) / scale;
        float y = (event.getY() - display.top) / scale;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The corner hit area is 24dp on screen; dividing by the scale expresses it in
                // bitmap pixels.
                touchMode = findTouchMode(x, y, 24 * density / scale);
                lastX = x;
                lastY = y;
                // Keeps a scrolling parent from taking over a drag that started on the frame.
                if (touchMode != NONE && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Returning false for a touch outside the frame lets the rest of that gesture go
                // to other views.
                return touchMode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (touchMode != NONE) {
                    synchronized (frame) {
                        // The deltas are in bitmap pixels. The lock keeps drawing and cropping
                        // from reading edges that are only half updated.
                        moveFrame(source, x - lastX, y - lastY);
                    }
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = NONE;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Corners are checked before the inside, in this order, so when the hit squares of a small
     * frame overlap, the first matching corner wins. A press just outside a corner still counts as
     * that corner.
     */
    private int findTouchMode(float x, float y, float radius) {
        synchronized (frame) {
            if (near(x, y, frame.left, frame.top, radius)) return LEFT_TOP;
            if (near(x, y, frame.right, frame.top, radius)) return RIGHT_TOP;
            if (near(x, y, frame.left, frame.bottom, radius)) return LEFT_BOTTOM;
            if (near(x, y, frame.right, frame.bottom, radius)) return RIGHT_BOTTOM;
            return frame.contains(x, y) ? MOVE : NONE;
        }
    }

    /**
     * A square hit test on each axis, not a circle.
     */
    private static boolean near(float x, float y, float px, float py, float radius) {
        return Math.abs(x - px) <= radius && Math.abs(y - py) <= radius;
    }

    /**
     * Runs only with the frame lock held. Each edge is clamped against the current values of the
     * other edges.
     */
    private void moveFrame(Bitmap source, float dx, float dy) {
        float width = source.getWidth();
        float height = source.getHeight();
        // The frame never gets smaller than 48dp on screen
        float min = Math.min(48 * density / scale, Math.min(width, height));
        if (touchMode == MOVE) {
            // MOVE clamps the delta so the frame keeps its size and stays inside the bitmap: with
            // left at 10 and dx at -30, dx becomes -10.
            dx = Math.max(-frame.left, Math.min(width - frame.right, dx));
            dy = Math.max(-frame.top, Math.min(height - frame.bottom, dy));
            frame.offset(dx, dy);
            return;
        }
        if (touchMode == LEFT_TOP || touchMode == LEFT_BOTTOM) {
            // A dragged edge stays inside the bitmap and at least min away from the opposite edge.
            // For example, with right at 300 and min at 96, dragging left to 250 stops it at 204.
            frame.left = Math.max(0, Math.min(frame.right - min, frame.left + dx));
        } else {
            frame.right = Math.min(width, Math.max(frame.left + min, frame.right + dx));
        }
        if (touchMode == LEFT_TOP || touchMode == RIGHT_TOP) {
            frame.top = Math.max(0, Math.min(frame.bottom - min, frame.top + dy));
        } else {
            frame.bottom = Math.min(height, Math.max(frame.top + min, frame.bottom + dy));
        }
    }
}
