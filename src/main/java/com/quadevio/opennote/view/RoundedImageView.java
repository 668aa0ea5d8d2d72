/*
 * Clips the drawn content to a rounded rectangle that matches the view's size. The clip path is
 * rebuilt on each size change and wraps the normal ImageView drawing.
 */
package com.quadevio.opennote.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quadevio.opennote.R;

/**
 * An ImageView whose picture is clipped to rounded corners (R.dimen.radius_normal).
 */
public class RoundedImageView extends ImageView {

    private final Path path = new Path();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float radius = getResources().getDimensionPixelSize(R.dimen.radius_normal);
        path.reset();
        // The path covers the whole view, padding included, with the same radius on both axes.
        path.addRoundRect(0, 0, w, h, radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving first lets restoreToCount drop the clip afterwards, so the clip doesn't outlast
        // this draw.
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
