/*
 * Row tap and long-press callback; MenuAdapter passes view and bound position.
 */
package com.ixvovik.callback;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
