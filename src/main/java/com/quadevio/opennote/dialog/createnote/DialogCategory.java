/*
 * Shows a category picker whose list is built in order: an "add new" row at position 0, then the
 * categories from getAllNotDelete, then those from getAllCanDelete, with the current category
 * marked by a done icon. Tapping a real row reports it through OnSelectCategoryListener and closes
 * the dialog. Tapping row 0 opens DialogCreateCategory, whose text is inserted and read back with
 * getLatestItem. A long press opens the swipe menu, but only on deletable rows; its first item
 * renames through DialogCreateCategory and its second deletes after a PopupView confirmation.
 * listData is shared by the adapter and every listener, which index into it by list position.
 */
package com.quadevio.opennote.dialog.createnote;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.quadevio.opennote.R;
import com.quadevio.opennote.adapter.createnote.CategoryAdapter;
import com.quadevio.opennote.callback.OnSelectCategoryListener;
import com.quadevio.opennote.database.CategoryDB;
import com.quadevio.opennote.databinding.DialogCategoryBinding;
import com.quadevio.opennote.model.CategoryInfo;
import com.quadevio.opennote.view.swipemenulistview.SwipeMenu;
import com.quadevio.opennote.view.swipemenulistview.SwipeMenuCreator;
import com.quadevio.opennote.view.swipemenulistview.SwipeMenuItem;
import com.quadevio.opennote.view.swipemenulistview.SwipeMenuListView;
import com.ixvovik.callback.OnStringActionListener;
import com.ixvovik.controller.AppController;
import com.ixvovik.helper.AnimationHelper;
import com.ixvovik.helper.ThemeHelper;
import com.ixvovik.util.DPIUtils;
import com.ixvovik.util.DialogUtils;
import com.ixvovik.view.popup.PopupView;

import java.util.ArrayList;

public class DialogCategory extends DialogFragment implements View.OnClickListener {

    private DialogCategoryBinding binding;
    private Activity activity;
    /**
     * Used to show DialogCreateCategory under the tag "DialogCreateCategory", both for creating
     * and for renaming a category.
     */
    private final FragmentManager fragmentManager;
    private final CategoryDB categoryDB;
    /**
     * Compared with each loaded id to pick the done icon. Rename and delete also use it to decide
     * whether the listener must hear about the change.
     */
    private final int currentCategoryId;
    private final int paddingTop;
    private final OnSelectCategoryListener onSelectCategoryListener;
    /**
     * Index 0 is the "add new" placeholder, so list positions line up one-to-one with this list's
     * indices.
     */
    private ArrayList<CategoryInfo> listData;
    private CategoryAdapter adapter;

