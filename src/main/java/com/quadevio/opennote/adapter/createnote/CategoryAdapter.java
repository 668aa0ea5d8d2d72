/*
 * Serves one themed row per CategoryInfo, uses the category id as the row id, and recycles row
 * views through a binding stored in each view's tag.
 */
package com.quadevio.opennote.adapter.createnote;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quadevio.opennote.databinding.ItemCategoryBinding;
import com.quadevio.opennote.model.CategoryInfo;
import com.ixvovik.helper.ThemeHelper;

import java.util.ArrayList;

/**
 * Rows of the category picker: icon and name. The list is held by reference.
 */
public class CategoryAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<CategoryInfo> listData;

    public CategoryAdapter(Activity activity, ArrayList<CategoryInfo> listData) {
        this.activity = activity;
        this.listData = listData;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public CategoryInfo getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return listData.get(position).id();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemCategoryBinding binding;
        if (convertView == null) {
            binding = ItemCategoryBinding.inflate(activity.getLayoutInflater(), parent, false);
            // Storing the binding as the tag lets a recycled convertView reuse it without new view
            // lookups.
            binding.getRoot().setTag(binding);
            // Theming is applied only when a row is created, because it does not depend on the
            // category.
            ThemeHelper.setTextViewBlack(activity, binding.tvName);
            ThemeHelper.setImageViewColor(activity, binding.ivIcon);
        } else {
            binding = (ItemCategoryBinding) convertView.getTag();
        }
        CategoryInfo item = listData.get(position);
        // Icon and name are set on every call, because a recycled view still shows the previous
        // row's values.
        binding.ivIcon.setImageResource(item.iconRes());
        binding.tvName.setText(item.name());
        return binding.getRoot();
    }
}
