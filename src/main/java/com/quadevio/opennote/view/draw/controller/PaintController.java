/*
 * Persists the drawing brush size as an int under key "PAINT_SIZE" through DataController, reading
 * it back with 10 supplied as the default.
 */
package com.quadevio.opennote.view.draw.controller;

import android.content.Context;

import com.ixvovik.controller.DataController;

public class PaintController {

    public static void setPaintSize(Context ctx, int paintSize) {
        DataController.setData(ctx, "PAINT_SIZE", paintSize);
    }

    public static int getPaintSize(Context ctx) {
        return DataController.getData(ctx, "PAINT_SIZE", 10);
    }

}
