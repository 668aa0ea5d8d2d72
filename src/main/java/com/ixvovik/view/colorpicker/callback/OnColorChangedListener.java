/*
 * Callback that receives each new colour as an ARGB int.
 */
package com.ixvovik.view.colorpicker.callback;

public interface OnColorChangedListener {
    void onColorChanged(int newColor);
}
