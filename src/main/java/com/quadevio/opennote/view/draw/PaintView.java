/*
 * Records each touch gesture as a Stroke, a Path with its own Paint made at touch-down from the
 * current colour, width and shape, so later setting changes don't alter finished strokes. Moves
 * reshape the current stroke: shapes are rebuilt from the start point, while freehand adds curves.
 * On touch-up the stroke joins listStroke and the redo list is emptied; undo and redo move the
 * last stroke between the two lists. Every stroke, undo, redo and clear reports the counts to the
 * listener.
 */
package com.quadevio.opennote.view.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quadevio.opennote.view.draw.callback.OnPaintUpdateListener;
import com.quadevio.opennote.view.draw.controller.PaintController;

import java.util.ArrayList;

/**
 * The drawing canvas of DialogAttachDraw. Each touch gesture makes one stroke in the current
 * colour, width and shape; strokes can be undone and redone. The eraser clears the strokes under
 * it and lets the background colour show through.
 */
public class PaintView extends View {

    /**
     * The eraser and freehand follow the finger; the other shapes are redrawn from the touch-down
     * point on each move.
     */
    public static final int SHAPE_ERASER = 0;
    public static final int SHAPE_FREEHAND = 1;
    public static final int SHAPE_LINE = 2;
    public static final int SHAPE_RECTANGLE = 3;
    public static final int SHAPE_CIRCLE = 4;
    public static final int SHAPE_OVAL = 5;
    public static final int SHAPE_TRIANGLE = 6;

    private static class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(Paint paint) {
            this.paint = paint;
        }
    }

    /**
     * Finished strokes in drawing order. listUndone works as a stack, with the most recently
     * undone stroke last.
     */
    private final ArrayList<Stroke> listStroke = new ArrayList<>();
    private final ArrayList<Stroke> listUndone = new ArrayList<>();
    private Stroke currentStroke;
    /**
     * startX and startY anchor shapes at the touch-down point; lastX and lastY hold the previous
     * point for freehand curves.
     */
    private float startX, startY, lastX, lastY;

    private int curColor = Color.BLACK;
    private int curStrokeWidth;
    private int shapeType = SHAPE_FREEHAND;

    private OnPaintUpdateListener onPaintUpdateListener;

    public PaintView(Context context) {
        this(context, null);
    }

    public PaintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Starts with the width last saved through PaintController.
        curStrokeWidth = PaintController.getPaintSize(context);
        // The dialog reads the background as a ColorDrawable, so it must always be one.
        if (!(getBackground() instanceof ColorDrawable)) {
            setBackgroundColor(Color.WHITE);
        }
    }

    public int getCurColor() {
        return curColor;
    }

    /**
     * Takes effect from the next stroke, because each stroke's Paint is made at touch-down.
     */
    public void setCurColor(int curColor) {
        this.curColor = curColor;
    }

    public void setCurStrokeWidth(int curStrokeWidth) {
        this.curStrokeWidth = curStrokeWidth;
        // Saved, so a new PaintView starts with the same width.
        PaintController.setPaintSize(getContext(), curStrokeWidth);
    }

    public int getShapeType() {
        return shapeType;
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
    }

    public void setOnPaintUpdateListener(OnPaintUpdateListener onPaintUpdateListener) {
        this.onPaintUpdateListener = onPaintUpdateListener;
    }

    public void undo() {
        if (!listStroke.isEmpty()) {
            listUndone.add(listStroke.remove(listStroke.size() - 1));
            invalidate();
        }
        // The listener is notified even when there was nothing to undo.
        notifyUpdate();
    }

    public void redo() {
        if (!listUndone.isEmpty()) {
            listStroke.add(listUndone.remove(listUndone.size() - 1));
            invalidate();
        }
        notifyUpdate();
    }

    public void clear() {
        listStroke.clear();
        listUndone.clear();
        // Also drops any stroke still in progress.
        currentStroke = null;
        invalidate();
        notifyUpdate();
    }

    /**
     * Draws the strokes again, e.g. after the canvas size has changed.
     */
    public void repaint() {
        requestLayout();
        invalidate();
    }

    private void notifyUpdate() {
        if (onPaintUpdateListener != null) {
            // Reports the stroke count, whether undo is possible (strokes exist) and whether redo
            // is possible (undone strokes exist).
            onPaintUpdateListener.onAfterDrawing(listStroke.size(), !listStroke.isEmpty(), !listUndone.isEmpty());
        }
    }

    private Paint newPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(curStrokeWidth);
        // CLEAR mode wipes the pixels the eraser path covers within the stroke layer.
        if (shapeType == SHAPE_ERASER) {
            paint.setColor(Color.TRANSPARENT);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            paint.setColor(curColor);
        }
        return paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The strokes go on a layer of their own, so the eraser clears strokes, not the background.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        for (Stroke stroke : listStroke) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        // The stroke in progress is drawn last, on top of the finished ones.
        if (currentStroke != null) {
            canvas.drawPath(currentStroke.path, currentStroke.paint);
        }
        canvas.restoreToCount(layer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // The Paint is made now, so changing colour or width during a gesture affects only
                // the next stroke.
                currentStroke = new Stroke(newPaint());
                startX = lastX = x;
                startY = lastY = y;
                currentStroke.path.moveTo(x, y);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentStroke != null) {
                    updateShape(x, y);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (currentStroke != null) {
                    updateShape(x, y);
                    if (shapeType == SHAPE_FREEHAND || shapeType == SHAPE_ERASER) {
                        // A tap without movement leaves a dot.
                        currentStroke.path.lineTo(x + 0.1f, y + 0.1f);
                    }
                    listStroke.add(currentStroke);
                    // A new stroke empties the redo stack, so redo only brings back strokes undone
                    // since the last new one.
                    listUndone.clear();
                    currentStroke = null;
                    invalidate();
                    notifyUpdate();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is dropped without being stored or reported.
                currentStroke = null;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void updateShape(float x, float y) {
        Path path = currentStroke.path;
        // Bounding box of the start point and the current point, so dragging in any direction
        // works: from (100,50) to (40,80) it gives left 40, top 50, right 100 and bottom 80.
        float left = Math.min(startX, x), top = Math.min(startY, y);
        float right = Math.max(startX, x), bottom = Math.max(startY, y);
        switch (shapeType) {
            case SHAPE_LINE:
                path.reset();
                path.moveTo(startX, startY);
                path.lineTo(x, y);
                break;
            case SHAPE_RECTANGLE:
                path.reset();
                path.addRect(left, top, right, bottom, Path.Direction.CW);
                break;
            case SHAPE_CIRCLE:
                path.reset();
                // Centred on the touch-down point, with the radius equal to the distance to the
                // finger: from (0,0) to (30,40) the radius is 50.
                path.addCircle(startX, startY, (float) Math.hypot(x - startX, y - startY), Path.Direction.CW);
                break;
            case SHAPE_OVAL:
                path.reset();
                path.addOval(left, top, right, bottom, Path.Direction.CW);
                break;
            case SHAPE_TRIANGLE:
                path.reset();
                // Apex at the top middle, base along the bottom edge.
                path.moveTo((left + right) / 2, top);
                path.lineTo(right, bottom);
                path.lineTo(left, bottom);
                path.close();
                break;
            default:
                // Freehand and eraser follow the finger with smooth curves
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                break;
        }
        lastX = x;
        lastY = y;
    }
}
