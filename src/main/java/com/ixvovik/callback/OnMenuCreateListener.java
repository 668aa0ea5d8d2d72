package com.ixvovik.callback;

import com.ixvovik.adapter.MenuAdapter;
import com.ixvovik.model.MenuInfo;

import java.util.ArrayList;

public interface OnMenuCreateListener {
    /** Lets the host edit the list before it is shown. */
    void onCreated(ArrayList<MenuInfo> items, MenuAdapter adapter);

    /** Clicks on rows the library does not handle itself. */
    void onItemClick(int position, ArrayList<MenuInfo> items, MenuAdapter adapter);
}
