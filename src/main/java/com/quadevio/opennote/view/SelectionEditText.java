/*
 * Forwards each selection change to one optional listener after EditText's own handling. Setting a
 * new listener replaces the old one, and null stops the reports.
 */
package com.quadevio.opennote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that reports every change of its selection.
 */
public class SelectionEditText extends EditText {

    public interface OnSelectionChangedListener {
        /**
         * Receives the new selection bounds; when only the cursor moved, selStart equals selEnd.
         */
        void onSelectionChanged(int selStart, int selEnd);
    }

    private OnSelectionChangedListener onSelectionChangedListener;

    public SelectionEditText(Context context) {
        super(context);
    }

    public SelectionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectionEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only one listener is kept, so each call replaces the previous one.
     */
    public void setOnSelectionChanged(OnSelectionChangedListener onSelectionChangedListener) {
        this.onSelectionChangedListener = onSelectionChangedListener;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // TextView's constructor calls this before the field can be set.
        if (onSelectionChangedListener != null) {
            onSelectionChangedListener.onSelectionChanged(selStart, selEnd);
        }
    }
}
