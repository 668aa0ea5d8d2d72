package com.quadevio.opennote.view.draw.callback;

public interface OnPaintUpdateListener {
    /**
     * Called after every stroke, undo, redo and clear.
     */
    void onAfterDrawing(int countPath, boolean undo, boolean redo);
}
