/*
 * Shows the home screen: a greeting, today's date, an ad slot and a recycler of recent notes in
 * which index 0 is a placeholder for the header tiles. onCreate opens one instance of each note
 * database and passes those same objects to the adapter and to the editor, search and menu
 * dialogs. Each opened editor gets its own NoteScreenListener that carries the row it came from,
 * and its callbacks patch listData in place with the matching adapter notifications. Closing
 * search and the menu's onReload instead rebuild the whole list through reloadRecentNotes. A
 * dialog is shown only when DialogUtils.enableShowDialogFragment returns true for its tag.
 */
package com.quadevio.opennote;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ixvovik.IxvoVik;
import com.ixvovik.ad.AdmobAd;
import com.ixvovik.callback.OnAnyScreenActionListener;
import com.ixvovik.callback.OnItemClickListener;
import com.ixvovik.controller.AppController;
import com.ixvovik.helper.AnimationHelper;
import com.ixvovik.helper.ThemeHelper;
import com.ixvovik.helper.photo.PhotoLoadHelper;
import com.ixvovik.util.DialogUtils;
import com.ixvovik.util.ScreenUtils;
import com.quadevio.opennote.adapter.RecentNoteAdapter;
import com.quadevio.opennote.callback.OnDuplicateNoteListener;
import com.quadevio.opennote.callback.OnMenuUpdateListener;
import com.quadevio.opennote.callback.OnNoteScreenListener;
import com.quadevio.opennote.callback.OnRecentNoteAdapterListener;
import com.quadevio.opennote.controller.UIController;
import com.quadevio.opennote.database.CategoryDB;
import com.quadevio.opennote.database.NoteDB;
import com.quadevio.opennote.database.notecontent.NoteContentDBAccount;
import com.quadevio.opennote.database.notecontent.NoteContentDBChecklist;
import com.quadevio.opennote.database.notecontent.NoteContentDBChecklistSub;
import com.quadevio.opennote.database.notecontent.NoteContentDBDraw;
import com.quadevio.opennote.database.notecontent.NoteContentDBImage;
import com.quadevio.opennote.database.notecontent.NoteContentDBSmallFile;
import com.quadevio.opennote.database.notecontent.NoteContentDBTimeline;
import com.quadevio.opennote.database.notecontent.NoteContentDBVoice;
import com.quadevio.opennote.databinding.ActivityMainBinding;
import com.quadevio.opennote.dialog.DialogOnboarding;
import com.quadevio.opennote.dialog.DialogSearch;
import com.quadevio.opennote.dialog.createnote.DialogCreateNote;
import com.quadevio.opennote.dialog.menu.DialogMenu;
import com.quadevio.opennote.helper.NoteHelper;
import com.quadevio.opennote.helper.UserHelper;
import com.quadevio.opennote.model.NoteInfo;
import com.quadevio.opennote.util.DateTimeUtils;

import java.util.ArrayList;

/**
 * The main screen: greeting, today's date, the recent notes under the header tiles, and the entry
 * points to the editor, search and the menu. It owns the databases and hands the same objects to
 * every screen.
 */
public class MainActivity extends FragmentActivity implements OnRecentNoteAdapterListener, OnItemClickListener, OnMenuUpdateListener {
    private ActivityMainBinding binding;
    /**
     * Created once in onCreate and handed, together with the other databases below, to the adapter
     * and to every dialog.
     */
    private NoteDB noteDB;
    private CategoryDB categoryDB;
    private NoteContentDBChecklist noteContentDBChecklist;
    private NoteContentDBChecklistSub noteContentDBChecklistSub;
    private NoteContentDBImage noteContentDBImage;
    private NoteContentDBDraw noteContentDBDraw;
    private NoteContentDBVoice noteContentDBVoice;
    private NoteContentDBTimeline noteContentDBTimeline;
    private NoteContentDBAccount noteContentDBAccount;
    private NoteContentDBSmallFile noteContentDBSmallFile;
    // index 0 holds a placeholder item for the header tiles
    private final ArrayList<NoteInfo> listData = new ArrayList<>();
    /**
     * Given listData in onCreate; each change to the list below is followed by a matching notify
     * call.
     */
    private RecentNoteAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every screen is a dialog built with this activity's databases and listeners, which no
        // saved state carries, so after a rotation or process restore none is re-created and the
        // app starts again on this screen.
        super.onCreate(null);
        // Runs before inflation so the screen set-up is in place when the views are built;
        // onUpdateAppTheme repeats it without a mode.
        IxvoVik.setupScreen(this, AppController.MODE_LIGHT);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        noteDB = new NoteDB(this);
        categoryDB = new CategoryDB(this);
        noteContentDBChecklist = new NoteContentDBChecklist(this);
        noteContentDBChecklistSub = new NoteContentDBChecklistSub(this);
        noteContentDBImage = new NoteContentDBImage(this);
        noteContentDBDraw = new NoteContentDBDraw(this);
        noteContentDBVoice = new NoteContentDBVoice(this);
        noteContentDBTimeline = new NoteContentDBTimeline(this);
        noteContentDBAccount = new NoteContentDBAccount(this);
        noteContentDBSmallFile = new NoteContentDBSmallFile(this);