    public DialogCategory(FragmentManager fragmentManager, int paddingTop, int currentCategoryId, CategoryDB categoryDB, OnSelectCategoryListener onSelectCategoryListener) {
        this.fragmentManager = fragmentManager;
        this.paddingTop = paddingTop;
        this.currentCategoryId = currentCategoryId;
        this.categoryDB = categoryDB;
        this.onSelectCategoryListener = onSelectCategoryListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) { // get activity and theme
        activity = requireActivity();
        Dialog dialog = DialogUtils.getNewDialog(activity, R.style.dialog_anim_fade_in_out);
        if (dialog.getWindow() != null) {
            // Makes the window background transparent, so only the inflated layout's own
            // background is drawn.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // parse layout
        binding = DialogCategoryBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        // The dialog is shown before the init calls, so the views are filled and animated while it
        // is already visible.
        dialog.show();
        // init
        initUI();
        initTheme();
        // initData sets the adapter only after initUI has installed the menu creator, and
        // initListener runs last.
        initData();
        initListener();
        // start animation
        AnimationHelper.startAnimation(activity, binding.lv, R.anim.slide_right_in);
        return dialog;
    }

    private void initUI() { // init padding top
        // Offsets the content by the top padding the caller passed to the constructor.
        binding.layoutParent.setPadding(0, paddingTop, 0, 0);
        // init list view
        SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem editItem = new SwipeMenuItem(activity);
                editItem.setIcon(R.drawable.ic_edit);
                editItem.setIconColor(AppController.getAppMainColor(activity));
                // Each item is 52dp wide, converted to pixels for the current screen density.
                editItem.setWidth(DPIUtils.dpToPx(activity, 52.0F));
                menu.addMenuItem(editItem);
                SwipeMenuItem deleteItem = new SwipeMenuItem(activity);
                deleteItem.setIcon(R.drawable.ic_trash);
                deleteItem.setIconColor(Color.RED);
                deleteItem.setWidth(DPIUtils.dpToPx(activity, 52.0F));
                menu.addMenuItem(deleteItem);
            }
        };
        binding.lv.setMenuCreator(menuCreator);
    }

    private void initTheme() {
        // set theme
        ThemeHelper.setBackgroundShadow(activity, (LayerDrawable) binding.lv.getBackground());
    }

    private void initData() {
        listData = new ArrayList<>();
        // Placeholder row with id 0 and canRemove false. The click handler treats position 0 as
        // "create new" rather than as a category.
        listData.add(new CategoryInfo(0, getString(R.string.add_new), false, R.drawable.ic_circle_plus_fill));
        // Rows from this cursor are added with canRemove false and a heart icon, so the long-press
        // menu never opens on them.
        Cursor cursor = categoryDB.getAllNotDelete();
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            int count = 0;
            // Stops at the cursor's end or after getCount rows, whichever comes first.
            while (!cursor.isAfterLast() && count < cursor.getCount()) {
                count++;
                // Column 0 holds the id as text and column 1 the name. A non-numeric id throws
                // NumberFormatException. For example, with currentCategoryId 3, the row with id 3
                // gets ic_done and every other row gets ic_heart.
                int id = Integer.parseInt(cursor.getString(0));
                listData.add(new CategoryInfo(id,
                        cursor.getString(1),
                        false,
                        id == currentCategoryId ? R.drawable.ic_done : R.drawable.ic_heart));
                cursor.moveToNext();
            }
        }
        // The first cursor is closed before the variable is reused for the second query.
        cursor.close();
        // Deletable categories come after the fixed ones, with canRemove true and the ic_null icon
        // unless they are the current category.
        cursor = categoryDB.getAllCanDelete();
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            int count = 0;
            while (!cursor.isAfterLast() && count < cursor.getCount()) {
                count++;
                int id = Integer.parseInt(cursor.getString(0));
                listData.add(new CategoryInfo(id,
                        cursor.getString(1),
                        true,
                        id == currentCategoryId ? R.drawable.ic_done : R.drawable.ic_null));
                cursor.moveToNext();
            }
        }
        cursor.close();
        // set adapter
        adapter = new CategoryAdapter(activity, listData);
        binding.lv.setAdapter(adapter);
    }

    private void initListener() { // register click
        binding.layoutParent.setOnClickListener(this);
        // on item click
        binding.lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder; any higher position is a real category taken
                // straight from listData.
                if (position > 0) {
                    onSelectCategoryListener.onSelectCategory(listData.get(position));
                } else {
                    // The create dialog is shown only when DialogUtils.enableShowDialogFragment
                    // allows the tag.
                    if (DialogUtils.enableShowDialogFragment(fragmentManager, "DialogCreateCategory")) {
                        new DialogCreateCategory("", new OnStringActionListener() {
                            @Override
                            public void onAction(String text) {
                                // The new name is inserted with the flag true, then read back with
                                // getLatestItem so the listener receives the stored row.
                                categoryDB.insert(text, true);
                                onSelectCategoryListener.onSelectCategory(categoryDB.getLatestItem());
                            }
                        }).show(fragmentManager, "DialogCreateCategory");
                    }
                }
                // Runs on every branch, so this dialog closes right away. The create dialog lives
                // on in fragmentManager, and its callback only uses the captured categoryDB and
                // listener.
                dismiss();
            }
        });
        // on item long click
        binding.lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows loaded from getAllCanDelete have canRemove true; the placeholder and
                // fixed rows ignore the long press.
                if (listData.get(position).canRemove()) {
                    binding.lv.smoothOpenMenu(position);
                }
                // Returning true consumes the long press, so no ordinary item click (selection and
                // dismiss) follows it.
                return true;
            }
        });
        // on menu click
        binding.lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The same position indexes listData for both menu actions.
                final CategoryInfo categoryInfo = listData.get(position);
                switch (index) {
                    case 0:
                        if (DialogUtils.enableShowDialogFragment(fragmentManager, "DialogCreateCategory")) {
                            // The rename dialog is prefilled with the current name.
                            new DialogCreateCategory(categoryInfo.name(), new OnStringActionListener() {
                                @Override
                                public void onAction(String text) {
                                    // The name is changed in the database and in the list object
                                    // itself, then the adapter refreshes. The listener is told
                                    // only when the renamed category is the current one.
                                    categoryDB.update(categoryInfo.id(), text);
                                    categoryInfo.name(text);
                                    // update data
                                    adapter.notifyDataSetChanged();
                                    if (categoryInfo.id() == currentCategoryId) {
                                        onSelectCategoryListener.onUpdateCategory(categoryInfo);
                                    }
                                }
                            }).show(fragmentManager, "DialogCreateCategory");
                        }
                        break;
                    case 1:
                        final PopupView popupView = new PopupView(activity);
                        popupView.show();
                        popupView.setDone(
                                String.format(getString(R.string.on_confirm_delete_s),
                                        categoryInfo.name()),
                                getString(R.string.cancel),
                                getString(R.string.ok),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // close this popup
                                        popupView.dismiss();
                                        // notify when the selected category is deleted
                                        if (categoryInfo.id() == currentCategoryId) {
                                            // The listener hears about the deletion before the row
                                            // is removed from the database.
                                            onSelectCategoryListener.onDeleteCategory();
                                        }
                                        // delete category
                                        categoryDB.delete(categoryInfo.id());
                                        // remove from list data
                                        listData.remove(position);
                                        adapter.notifyDataSetChanged();

                                    }
                                });
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A tap on the outer layout closes the dialog without selecting anything.
        if (v.getId() == R.id.layout_parent) {
            dismiss();
        }
    }
}
