/*
 * Category callbacks: select and update pass the CategoryInfo concerned, and delete passes
 * nothing.
 */
package com.quadevio.opennote.callback;

import com.quadevio.opennote.model.CategoryInfo;

public interface OnSelectCategoryListener {
    void onSelectCategory(CategoryInfo categoryInfo);

    void onUpdateCategory(CategoryInfo categoryInfo);

    void onDeleteCategory();
}