        // These steps use binding, so they must follow setContentView.
        initUI();
        initTheme();
        initListener();
        // The header placeholder must be in the list before the adapter is built and before
        // reloadRecentNotes, which keeps index 0.
        listData.add(new NoteInfo());
        adapter = new RecentNoteAdapter(this, getSupportFragmentManager(),
                getResources().getDimensionPixelSize(R.dimen.margin_normal), listData, noteDB, categoryDB,
                noteContentDBChecklist, noteContentDBChecklistSub, noteContentDBImage, noteContentDBDraw,
                noteContentDBVoice, noteContentDBTimeline, noteContentDBAccount, noteContentDBSmallFile, this);
        adapter.setOnItemClickListener(this);
        binding.rv.setAdapter(adapter);
        reloadRecentNotes();

        // Onboarding opens only when the controller reports it as due and the fragment check
        // allows the tag.
        if (UIController.isShowOnboarding(this) && DialogUtils.enableShowDialogFragment(getSupportFragmentManager(), "DialogOnboarding")) {
            new DialogOnboarding().show(getSupportFragmentManager(), "DialogOnboarding");
        }
        // Back on this screen never finishes the activity directly; it goes to the exit
        // confirmation instead.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                IxvoVik.confirmExit(MainActivity.this);
            }
        });
    }

    private void initUI() {
        binding.tvDateNow.setText(DateTimeUtils.getDateWithE(this, System.currentTimeMillis()));
        UserHelper.initUserAvatar(this, binding.ivUserAvatar);
        // The empty-state picture is a square half the screen width, for example 540 px on a 1080
        // px screen.
        int size = ScreenUtils.getScreenWidth(this) / 2;
        binding.ivEmpty.getLayoutParams().width = size;
        binding.ivEmpty.getLayoutParams().height = size;
        PhotoLoadHelper.loadPhoto(this, R.drawable.img_empty, binding.ivEmpty, false);
        AdmobAd.loadAdmobNative(this, binding.layoutAd, getString(R.string.ad_id_native), true, false,
                getResources().getDimensionPixelSize(R.dimen.padding_normal), null);
    }

    private void initTheme() {
        ThemeHelper.setBackground(this, binding.layoutParent);
        ThemeHelper.setTextViewBlack(this, binding.tvHello);
        ThemeHelper.setTextViewGray(this, binding.tvDateNow);
        ThemeHelper.setTextViewGray(this, binding.tvEmpty);
        ThemeHelper.setImageViewBlack(this, binding.ivSearch);
        ThemeHelper.setButton(this, binding.btCreateNote);
    }

    private void initListener() {
        binding.btCreateNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationHelper.setAnimationClick(view);
                if (DialogUtils.enableShowDialogFragment(getSupportFragmentManager(), "DialogCreateNote")) {
                    // A new note has no row yet, so its listener gets position -1 and the created
                    // note is inserted at index 1.
                    new DialogCreateNote(null, noteDB, categoryDB, noteContentDBChecklist, noteContentDBChecklistSub,
                            noteContentDBImage, noteContentDBDraw, noteContentDBVoice, noteContentDBTimeline,
                            noteContentDBAccount, noteContentDBSmallFile, new NoteScreenListener(-1))
                            .show(getSupportFragmentManager(), "DialogCreateNote");
                }
            }
        });
        binding.ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DialogUtils.enableShowDialogFragment(getSupportFragmentManager(), "DialogSearch")) {
                    new DialogSearch(noteDB, categoryDB, noteContentDBChecklist, noteContentDBChecklistSub,
                            noteContentDBImage, noteContentDBDraw, noteContentDBVoice, noteContentDBTimeline,
                            noteContentDBAccount, noteContentDBSmallFile, new OnAnyScreenActionListener() {
                        @Override
                        public void anyAction() {
                        }

                        @Override
                        public void onDismiss() {
                            // Notes may have changed inside search, so the whole list is rebuilt
                            // when search closes.
                            reloadRecentNotes();
                        }
                    }).show(getSupportFragmentManager(), "DialogSearch");
                }
            }
        });
        binding.ivUserAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DialogUtils.enableShowDialogFragment(getSupportFragmentManager(), "DialogMenu")) {
                    // The activity also receives the menu's updates through OnMenuUpdateListener,
                    // which drives onReload and the theme, colour and user callbacks below.
                    new DialogMenu(MainActivity.this, noteDB, categoryDB, noteContentDBChecklist, noteContentDBChecklistSub,
                            noteContentDBImage, noteContentDBDraw, noteContentDBVoice, noteContentDBTimeline,
                            noteContentDBAccount, noteContentDBSmallFile, MainActivity.this)
                            .show(getSupportFragmentManager(), "DialogMenu");
                }
            }
        });
    }

    /**
     * Refills the list with the newest unlocked notes (header kept at 0) and picks the layout
     * manager from the current view mode.
     */
    @Override
    public void reloadRecentNotes() {
        while (listData.size() > 1) listData.remove(1);
        // Column 0 of each cursor row is read as a note id and loaded in full with its contents;
        // ids that load as null are skipped.
        Cursor cursor = noteDB.getRecentNotes(this);
        while (cursor.moveToNext()) {
            NoteInfo noteInfo = noteDB.getOneItem(this, cursor.getInt(0), noteContentDBChecklist, noteContentDBChecklistSub,
                    noteContentDBImage, noteContentDBDraw, noteContentDBVoice, noteContentDBTimeline,
                    noteContentDBAccount, noteContentDBSmallFile);
            if (noteInfo != null) listData.add(noteInfo);
        }
        cursor.close();
        // A size of 1 means only the header is left, so the empty state shows.
        binding.layoutEmpty.setVisibility(listData.size() == 1 ? View.VISIBLE : View.GONE);
        // View mode 1 gives a single column and any other value gives a two-column staggered grid.
        // A new layout manager is set on every reload, so a mode change from the menu takes
        // effect.
        if (UIController.viewMode(this) == 1) {
            binding.rv.setLayoutManager(new LinearLayoutManager(this));
        } else {
            binding.rv.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        }
        // A full refresh, because both the rows and the layout manager may have changed.
        adapter.notifyDataSetChanged();
    }

    /**
     * Locked notes are not added, just as they are absent after a reload. An accepted note goes to
     * index 1 under the header, row 0 is rebound, and the list scrolls to the top to show the new
     * note.
     */
    private void insertNoteToAdapter(NoteInfo noteInfo) {
        if (!noteInfo.lock()) {
            listData.add(1, noteInfo);
            adapter.notifyItemInserted(1);
            adapter.notifyItemChanged(0);
            binding.layoutEmpty.setVisibility(View.GONE);
            binding.rv.scrollToPosition(0);
        }
    }

    /** Follows one opened editor; position is the row it was opened from, -1 for a new note. */
    private class NoteScreenListener implements OnNoteScreenListener {
        private final int position;

        NoteScreenListener(int position) {
            this.position = position;
        }

        @Override
        public void onCreateNote(NoteInfo noteInfo) {
            insertNoteToAdapter(noteInfo);
        }

        @Override
        public void onUpdateNote(NoteInfo noteInfo) {
            // A note that became locked leaves the list the same way as a deletion.
            if (!noteInfo.lock()) {
                listData.set(position, noteInfo);
                adapter.notifyItemChanged(position);
            } else {
                onDeleteNote();
            }
        }

        @Override
        public void onDuplicateNote(NoteInfo noteInfo) {
            // Once NoteHelper reports success, the copy is inserted at the top by the same path as
            // a new note.
            NoteHelper.duplicateNote(MainActivity.this, noteInfo, noteDB, noteContentDBChecklist, noteContentDBChecklistSub,
                    noteContentDBImage, noteContentDBDraw, noteContentDBVoice, noteContentDBTimeline,
                    noteContentDBAccount, noteContentDBSmallFile, new OnDuplicateNoteListener() {
                        @Override
                        public void onSuccessful(NoteInfo noteInfo) {
                            insertNoteToAdapter(noteInfo);
                        }
                    });
        }

        @Override
        public void onDeleteNote() {
            // A new-note listener has position -1 and index 0 is the header, so neither case
            // removes a row.
            if (position < 1) return;
            listData.remove(position);
            adapter.notifyItemRemoved(position);
            // Row 0 is rebound after a removal, as it is after an insert.
            adapter.notifyItemChanged(0);
            if (listData.size() == 1) binding.layoutEmpty.setVisibility(View.VISIBLE);
        }

        @Override
        public void onDismiss() {
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // position 0 is the header, and a row being removed reports NO_POSITION
        if (position <= 0) return;
        if (DialogUtils.enableShowDialogFragment(getSupportFragmentManager(), "DialogCreateNote")) {
            // The listener keeps this position so that later updates and deletes target the same
            // row.
            new DialogCreateNote(listData.get(position), noteDB, categoryDB, noteContentDBChecklist, noteContentDBChecklistSub,
                    noteContentDBImage, noteContentDBDraw, noteContentDBVoice, noteContentDBTimeline,
                    noteContentDBAccount, noteContentDBSmallFile, new NoteScreenListener(position))
                    .show(getSupportFragmentManager(), "DialogCreateNote");
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    @Override
    public void onReload() {
        reloadRecentNotes();
    }

    @Override
    public void onShowFullAds() {
        // the ad service is a stand-in here: no full-screen ad is shown
    }

    @Override
    public void onEmpty() {
        // Shows the empty state without touching listData.
        binding.layoutEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUpdateUserInfo() {
        UserHelper.initUserAvatar(this, binding.ivUserAvatar);
    }

    @Override
    public void onUpdateAppTheme() {
        // Re-applies the screen set-up and the view colours, then rebinds every row for the new
        // theme.
        IxvoVik.setupScreen(this);
        initTheme();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onUpdateAppColor() {
        // The create button and all rows are re-themed for the new colour.
        ThemeHelper.setButton(this, binding.btCreateNote);
        adapter.notifyDataSetChanged();
    }
}
