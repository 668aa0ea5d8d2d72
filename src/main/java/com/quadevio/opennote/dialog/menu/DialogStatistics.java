/*
 * Shows a full-screen statistics dialog listing how many categories, notes and attachments of six
 * kinds are stored. The database objects come in through the constructor and are only read, each
 * through getCount. onCreateDialog builds and shows the dialog, then runs initUI, initTheme and
 * initData in that order, and all three rely on the activity and binding fields it sets first.
 * initData turns the counts into MenuInfo rows, and MenuAdapter shows them in a vertical
 * RecyclerView.
 */
package com.quadevio.opennote.dialog.menu;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.quadevio.opennote.R;
import com.quadevio.opennote.database.CategoryDB;
import com.quadevio.opennote.database.NoteDB;
import com.quadevio.opennote.database.notecontent.NoteContentDBAccount;
import com.quadevio.opennote.database.notecontent.NoteContentDBDraw;
import com.quadevio.opennote.database.notecontent.NoteContentDBImage;
import com.quadevio.opennote.database.notecontent.NoteContentDBSmallFile;
import com.quadevio.opennote.database.notecontent.NoteContentDBTimeline;
import com.quadevio.opennote.database.notecontent.NoteContentDBVoice;
import com.quadevio.opennote.databinding.DialogStatisticsBinding;
import com.ixvovik.adapter.MenuAdapter;
import com.ixvovik.helper.AnimationHelper;
import com.ixvovik.helper.ThemeHelper;
import com.ixvovik.helper.view.HeaderViewHelper;
import com.ixvovik.model.MenuInfo;
import com.ixvovik.util.DialogUtils;

import java.util.ArrayList;

public class DialogStatistics extends DialogFragment {
    private Activity activity;
    private DialogStatisticsBinding binding;
    /**
     * Rows for the adapter, in display order: two totals, one section header, then six attachment
     * counts. initData only appends to this list and never clears it.
     */
    private final ArrayList<MenuInfo> listData = new ArrayList<>();
    /**
     * Each database source below is read once, in initData, for its row count.
     */
    private final NoteDB noteDB;
    private final CategoryDB categoryDB;
    private final NoteContentDBImage noteContentDBImage;
    private final NoteContentDBDraw noteContentDBDraw;
    private final NoteContentDBVoice noteContentDBVoice;
    private final NoteContentDBTimeline noteContentDBTimeline;
    private final NoteContentDBAccount noteContentDBAccount;
    private final NoteContentDBSmallFile noteContentDBSmallFile;

    /**
     * Only stores the sources; no query runs until the dialog is created.
     */
    public DialogStatistics(NoteDB noteDB, CategoryDB categoryDB, NoteContentDBImage noteContentDBImage, NoteContentDBDraw noteContentDBDraw, NoteContentDBVoice noteContentDBVoice, NoteContentDBTimeline noteContentDBTimeline, NoteContentDBAccount noteContentDBAccount, NoteContentDBSmallFile noteContentDBSmallFile) {
        this.noteDB = noteDB;
        this.categoryDB = categoryDB;
        this.noteContentDBImage = noteContentDBImage;
        this.noteContentDBDraw = noteContentDBDraw;
        this.noteContentDBVoice = noteContentDBVoice;
        this.noteContentDBTimeline = noteContentDBTimeline;
        this.noteContentDBAccount = noteContentDBAccount;
        this.noteContentDBSmallFile = noteContentDBSmallFile;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Set before any init method runs, because the header, theme and adapter setup all take
        // this activity.
        activity = requireActivity();
        Dialog dialog = DialogUtils.getNewDialog(activity);
        // The layout is inflated with the dialog's own inflater and set as its content before
        // initUI and the others look up views through binding.
        binding = DialogStatisticsBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(binding.getRoot());
        dialog.show();

        initUI();
        initTheme();
        initData();

        return dialog;
    }

    private void initUI() {
        // Sets up the header with a left-arrow icon and the statistics title. Tapping the arrow
        // plays the click animation and then dismisses the dialog.
        HeaderViewHelper.setup(activity, binding.header, R.drawable.ic_arrow_left, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationHelper.setAnimationClick(v);
                dismiss();
            }
        }, getString(R.string.statistics));
    }

    private void initTheme() {
        // Applies the theme background to the root layout.
        ThemeHelper.setBackground(activity, binding.layoutParent);
    }

    private void initData() {
        // All counts are read at once, before any row is built, so every row reflects the same
        // pass over the data.
        int countCategory = categoryDB.getCount();
        int countNote = noteDB.getCount();

        int countNoteContentImage = noteContentDBImage.getCount();
        int countNoteContentDraw = noteContentDBDraw.getCount();
        int countNoteContentVoice = noteContentDBVoice.getCount();
        int countNoteContentTimeline = noteContentDBTimeline.getCount();
        int countNoteContentAccount = noteContentDBAccount.getCount();
        int countNoteContentSmallFile = noteContentDBSmallFile.getCount();

        // The plural format is chosen only when the count is above one. For example, 3 uses
        // s_items with 3, while 0 and 1 both use s_item.
        listData.add(new MenuInfo(0, R.drawable.ic_null, getString(R.string.category),
                String.format(getString(countCategory > 1 ? R.string.s_items : R.string.s_item), countCategory), false, false, false, false));
        listData.add(new MenuInfo(0, R.drawable.ic_null, getString(R.string.note), String.format(getString(countNote > 1 ? R.string.s_items : R.string.s_item), countNote), false, false, false, false));
        // This row uses the other MenuInfo constructor, which has no icon or value and has its
        // first flag set to true. It separates the two totals from the attachment counts below.
        listData.add(new MenuInfo(0, getString(R.string.attachments), null, true, false, false, false));
        listData.add(new MenuInfo(0, R.drawable.ic_null, getString(R.string.image), String.format(getString(countNoteContentImage > 1 ? R.string.s_items : R.string.s_item), countNoteContentImage), false, false, false, false));
        listData.add(new MenuInfo(0, R.drawable.ic_null, getString(R.string.draw), String.format(getString(countNoteContentDraw > 1 ? R.string.s_items : R.string.s_item), countNoteContentDraw), false, false, false, false));
        listData.add(new MenuInfo(0, R.drawable.ic_null, getString(R.string.voice), String.format(getString(countNoteContentVoice > 1 ? R.string.s_items : R.string.s_item), countNoteContentVoice), false, false, false, false));
        listData.add(new MenuInfo(0, R.drawable.ic_null, getString(R.string.timeline), String.format(getString(countNoteContentTimeline > 1 ? R.string.s_items : R.string.s_item), countNoteContentTimeline), false, false, false, false));
        listData.add(new MenuInfo(0, R.drawable.ic_null, getString(R.string.account), String.format(getString(countNoteContentAccount > 1 ? R.string.s_items : R.string.s_item), countNoteContentAccount), false, false, false, false));
        listData.add(new MenuInfo(0, R.drawable.ic_null, getString(R.string.small_file), String.format(getString(countNoteContentSmallFile > 1 ? R.string.s_items : R.string.s_item), countNoteContentSmallFile), false, false, false, false));

        // The adapter receives the finished list, so every row exists before the RecyclerView
        // first lays out.
        MenuAdapter adapter = new MenuAdapter(activity, listData);
        binding.rv.setLayoutManager(new LinearLayoutManager(activity));
        binding.rv.setAdapter(adapter);
    }
}
